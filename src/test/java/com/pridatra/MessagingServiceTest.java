/*
 * Feeds Firebase pushes into MessagingService and checks what they post through
 * NotificationManager and the SessionManage counter. A push with title, body, image and click
 * action gives one notification on channel 1 with the fetched picture and an immutable ACTION_VIEW
 * intent to the link. That push also sets the session balance from the BAL figure in the body and
 * switches an open home to RentFragment. Pushes without image or link still raise the count but
 * keep the balance, and they end as one notification. A data-only message posts nothing.
 */
package com.pridatra;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.SessionManage;
import com.pridatra.fragment.HomeFragment;
import com.pridatra.fragment.RentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private WebService service;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void signIn() {
        service = StandIn.server();
        StandIn.signIn(service);
        app = RuntimeEnvironment.getApplication();
        // Notifications need POST_NOTIFICATIONS granted; the shadow manager records each one
        // posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    @Test
    public void pushShowsItsPictureCountsTheBadgeAndRefreshesHome() {
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // the banners (job 5) stay as loaded
        HomePage home = StandIn.home("");
        StandIn.shown(home, HomeFragment.class);

        String link = service.url() + "offers";
        push("Wallet credited", "Rs 500.00 credited to your wallet (BAL: 5500.00)", service.url() + "images/ic_notification.png", link);
        // Waits until both the notification and a count of 1 are in place before reading either.
        StandIn.idleUntil(() -> notifications.size() == 1 && new SessionManage(app).getprefcount() == 1);
        // The open home switched from HomeFragment to RentFragment after the push.
        StandIn.shown(home, RentFragment.class);

        Notification shown = notifications.getAllNotifications().get(0);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("1"));
        assertEquals("1", shown.getChannelId());
        assertEquals("Wallet credited", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rs 500.00 credited to your wallet (BAL: 5500.00)", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(shown.getLargeIcon()); // the picture fetched from the message's URL
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shown.contentIntent.isImmutable());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
        // The BAL: 5500.00 figure in the body set the session balance.
        assertEquals("5500.00", CommonGeSe.GeSe.INSTANCE.getBal());
    }

    @Test
    public void pushWithoutPictureOrBalanceStillCountsAndKeepsTheBalance() {
        push("Wallet credited", "Rs 500.00 credited (BAL: 5500.00)", null, null);
        StandIn.idleUntil(() -> new SessionManage(app).getprefcount() == 1 && "Wallet credited".equals(shownTitle()));
        // The balance set after the first push must survive the second push, whose body has no BAL
        // figure.
        CommonGeSe.GeSe.INSTANCE.setBal("4200.00"); // a later refresh from the server

        push("Maintenance", "Money transfer is down on Sunday 2 AM to 4 AM", null, null);
        StandIn.idleUntil(() -> new SessionManage(app).getprefcount() == 2 && "Maintenance".equals(shownTitle()));

        // Both pushes end as a single notification showing the second's title, so the second
        // replaced the first.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("1", shown.getChannelId());
        // Without a click action, the notification has no content intent.
        assertNull(shown.contentIntent);
        assertEquals("4200.00", CommonGeSe.GeSe.INSTANCE.getBal());
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        Bundle data = new Bundle();
        data.putString("TYPE", "REFRESH");
        // Called directly with a bundle that has no notification fields, bypassing the
        // started-service path that push uses.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals(0, notifications.size());
    }

    /**
     * Title of the one notification shown, or null before any is posted; the waits compare it to
     * tell which push is showing.
     */
    private String shownTitle() {
        return notifications.size() == 0 ? null
                : String.valueOf(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** A push as Android hands it to the Firebase service: a start with MESSAGING_EVENT. */
    private void push(String title, String body, String image, String clickAction) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("gcm.notification.title", title);
        message.putExtra("gcm.notification.body", body);
        // Image and click action are added only when given, so a null leaves the key out rather
        // than storing null.
        if (image != null) message.putExtra("gcm.notification.image", image);
        if (clickAction != null) message.putExtra("gcm.notification.click_action", clickAction);
        // create followed by startCommand runs the service as a started service for this intent.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
    }
}
