package com.welnoria.app.model.update;

/**
 * Declares no fields or methods, so an instance carries no data.
 */
public class Associations {

}
