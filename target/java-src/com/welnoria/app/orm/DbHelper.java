package com.welnoria.app.orm;

/**
 * Holds no fields or methods.
 */
public class DbHelper {
}
