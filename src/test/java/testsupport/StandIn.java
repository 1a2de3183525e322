package testsupport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.GetSet.CommonGeSe;
import com.solritra.easebuzzdmr.EBDMTSendNew;

import com.pridatra.HomePage;
import com.pridatra.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Store;
import standin.WebService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in web service for tests, and the waits and looks that tests share. */
public final class StandIn {
    /**
     * One service for the whole JVM, replaced on each call to server().
     */
    private static WebService server;

    private StandIn() {
    }

    /** Starts the stand-in service once and points MAINURL at it; its store starts fresh each call. */
    public static WebService server() {
        try {
            // The previous service is stopped first, so an old one never keeps answering.
            if (server != null) server.stop();
            server = new WebService(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set after the new service starts, so MAINURL always points at the current one.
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
        // Rights are comma-separated: "a,b" becomes ["a","b"]. signInDistributor relies on this
        // when it appends ",319".
        g.setRights(a.rights.split(","));
        g.setLoginLogId(String.valueOf(a.loginLogId));
        return a;
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 15 seconds. Each pass idles the looper, because service answers
        // are posted to it from another thread.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                // The short sleep gives the network thread time to answer between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The message of the last dialog shown, or null (a progress dialog, which shows while a call is out, has none). */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog too, so it is ruled out here. A dismissed dialog also
        // gives null, so an old message is never read as new.
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog with a message and returns that message. */
    public static String awaitDialog() {
        idleUntil(() -> dialogMessage() != null);
        return dialogMessage();
    }

    /** The texts of a list's rows (each row's TextView textId), laid out as on a phone screen. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    /** Taps the row of a list whose TextView textId shows the text. */
    public static void tapRow(RecyclerView list, int textId, String text) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        fail("no row " + text + " in " + rowTexts(list, textId));
    }

    private static List<View> rows(RecyclerView list) {
        // RecyclerView makes row views only on layout. The list is measured 1080 wide with
        // unbounded height, so every row is laid out, not just those fitting a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Controllers are kept so that closeHomes can take each home through its lifecycle.
     */
    private static final List<ActivityController<HomePage>> homes = new ArrayList<>();

    /** Starts the home as Loginlib (backpage "") and the screens going back to it do. */
    public static HomePage home(String backpage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePage.class).putExtra("backpage", backpage);
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class, intent).setup();
        homes.add(home);
        // Taken off the started-intent queue, so that a later getNextStartedActivity returns what
        // the test's tap started.
        shadowOf(home.get()).getNextStartedActivity(); // the system's permission request
        return home.get();
    }

    /** Closes the homes a test started (call from @After), so their broadcast receivers go with them. */
    public static void closeHomes() {
        // Pause, stop, then destroy: the order a real teardown follows.
        for (ActivityController<HomePage> home : homes) home.pause().stop().destroy();
        homes.clear();
    }

    /** Waits until the home shows a fragment of the type in its container, and returns it. */
    public static <T extends Fragment> T shown(HomePage home, Class<T> type) {
        // Fragment changes are committed through the looper, so the fragment is not in the
        // container at once.
        idleUntil(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container)));
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** EBDMTSendNew opened as the home's send card opens it, with the sender logged in. */
    public static EBDMTSendNew senderLoggedIn(String mobile) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EBDMTSendNew.class);
        EBDMTSendNew send = Robolectric.buildActivity(EBDMTSendNew.class, start).setup().get();
        ((EditText) send.findViewById(R.id.senderMob)).setText(mobile);
        send.findViewById(R.id.btnSubmit).performClick();
        // Sender details show only once the service has answered the login.
        idleUntil(() -> send.findViewById(R.id.senderDetailLayout).isShown());
        return send;
    }

    /** Waits until no progress dialog shows, as when a screen's service call has been answered. */
    public static void awaitProgressClosed() {
        // Also holds when no dialog was ever shown, since a null is no ProgressDialog.
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The session a distributor's sign-in leaves: the account one level above retailers, with the member list right (319). */
    public static Store.Account signInDistributor(WebService service) {
        Store.Account a = service.store.account;
        // memberType becomes one below rtLevel: "4" gives "3". rtLevel must parse as an integer.
        a.memberType = String.valueOf(Integer.parseInt(a.rtLevel) - 1);
        // Appended before signIn so the split takes it up. A second call appends it again.
        a.rights = a.rights + ",319";
        return signIn(service);
    }

    /** Starts the home as a sign-in does (services tab), taps the home tile with the label, returns the intent it starts. */
    public static Intent tapHomeTile(String label) {
        HomePage home = home("");
        for (View tile : rows(home.findViewById(R.id.rv_recharge))) {
            if (label.contentEquals(((TextView) tile.findViewById(R.id.item_text)).getText())) {
                tile.performClick();
                // Null when the tapped tile starts nothing.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no home tile " + label);
    }

    /** Types text naming one member into a member picker, waits for that one suggestion and picks it as a tap does. */
    public static void pick(android.widget.AutoCompleteTextView picker, String typed) {
        // The adapter appears only after the member list has loaded.
        idleUntil(() -> picker.getAdapter() != null);
        picker.setText(typed);
        // Waits for exactly one suggestion. Typing that matches several keeps waiting until the
        // timeout.
        idleUntil(() -> picker.getAdapter().getCount() == 1);
        // The listener is called directly with position 0 and null views, so it must not use them.
        picker.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Sets a date field through the date picker its tap opens. */
    public static void pickDate(View field, java.time.LocalDate date) {
        field.performClick();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based: LocalDate month 3 is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the date on through the looper
    }

    /** The rows a list shows, each as all its texts joined by " | ". */
    public static List<String> rowLines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        for (View row : rows(list)) {
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            lines.add(String.join(" | ", texts));
        }
        return lines;
    }

    private static void collectTexts(View v, List<String> texts) {
        // Buttons and edit fields count, being TextViews. Unlike Launch, hidden views are included
        // too.
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The session Loginlib leaves: signIn's values and the profile and KYC state of the DoLogin answer. */
    public static Store.Account signInWithProfile(WebService service) {
        Store.Account a = signIn(service);
        CommonGeSe.GeSe g = CommonGeSe.GeSe.INSTANCE;
        g.setFirstName(a.firstName);
        g.setLastName(a.lastName);
        g.setFirmAddress(a.firmAddress);
        g.setFirmEmail(a.email);
        g.setAadharNo(a.aadharNo);
        g.setPanCardNo(a.panNo);
        g.setPincode(a.pincode);
        g.setCUcity(a.city);
        g.setStateID(a.stateId);
        g.setKYCS(a.kycStatus);
        g.setKYCM(a.kycMessage);
        return a;
    }

    /** Opens the home as a sign-in does, goes to its profile tab and taps the menu row with the label; returns the intent it starts. */
    public static Intent tapProfileMenu(String label) {
        com.norvalia.BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // banners taken as loaded: no downloads left running after the test
        HomePage home = home("");
        home.findViewById(R.id.nav_profile).performClick();
        View profile = shown(home, com.pridatra.fragment.SupportFragment.class).getView();
        tapRow(profile.findViewById(R.id.rv_profile_menus), R.id.item_text, label);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Runs the photo picker a screen started (the TempActivity intent): the outside app the picker
     * asks (camera or gallery) answers with outsideApp's result for its request, then the crop
     * screen crops and its result goes back. Returns the picker, finished once the photo is handed on.
     */
    public static com.pridatra.TempActivity pickPhoto(Intent picker,
                                                      java.util.function.Function<Intent, Intent> outsideApp) {
        com.pridatra.TempActivity temp = Robolectric.buildActivity(com.pridatra.TempActivity.class, picker).setup().get();
        // The first request goes to the camera or gallery, and outsideApp answers it.
        Intent request = shadowOf(temp).getNextStartedActivityForResult().intent;
        shadowOf(temp).receiveResult(request, android.app.Activity.RESULT_OK, outsideApp.apply(request));
        // The photo's answer leads the picker to start the crop screen.
        Intent crop = shadowOf(temp).getNextStartedActivityForResult().intent;
        android.app.Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        // The cropper's own result code and intent are handed back as the system would.
        shadowOf(temp).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return temp;
    }

    /** Writes a JPEG photo of the size, as a camera or gallery app holds one. */
    public static java.io.File photo(java.io.File file, int width, int height) {
        try {
            // The file must have a parent directory in its path.
            file.getParentFile().mkdirs();
            // An all-black RGB image. The JPEG writer takes RGB, with no alpha channel.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
