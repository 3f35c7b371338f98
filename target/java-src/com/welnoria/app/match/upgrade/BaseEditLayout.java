package com.welnoria.app.match.upgrade;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class BaseEditLayout {
}
