package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in service, launches the app's launcher screen
 * under Robolectric (the host), follows the screens it starts and prints where it lands and
 * what that screen shows; -Dtap=<view id> then taps that view there, as a user would, and follows
 * again. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        StandIn.server();
        // -Dscreen names another starting class. It is loaded by name, so it must be on the test
        // classpath.
        Activity screen = start(new Intent().setClassName("com.pridatra", System.getProperty("screen", "com.pridatra.SplashScreenVsibilty")));
        screen = follow(screen);
        String tap = System.getProperty("tap");
        if (tap != null) {
            System.out.println(screen.getClass().getSimpleName() + ": tapping " + tap);
            // The id is looked up by its resource name in com.pridatra.
            screen.findViewById(screen.getResources().getIdentifier(tap, "id", "com.pridatra")).performClick();
            screen = follow(screen);
        }
        // Runs the looper at least once, so answers already in flight show before printing.
        StandIn.idleUntil(() -> true);
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println("Landed on " + screen.getClass().getName() + "; it shows:" + shown);
    }

    /** Starts each screen the given one starts, and so on; returns the last. */
    private static Activity follow(Activity screen) throws ClassNotFoundException {
        // Keeps going until a screen starts nothing more.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            // Intents without a component are for the system, such as a permission request. They
            // are printed and skipped.
            if (next.getComponent() == null) {
                System.out.println(screen.getClass().getSimpleName() + " asks the system: " + next.getAction());
                continue;
            }
            System.out.println(screen.getClass().getSimpleName() + " starts " + next.getComponent().getShortClassName());
            screen = start(next);
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, so the printout still tells what each field
            // asks for.
            String value = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : text.getHint());
            if (!value.isEmpty()) out.append("\n  ").append(value);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
