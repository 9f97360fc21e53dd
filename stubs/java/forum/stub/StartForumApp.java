/*
 * Stand-in for the Android device that starts the app: the README's start command runs it under
 * Robolectric. It starts the forum server stand-in (unless -Dforum.stub=stopped), then the app the
 * way Android does (GlobalApplication, then MainActivity through resume), lets the main looper run
 * until the replies have arrived and been shown, prints the texts on the screen and in each dialog,
 * and saves PNGs of them under target/.
 */
package forum.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.constant.ServerConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartForumApp {

    @Test
    public void start() throws Exception {
        ForumServer server = "stopped".equals(System.getProperty("forum.stub")) ? null
                : new ForumServer(ServerConstant.ip, Paths.get(System.getProperty("forum.data")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== screen");
            show(activity.getWindow().getDecorView(), "screen");
            int number = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== dialog " + ++number);
                    show(dialog.getWindow().getDecorView(), "dialog-" + number);
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void show(View root, String name) throws IOException {
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("forum.out"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
