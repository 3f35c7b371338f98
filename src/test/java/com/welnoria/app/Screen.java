package com.welnoria.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoria.app.activity.user.LoginActivity;
import com.welnoria.app.start.StartProgram;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;


/** What a user's eyes and fingers do in the tests: launch and settle, find text, tap it, read a toast. */
public final class Screen {

    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
        // A finger on the screen puts it in touch mode: lists then keep no selected row.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartProgram.settle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) throws InterruptedException {
        return launch(type, new Intent());
    }

    /** Launches the activity that from started last (as Android would), or returns null. */
    public static Activity next(Activity from) throws Exception {
        ActivityController<? extends Activity> started = StartProgram.launchNext(from);
        return started == null ? null : started.get();
    }

    /** The visible text view under root whose text contains text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the nearest view above it that takes clicks, or its row in a list; then settles. */
    public static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        StartProgram.settle();
    }

    /** The view with that id in the nearest group around the text (a list row, a form line). */
    public static View inRow(View root, String text, int id) {
        View row = find(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view of the first fragment of that class anywhere in the activity's fragment tree. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = fragment(activity, type);
        return fragment == null ? null : fragment.getView();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return type.cast(fragment(activity.getSupportFragmentManager(), type));
    }

    private static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The text that the last toast shows (the app's toasts carry their own views). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        text(toast.getView(), out);
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * In the album that the screen has just started: ticks the device's pictures at these grid
     * positions, taps 完成 and goes back to the screen (with the album's result, if it asked).
     */
    public static void pickFromAlbum(ActivityController<? extends Activity> screen, int... positions) throws Exception {
        ActivityController<? extends Activity> album = StartProgram.launchNext(screen.get());
        screen.pause().stop();
        GridView grid = (GridView) album.get().findViewById(R.id.fragment_album_gridView);
        for (int position : positions) {
            grid.getChildAt(position).performClick();
        }
        album.get().findViewById(R.id.completed).performClick();
        StartProgram.back(album, screen);
    }

    /** Logs in through the app's login screen with a seeded user (stubs/data/users.json). */
    public static LoginActivity login(String phone, String password) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_user_login_phone, phone);
        type(login, R.id.et_user_login_passwd, password);
        login.findViewById(R.id.btn_user_login_commit).performClick();
        StartProgram.settle();
        return login;
    }

    /** Logs in as version B's phone login does (utils.AccountHelper) with a seeded user. */
    public static void loginUpgrade(String phone, String password) throws InterruptedException {
        com.welnoria.app.utils.AccountHelper.login(RuntimeEnvironment.getApplication(),
                com.welnoria.app.utils.AccountHelper.AccountType.PHONE, null, phone, password);
        StartProgram.settle();
    }
}
