package com.welnoria.app.model;

import java.io.Serializable;

/** The match one of the user's comments (MyComment) belongs to. No member of it is read yet. */
public class MyCommentMatch implements Serializable {
}
