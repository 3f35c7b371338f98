package com.welnoria.app.view.photos;

import android.view.View;

/**
 * 兼容版本
 */
public class Compat {
    /** 60FPS的时间间隔 16ms(60 Frame Per Second) */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    /**
     * Runs after 16 ms (1000 / 60, truncated), about one 60 FPS frame.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }

}
