package testsupport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

    /** The message of the last dialog shown, or null (also while a request's progress dialog shows). */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog with a message and returns that message. */
    public static String awaitDialog() {
        idleUntil(() -> dialogMessage() != null);
        return dialogMessage();
    }
}
