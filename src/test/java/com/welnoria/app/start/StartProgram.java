package com.welnoria.app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.welnoria.app.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the program's start (README): starts the stub server, lets Robolectric create
 * main.MApplication, launches the activity named by -Dstart.activity (default: the launcher) with
 * -Dstart.extras="key=value,..." (a value a|b|c is a list of strings, int:2 a number), then plays
 * -Dstart.actions="id,id=typed text,..." (a tap on the view
 * with that id name, or text typed into it), printing the screen's visible text and writing a PNG of it
 * under target/ after the start and after each action.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.welnoria.app.activity.home.MainActivity");
        Intent intent = new Intent();
        for (String pair : split(System.getProperty("start.extras", ""))) {
            String[] kv = pair.split("=", 2);
            if (kv[1].contains("|")) {
                // a|b|c: a list of strings (e.g. the photos of SimplePhotosActivity's key_list)
                intent.putExtra(kv[0], new ArrayList<String>(Arrays.asList(kv[1].split("\\|"))));
            } else if (kv[1].startsWith("int:")) {
                // int:2: a number (am start's --ei), e.g. ChooseLeagueActivity's key-int
                intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // A finger on the screen puts it in touch mode: lists then keep no selected row.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        settle();
        show(activity, 0, "start: " + name);
        int step = 0;
        for (String action : split(System.getProperty("start.actions", ""))) {
            String[] kv = action.split("=", 2);
            int id = activity.getResources().getIdentifier(kv[0], "id", activity.getPackageName());
            View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
            if (view == null) {
                System.out.println("no view with id " + kv[0]);
            } else if (kv.length > 1) {
                ((EditText) view).setText(kv[1]);
            } else {
                view.performClick();
            }
            settle();
            ActivityController<? extends Activity> next = launchNext(activity);
            if (next != null) {
                stack.add(controller.pause().stop());
                controller = next;
            } else if (activity.isFinishing() && !stack.isEmpty()) {
                // A finished screen gives the user back the one below it.
                controller.pause().stop().destroy();
                controller = stack.remove(stack.size() - 1).restart().resume();
                settle();
            }
            activity = controller.get();
            show(activity, ++step, action);
        }
    }

    /** Launches the activity that from started last, as Android would, and settles; null if none. */
    public static ActivityController<? extends Activity> launchNext(Activity from) throws InterruptedException {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || started.getComponent() == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, started).setup();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the screen has what it
     * waits for: the stub server has answered every request and heard none for a while, and the
     * looper has no work due within the next second (at most twenty seconds).
     */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long now;
        do {
            main.idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            now = System.currentTimeMillis();
        } while (now - start < 20000 && !(now - start >= 500 && !workSoon(main) && StubServer.start().quietFor(400)));
        main.idle();
    }

    private static boolean workSoon(ShadowLooper main) {
        long next = main.getNextScheduledTaskTime().toMillis();
        return next != 0 && next - SystemClock.uptimeMillis() < 1000;
    }

    private static void show(Activity activity, int step, String title) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + title + " (" + activity.getClass().getSimpleName() + ")");
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println(text);
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ion loads an image when its drawable is first drawn, so draw, let the loads finish, draw again.
        root.draw(new Canvas(bitmap));
        settle();
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static String[] split(String list) {
        return list.isEmpty() ? new String[0] : list.split(",");
    }
}
