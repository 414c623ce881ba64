/*
 * Resolves the app's launcher activity, then starts each activity the current one starts, in turn,
 * until one starts no other. It prints the visible texts of that last screen and renders its
 * window to a PNG.
 */
package ru.alnerix.biorytmapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, with Robolectric as the Android host; no test. Run it with
 * mvn -B -q test -Dtest=StartApp: it prints the texts of the screen left showing and saves a
 * picture of it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the package declares no launcher activity, resolveActivity returns null and the next
        // line throws a NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // setPackage alone leaves the component unset, so the class name is filled in here for
        // getComponent on the next line.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);

        Activity activity = null;
        // As Android does, each activity that the shown one starts is started in turn.
        while (intent != null) {
            // setup() takes the activity through create, start, resume and visible. Passing the
            // intent lets getIntent see it. asSubclass throws if the named class is not an
            // Activity.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Running the tasks posted to the main looper records any startActivity made from
            // posted work before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            // This takes the next recorded intent, or null when there is none, which ends the
            // loop. Only the first activity started is followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }

        // The decor view is the window's root, so the text dump and the picture cover the whole
        // window.
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);

        // createBitmap throws if the laid-out width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and opening fails if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so empty input fields print their hint
            // instead.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
