/*
 * The start: does the Android launcher's part under Robolectric, the app's host here. It starts the activity the
 * manifest marks MAIN/LAUNCHER, allows the permissions it asks for and takes the home-screen shortcut it offers as its
 * user would, lets the app settle, prints the resumed activity and the texts it shows, and writes
 * a PNG of the screen to target/launch.png. Run: mvn -q test -Dtest=Launch
 */
package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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
        // The user allows what the app asks for.
        while (host.answerPermissions(true)) { }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.settle();
        }
        // The first start offers a shortcut on the home screen; the user takes it.
        if (host.top() instanceof DialogActivity) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.settle();
        }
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

    private static void printTexts(View in_View) {
        if (in_View.getVisibility() != View.VISIBLE) return;
        if (in_View instanceof TextView && ((TextView) in_View).getText().length() > 0)
            System.out.println("  " + ((TextView) in_View).getText());
        if (in_View instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) in_View).getChildCount(); i++) printTexts(((ViewGroup) in_View).getChildAt(i));
    }
}
