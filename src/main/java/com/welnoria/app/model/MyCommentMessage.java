package com.welnoria.app.model;

import java.io.Serializable;

/** The message one of the user's comments (MyComment) answers. No member of it is read yet. */
public class MyCommentMessage implements Serializable {
}
