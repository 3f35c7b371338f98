package com.welnoria.app.dynamic.ui;

/**
 * Has no fields or methods.
 */
public class HotAssociationHolder {
}
