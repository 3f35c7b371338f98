package com.welnoria.app.model.update;

import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.Post;

/** A page of standpoints (posts). */
public class PostListWrapper extends DataListWrapper<Post> {
}
