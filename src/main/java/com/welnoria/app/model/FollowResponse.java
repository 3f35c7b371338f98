package com.welnoria.app.model;

import java.io.Serializable;

/** The "data" of the answer to a follow or unfollow request; callers only read the envelope, so no member of it is read. */
public class FollowResponse implements Serializable {
}
