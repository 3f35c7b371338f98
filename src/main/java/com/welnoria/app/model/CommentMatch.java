package com.welnoria.app.model;

import java.io.Serializable;

/** The match a comment in a CommentWrapper belongs to. No member of it is read yet. */
public class CommentMatch implements Serializable {
}
