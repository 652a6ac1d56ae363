/*
 * The start: does the Android launcher's part under Robolectric, the app's host here. It starts the activity the
 * manifest marks MAIN/LAUNCHER, accepts the licence agreement that a first start shows, allows the permissions it asks
 * for and takes the home-screen shortcut it offers as its user would, lets the app settle, prints the resumed activity
 * and the texts it shows, and writes a PNG of the screen to target/launch.png. Run: mvn -q test -Dtest=Launch
 */
package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        AndroidHost host = new AndroidHost();
        host.launch();
        acceptLicence(host);
        // The user allows what the app asks for.
        while (host.answerPermissions(true)) { }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.settle();
        }
        // The first start offers a shortcut on the home screen; the user takes it.
        answerDialog(host, R.string.add_shortcut_alert_title, AlertDialog.BUTTON_POSITIVE);
        Activity activity = host.top();
        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "launch.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * On the licence agreement's screen, the user pages down until its button reads Accept, then accepts. When that
     * leaves no screen of the app (the splash screen ends when another covers it), the user starts the app again.
     */
    static void acceptLicence(AndroidHost in_Host) {
        if (!(in_Host.top() instanceof EULAActivity)) return;
        Activity eula = in_Host.top();
        in_Host.pageLoaded(eula.findViewById(R.id.webview));
        Button button = eula.findViewById(R.id.EULAAcceptButton);
        for (int i = 0; i < 20 && !button.getText().toString().equals(eula.getString(R.string.eula_button_accept)); i++) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        if (!button.getText().toString().equals(eula.getString(R.string.eula_button_accept)))
            throw new IllegalStateException("the licence agreement does not reach its end");
        button.performClick();
        in_Host.settle();
        if (in_Host.top() == null) in_Host.launch();
    }

    /** When the app's dialog on top has this title, the user presses this button of it; returns whether it did. */
    static boolean answerDialog(AndroidHost in_Host, int in_nTitle, int in_nButton) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(in_Host.top() instanceof DialogActivity) || !(dialog instanceof AlertDialog) || !dialog.isShowing()
                || !in_Host.top().getString(in_nTitle).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) return false;
        ((AlertDialog) dialog).getButton(in_nButton).performClick();
        in_Host.settle();
        return true;
    }

    private static void printTexts(View in_View) {
        if (in_View.getVisibility() != View.VISIBLE) return;
        if (in_View instanceof TextView && ((TextView) in_View).getText().length() > 0)
            System.out.println("  " + ((TextView) in_View).getText());
        if (in_View instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) in_View).getChildCount(); i++) printTexts(((ViewGroup) in_View).getChildAt(i));
    }
}
