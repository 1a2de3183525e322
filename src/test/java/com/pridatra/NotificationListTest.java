package com.pridatra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.SessionManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    @Test
    public void bellClearsTheBadgeAndListsTheNotifications() {
        WebService service = StandIn.server();
        StandIn.signIn(service);
        Context app = RuntimeEnvironment.getApplication();
        new SessionManage(app).setPrefsCount(3);
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // banners are not this job's
        Intent start = new Intent(app, HomePage.class).putExtra("backpage", ""); // as Loginlib starts it
        HomePage home = Robolectric.buildActivity(HomePage.class, start).setup().get();

        home.findViewById(R.id.img_notification).performClick();
        assertEquals(0, new SessionManage(app).getprefcount());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.pridatra.NotificationList", next.getAction());
        assertEquals(NotificationList.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);

        NotificationList list = Robolectric.buildActivity(NotificationList.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_notification);
        StandIn.idleUntil(() -> rows.getAdapter() != null);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);

        List<String[]> sent = service.store.notifications;
        Bitmap picture = BitmapFactory.decodeFile("src/main/res/drawable/" + sent.get(0)[2]);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(sent.get(i)[1], ((TextView) row.findViewById(R.id.row_title)).getText().toString());
            // only the first carries a picture
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_image).getVisibility());
        }
        Bitmap shown = ((BitmapDrawable) ((ImageView) rows.getChildAt(0).findViewById(R.id.item_image)).getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), shown.getWidth());
        assertEquals(picture.getHeight(), shown.getHeight());
    }
}
