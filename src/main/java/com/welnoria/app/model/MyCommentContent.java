package com.welnoria.app.model;

import java.io.Serializable;

/** The content of one of the user's comments (MyComment). No member of it is read yet. */
public class MyCommentContent implements Serializable {
}
