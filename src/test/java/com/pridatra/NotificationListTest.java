/*
 * Checks that tapping the home screen's bell sets the stored notification count to zero and starts
 * the NotificationList action, and that the list then shows every notification the WebService
 * store holds, in store order. The test signs in against the service from StandIn.server and seeds
 * a count through SessionManage. It builds NotificationList from the very intent the home started,
 * then compares the row titles and the first row's image size against the store. The @After hook
 * calls StandIn.closeHomes after each test.
 */
package com.pridatra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.SessionManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    @Test
    public void bellClearsTheBadgeAndListsTheNotifications() {
        WebService service = StandIn.server();
        StandIn.signIn(service);
        Context app = RuntimeEnvironment.getApplication();
        // A non-zero count of 3 makes the later check for 0 prove that the bell tap reset it, not
        // that it was never set.
        new SessionManage(app).setPrefsCount(3);
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // the banners (job 5) stay as loaded
        HomePage home = StandIn.home("");

        home.findViewById(R.id.img_notification).performClick();
        assertEquals(0, new SessionManage(app).getprefcount());
        // The intent is checked two ways: by its action string and by what the package manager
        // resolves that action to. A manifest filter that no longer matches fails here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.pridatra.NotificationList", next.getAction());
        assertEquals(NotificationList.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        // The activity is built from the started intent rather than a new one, so any extras the
        // home put on it reach the screen.
        NotificationList list = Robolectric.buildActivity(NotificationList.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_notification);
        StandIn.idleUntil(() -> rows.getAdapter() != null);

        List<String> texts = new ArrayList<>();
        // Element 1 of each stored notification array is the expected title, and element 2 is used
        // below as a drawable file name. The rows must come in the same order as the store's list.
        for (String[] sent : service.store.notifications) texts.add(sent[1]);
        assertEquals(texts, StandIn.rowTexts(rows, R.id.row_title));
        // only the first carries a picture, the one the service holds
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_image).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.item_image).getVisibility());
        // Only width and height are compared, because decoding the file gives a new Bitmap object
        // distinct from the one the row holds.
        Bitmap held = BitmapFactory.decodeFile("src/main/res/drawable/" + service.store.notifications.get(0)[2]);
        Bitmap shown = ((BitmapDrawable) ((ImageView) rows.getChildAt(0).findViewById(R.id.item_image)).getDrawable()).getBitmap();
        assertEquals(held.getWidth(), shown.getWidth());
        assertEquals(held.getHeight(), shown.getHeight());
    }
}
