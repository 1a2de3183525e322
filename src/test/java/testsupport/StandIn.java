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

    /** The message of the last dialog shown, or null. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog with a message and returns that message. */
    public static String awaitDialog() {
        idleUntil(() -> dialogMessage() != null);
        return dialogMessage();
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

    /** Opens HomePage as a sign-in does, goes to its profile tab, taps the menu row with the label; returns the intent it starts. */
    public static android.content.Intent tapProfileMenu(String label) {
        com.norvalia.BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // banners taken as loaded: no call to their host
        android.content.Intent start = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pridatra.HomePage.class).putExtra("backpage", "");
        com.pridatra.HomePage home = org.robolectric.Robolectric.buildActivity(com.pridatra.HomePage.class, start).setup().get();
        home.findViewById(com.pridatra.R.id.nav_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView menu = home.findViewById(com.pridatra.R.id.rv_profile_menus);
        menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.view.View row = menu.getChildAt(i);
            if (label.contentEquals(((android.widget.TextView) row.findViewById(com.pridatra.R.id.item_text)).getText())) {
                row.performClick();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no profile menu row " + label);
    }

    /**
     * Runs the photo picker a screen started (the TempActivity intent): the outside app the picker
     * asks (camera or gallery) answers with outsideApp's result for its request, then the crop
     * screen crops and its result goes back. Returns the picker, finished once the photo is handed on.
     */
    public static com.pridatra.TempActivity pickPhoto(android.content.Intent picker,
                                                      java.util.function.Function<android.content.Intent, android.content.Intent> outsideApp) {
        com.pridatra.TempActivity temp = org.robolectric.Robolectric.buildActivity(com.pridatra.TempActivity.class, picker).setup().get();
        android.content.Intent request = shadowOf(temp).getNextStartedActivityForResult().intent;
        shadowOf(temp).receiveResult(request, android.app.Activity.RESULT_OK, outsideApp.apply(request));
        android.content.Intent crop = shadowOf(temp).getNextStartedActivityForResult().intent;
        android.app.Activity cropper = org.robolectric.Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        shadowOf(temp).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return temp;
    }

    /** Writes a JPEG photo of the size, as a camera or gallery app holds one. */
    public static java.io.File photo(java.io.File file, int width, int height) {
        try {
            file.getParentFile().mkdirs();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
