package com.welnoria.app.widget.photos;

import android.view.View;

public class Compat {
  /**
   * 1000 / 60 is integer division, so the delay is 16 ms, not 16.67.
   */
  private static final int SIXTY_FPS_INTERVAL = 1000 / 60;
  
  public static void postOnAnimation(View view, Runnable runnable) {
    view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
  }
}
