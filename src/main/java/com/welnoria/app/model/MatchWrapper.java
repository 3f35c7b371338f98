package com.welnoria.app.model;

/** Server answer holding one Match. */
public class MatchWrapper extends DataWrapper<Match> {

}
