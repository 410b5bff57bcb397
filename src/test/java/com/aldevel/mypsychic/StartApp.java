/*
 * Walks the app end to end under Robolectric. It launches the splash with the package's launcher
 * intent, answers the account picker that the splash starts for a result, and waits for the splash
 * to start the main screen. It then waits for the psychic list to fill, clicks the first psychic
 * and waits for the detail screen's likes text. Each screen reached is laid out at 480x854 px, its
 * visible texts are printed and its pixels are saved as a numbered PNG. No activity starts another
 * by itself here: each started intent is captured from the shadow and built by hand.
 */
package com.aldevel.mypsychic;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevel.mypsychic.domains.detail.DetailActivity_;
import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: `mvn test -Pstart -Daccount=NAME` launches the app as Android would from its
 * manifest against the backend stand-in, answers the Google account picker with NAME, and prints and saves each
 * screen it reaches (target/screens/*.png).
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Numbers the PNG files in the order the screens are shown, starting at 1 for the splash.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Resolves the launcher intent that the manifest declares, so the splash receives the same
        // intent a home screen would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity_.class, launcher).setup().get();
        show(splash);

        // The splash must have started the picker for a result by the end of setup; if it has not,
        // picker is null and the next line fails.
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        String account = System.getProperty("account", "someone@example.com");
        System.out.println("== Google account picker (" + picker.intent.getAction() + "): answered " + account);
        // Replays the picker's answer into the splash as an OK activity result that carries the
        // chosen account name.
        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));

        Intent next = null;
        // Up to 400 rounds: each round advances the main looper's clock by 50 ms and sleeps 20 ms
        // of real time so background network threads can finish. That is at most 20 s of looper
        // time and about 8 s of real time.
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If the splash never starts another activity, the walk ends here without failing.
        if (next == null) {
            System.out.println("== still on the splash: no main screen opened");
            return;
        }
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        ListView psychics = main.findViewById(R.id.fragment_psychic_lv_psychic);
        // The list fills only after its data arrives, so showing the screen earlier would save an
        // empty list.
        waitFor(() -> psychics.getAdapter() != null && psychics.getAdapter().getCount() > 0);
        show(main);

        // getView builds a fresh row only to pass it as the clicked view; position 0 is the first
        // psychic in the list.
        psychics.performItemClick(psychics.getAdapter().getView(0, null, psychics), 0, 0);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(DetailActivity_.class, detailIntent).setup().get();
        TextView likes = detail.findViewById(R.id.layout_header_detail_tv_likes);
        // A non-empty likes text is taken as the sign that the detail data has loaded.
        waitFor(() -> likes.getText().length() > 0);
        show(detail);
    }

    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idle plus a 20 ms sleep, about 10 s. Unlike TestSupport.waitFor it
        // returns silently on timeout, and the screen is then shown as it is.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Prints the screen's visible texts and saves it as a PNG. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed 480x854 px before it is
        // drawn, and the bitmap has the same size so the whole screen fits.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // For example, the third screen is saved as target/screens/3-DetailActivity_.png.
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints a header line, then each collected text on its own indented line.
        System.out.println("== Screen " + activity.getClass().getSimpleName() + " (" + file + ")" + texts);
    }

    private void collectTexts(View view, StringBuilder texts) {
        // Invisible or gone views and everything under them are skipped, so only what would be
        // seen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks are flattened, so "a\nb" prints as "a / b" and each view takes one line.
            texts.append("\n  ").append(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
