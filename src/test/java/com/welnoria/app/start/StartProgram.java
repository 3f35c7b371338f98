package com.welnoria.app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.welnoria.app.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the program's start (README): starts the stub server, lets Robolectric create
 * main.MApplication, launches the activity named by -Dstart.activity (default: the launcher) with
 * -Dstart.extras="key=value,..." (a value a|b|c is a list of strings, int:2 a number), then plays
 * -Dstart.actions="id,id=typed text,text:XYZ,img:name,swipe:id,up:id,down:id,enter:id,back,..." (a finger's tap on
 * the view with that id name ("id#2": the second one), showing that text or that drawable, text typed into it, a finger's
 * swipe across it to a pager's next page, up to a list's end or down a list, the keyboard's action key on
 * a field, the device's back key; views are looked for among those shown on the screen, in the top window
 * first, then in the activity), printing after the start and after
 * each action the toasts shown since the last step and the visible text of the top window (a dialog or
 * popup over the activity when one shows, else the activity), and writing a PNG of the screen under target/;
 * a screen that finishes as it starts the next one is gone, and when the last screen closes the run ends.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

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
            String gesture = kv[0].matches("(swipe|up|down|enter):.*") ? kv[0].substring(0, kv[0].indexOf(':')) : "";
            String target = kv[0].substring(gesture.isEmpty() ? 0 : gesture.length() + 1);
            View view = action.equals("back") ? null : shownView(activity, target, kv.length > 1);
            if (action.equals("back")) {
                // The device's back key goes to the top window: a dialog or popup closes, a screen does
                // what its back key does.
                List<View> windows = windows(activity);
                for (int keyAction : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    windows.get(windows.size() - 1).dispatchKeyEvent(new KeyEvent(keyAction, KeyEvent.KEYCODE_BACK));
                }
            } else if (view == null) {
                System.out.println("no view " + target);
            } else if (gesture.equals("swipe")) {
                finger(view, 0.9f, 0.5f, 0.1f, 0.5f, 10);
            } else if (gesture.equals("up")) {
                // Swipes up until the list can't scroll further: at its end it asks for its next page.
                for (int i = 0; i < 10 && (i == 0 || view.canScrollVertically(1)); i++) {
                    finger(view, 0.5f, 0.9f, 0.5f, 0.1f, 10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                }
            } else if (gesture.equals("down")) {
                finger(view, 0.5f, 0.1f, 0.5f, 0.9f, 10);
            } else if (gesture.equals("enter")) {
                // The keyboard's action key (search, send, done ...) as the field asks the keyboard for it.
                EditorInfo editor = new EditorInfo();
                view.onCreateInputConnection(editor);
                ((TextView) view).onEditorAction(editor.imeOptions & EditorInfo.IME_MASK_ACTION);
            } else if (kv.length > 1) {
                ((EditText) view).setText(kv[1]);
            } else {
                finger(view, 0.5f, 0.5f, 0.5f, 0.5f, 1);
            }
            settle();
            ActivityController<? extends Activity> next = launchNext(activity);
            if (next != null) {
                // A screen that finished as it started the next one is gone, not kept under it.
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                } else {
                    stack.add(controller.pause().stop());
                }
                controller = next;
            }
            // A finished screen gives the user back the one below it, with its result (which
            // may finish that one too).
            while (controller.get().isFinishing() && !stack.isEmpty()) {
                controller = back(controller, stack.remove(stack.size() - 1));
            }
            if (controller.get().isFinishing()) {
                // The last screen closed: the app has no screen left, and the run ends.
                controller.pause().stop().destroy();
                System.out.println("==== " + action + " (" + controller.get().getClass().getSimpleName() + " closed, no screen left: the run ends)");
                return;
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
        IntentForResult request;
        do {
            request = shadowOf(from).getNextStartedActivityForResult();
        } while (request != null && request.intent != started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, started);
            if (request != null && request.requestCode >= 0) {
                shadowOf(next.get()).setCallingActivity(from.getComponentName());
            }
            next.setup();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A finished screen gives the user back the one below it (paused and stopped when the finished
     * one started), with the finished one's result when it was started for one, as Android does.
     */
    public static ActivityController<? extends Activity> back(ActivityController<? extends Activity> finished,
            ActivityController<? extends Activity> below) throws InterruptedException {
        Activity done = finished.get();
        finished.pause().stop().destroy();
        below.restart();
        deliverResult(below.get(), done);
        below.resume();
        settle();
        return below;
    }

    /** Hands the finished screen's result to the one below it if it was started for one, as Android does. */
    public static void deliverResult(Activity below, Activity finished) {
        if (finished.getCallingActivity() != null) {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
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
        } while (now - start < 20000 && !(now - start >= 500 && !workSoon() && !tasksRunning() && StubServer.start().quietFor(400)));
        main.idle();
    }

    /** Whether an AsyncTask (the app's cache reads) is running or waiting: its result comes back to the main looper. */
    private static boolean tasksRunning() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /**
     * Whether the main looper has work due within the next second, other than a text cursor's blink,
     * which goes on for as long as a field has the focus (an app that targets an SDK before 28 gets
     * a window's first field focused in touch mode too).
     */
    private static boolean workSoon() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getWhen() - SystemClock.uptimeMillis() >= 1000) {
                    return false;
                }
                if (m.getCallback() == null || !m.getCallback().getClass().getName().equals("android.widget.Editor$Blink")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The activity's window and the shown windows over it (dialogs, popups), the top one last. */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(activity.getActivityToken())) {
            if (root.getView() != null && root.getView() != windows.get(0) && root.getView().isShown()) {
                windows.add(root.getView());
            }
        }
        return windows;
    }

    /**
     * A finger put down on the shown part of the view (at these fractions of its width and height),
     * moved in steps to the second place and lifted, sent through its window as the screen's touches
     * are: one step is a tap, which reaches the view under the finger that takes it.
     */
    public static void finger(View view, float fromX, float fromY, float toX, float toY, int steps) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = shown.left + shown.width() * (fromX + (toX - fromX) * i / steps);
            float y = shown.top + shown.height() * (fromY + (toY - fromY) * i / steps);
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            main.idleFor(Duration.ofMillis(10));
        }
    }

    /** How many toasts the run had shown at the last step. */
    private int toastsShown;

    private void show(Activity activity, int step, String title) throws Exception {
        List<View> windows = windows(activity);
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Ion loads an image when its drawable is first drawn, and a pager ends its scroll when drawn,
        // so draw, let the loads finish, draw again.
        paint(windows, bitmap);
        settle();
        windows = windows(activity);
        paint(windows, bitmap);
        View top = windows.get(windows.size() - 1);
        System.out.println("==== " + title + " (" + activity.getClass().getSimpleName()
                + (top == root ? ")" : ", " + name(top) + " over it)"));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            StringBuilder text = new StringBuilder();
            if (toast.getView() != null) {
                collect(toast.getView(), text);
            } else {
                text.append((String) ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }
            System.out.println("toast: " + text.toString().trim().replace('\n', ' '));
        }
        toastsShown = toasts.size();
        StringBuilder text = new StringBuilder();
        collect(top, text);
        System.out.println(text);
        File file = new File("target/screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static String name(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow().getDecorView() == window) {
                return dialog.getClass().getSimpleName();
            }
        }
        return "a window";
    }

    /** Draws the windows as the screen shows them: each where its gravity puts it, a dimming one over what is below. */
    private static void paint(List<View> windows, Bitmap bitmap) {
        bitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The view named id ("id#2": the second one), img:name (showing that drawable, as its picture or
     * background) or text:XYZ (the one showing that text, else the
     * first whose text holds it) among those shown on the screen, in the top window first, then in
     * the activity (text fields only when typing); null if none.
     */
    private static View shownView(Activity activity, String name, boolean typing) {
        // "#2" counts only as a count at the end ("text:#曼联#" is a text with #s)
        boolean counted = name.matches(".*#\\d+");
        int nth = counted ? Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) : 1;
        name = counted ? name.substring(0, name.lastIndexOf('#')) : name;
        String text = name.startsWith("text:") ? name.substring("text:".length()) : null;
        boolean drawn = name.startsWith("img:");
        int id = activity.getResources().getIdentifier(drawn ? name.substring("img:".length()) : name,
                drawn ? "drawable" : "id", activity.getPackageName());
        List<View> windows = windows(activity);
        List<View> views = new ArrayList<>();
        // the top window, then the activity's (once, when the activity's is the top one)
        for (View window : new LinkedHashSet<>(Arrays.asList(windows.get(windows.size() - 1), activity.getWindow().getDecorView()))) {
            if (views.size() < nth) {
                List<View> found = new ArrayList<>();
                shownViews(window, id, drawn, text, typing, found);
                // a view showing just that text goes before one whose text holds it
                found.sort(Comparator.comparing(view -> text != null && !((TextView) view).getText().toString().equals(text)));
                views.addAll(found);
            }
        }
        return views.size() < nth ? null : views.get(nth - 1);
    }

    /** The views under view with that id (or drawable, or text) that show on the screen, in the screen's order. */
    private static void shownViews(View view, int id, boolean drawn, String text, boolean typing, List<View> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        boolean named = text != null ? view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                : drawn ? id != 0 && (shows(view instanceof ImageView ? ((ImageView) view).getDrawable() : null, id)
                        || shows(view.getBackground(), id))
                : id != 0 && view.getId() == id;
        if (named && (!typing || view instanceof EditText)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownViews(((ViewGroup) view).getChildAt(i), id, drawn, text, typing, out);
            }
        }
    }

    /** Whether the drawable was made from the drawable resource id (Robolectric keeps what each was made from). */
    private static boolean shows(Drawable drawable, int id) {
        Object shadow = drawable == null ? null : Shadow.extract(drawable);
        return shadow instanceof ShadowDrawable && ((ShadowDrawable) shadow).getCreatedFromResId() == id;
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
