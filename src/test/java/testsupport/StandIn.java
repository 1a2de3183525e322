package testsupport;

import android.app.AlertDialog;
import android.os.Looper;

import com.norvalia.GetSet.CommonGeSe;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import standin.Store;
import standin.WebService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in web service for tests, and the waits and looks that tests share. */
public final class StandIn {
    private static WebService server;

    private StandIn() {
    }

    /** Starts the stand-in service once and points MAINURL at it; its store starts fresh each call. */
    public static WebService server() {
        try {
            if (server != null) server.stop();
            server = new WebService(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("MAINURL", server.url());
        return server;
    }

    /** The session a sign-in leaves: the service's account signed in, its values in CommonGeSe. */
    public static Store.Account signIn(WebService service) {
        Store.Account a = service.store.account;
        a.signedIn = true;
        CommonGeSe.GeSe g = CommonGeSe.GeSe.INSTANCE;
        g.setLoginId(a.userId);
        g.setLoginPassword(a.password);
        g.setMobno(a.mobile);
        g.setSmspwd(a.smsPin);
        g.setBal(Store.money(a.balance));
        g.setMemberId(a.memberId);
        g.setMemberCode(a.memberCode);
        g.setFirm(a.firm);
        g.setMembertype(a.memberType);
        g.setRTLevel(a.rtLevel);
        g.setRights(a.rights.split(","));
        g.setLoginLogId(String.valueOf(a.loginLogId));
        return a;
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The message of the last dialog shown, or null (also while a progress dialog is the last). */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog ? null
                : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog with a message and returns that message. */
    public static String awaitDialog() {
        idleUntil(() -> dialogMessage() != null);
        return dialogMessage();
    }

    /** The session a distributor's sign-in leaves: the account one level above retailers, with the member list right (319). */
    public static Store.Account signInDistributor(WebService service) {
        Store.Account a = service.store.account;
        a.memberType = String.valueOf(Integer.parseInt(a.rtLevel) - 1);
        a.rights = a.rights + ",319";
        return signIn(service);
    }

    /** Starts HomePage as a sign-in does (services tab), taps the home tile with the label, returns the intent it starts. */
    public static android.content.Intent tapHomeTile(String label) {
        com.norvalia.BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // banners taken as loaded: no call to their host
        android.content.Intent start = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pridatra.HomePage.class).putExtra("backpage", "");
        com.pridatra.HomePage home = org.robolectric.Robolectric.buildActivity(com.pridatra.HomePage.class, start).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) ; // its permission request, left unanswered
        for (android.view.View tile : laidOut(home.findViewById(com.pridatra.R.id.rv_recharge))) {
            if (label.contentEquals(((android.widget.TextView) tile.findViewById(com.pridatra.R.id.item_text)).getText())) {
                tile.performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no home tile " + label);
    }

    /** Types text naming one member into a member picker, waits for that one suggestion and picks it as a tap does. */
    public static void pick(android.widget.AutoCompleteTextView picker, String typed) {
        idleUntil(() -> picker.getAdapter() != null);
        picker.setText(typed);
        idleUntil(() -> picker.getAdapter().getCount() == 1);
        picker.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Sets a date field through the date picker its tap opens. */
    public static void pickDate(android.view.View field, java.time.LocalDate date) {
        field.performClick();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the date on through the looper
    }

    /** The rows a list shows once laid out, each as all its texts joined by " | ". */
    public static java.util.List<String> rowTexts(androidx.recyclerview.widget.RecyclerView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (android.view.View row : laidOut(list)) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            collectTexts(row, texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static java.util.List<android.view.View> laidOut(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        java.util.List<android.view.View> children = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) children.add(list.getChildAt(i));
        return children;
    }

    private static void collectTexts(android.view.View v, java.util.List<String> texts) {
        if (v instanceof android.widget.TextView) texts.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
