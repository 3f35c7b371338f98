package com.welnoria.app.widget.pageindicator;

/**
 * Marker interface with no members; implementers take on no methods from it.
 */
public interface Indicator {
}
