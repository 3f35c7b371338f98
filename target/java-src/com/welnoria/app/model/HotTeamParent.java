package com.welnoria.app.model;

/**
 * hot team wrapper
 */
@Deprecated
public class HotTeamParent {
}
