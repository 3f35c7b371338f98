package com.welnoria.app.model.update;

import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;

/** One standpoint (post), as /bbs/api/topic/get gives it. */
public class PostWrapper extends DataWrapper<Post> {
}
