package com.welnoria.app.model;

import java.io.Serializable;

/** A comment of another user, as listed in a CommentWrapper. No member of it is read yet. */
public class TaComment implements Serializable {
}
