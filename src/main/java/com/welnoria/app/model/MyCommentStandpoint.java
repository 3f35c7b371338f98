package com.welnoria.app.model;

import java.io.Serializable;

/** The standpoint a comment (MyComment / CommentWrapper) belongs to. No member of it is read yet. */
public class MyCommentStandpoint implements Serializable {
}
