package com.welnoria.app.utils;

public class IonProxy {

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void onLoad(){


    }
}
