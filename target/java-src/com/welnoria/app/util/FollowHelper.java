package com.welnoria.app.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.FollowResponse;
import com.welnoria.app.orm.AssociationFocus;
import com.welnoria.app.orm.AssociationFocusDao;
import com.welnoria.app.orm.CommentApproval;
import com.welnoria.app.orm.CommentApprovalDao;
import com.welnoria.app.orm.PostFollow;
import com.welnoria.app.orm.PostFollowDao;
import com.welnoria.app.orm.UserFollow;
import com.welnoria.app.orm.UserFollowDao;

public class FollowHelper {

    public OnFollowActionListener onFollowActionListener;

    public FollowHelper() {

    }


    public static boolean isPostFollow(Context context, String postId) {
        final PostFollowDao postFollowDao = MApplication.getDaoSession().getPostFollowDao();
        long count = postFollowDao.queryBuilder().where(PostFollowDao.Properties.TerminalId.eq(postId)).buildCount().count();
        if (count > 0) {
            return true;
        }
        return false;
    }

    public static boolean isAssociationFollow(Context context, String associationId) {
        final AssociationFocusDao associationFocusDao = MApplication.getDaoSession().getAssociationFocusDao();
        long count = associationFocusDao.queryBuilder().where(AssociationFocusDao.Properties.associationId.eq(associationId)).buildCount().count();
        if (count > 0) {
            return true;
        }
        return false;
    }

    public static boolean isUserFollow(Context context, String userId) {
        final UserFollowDao userFollowDao = MApplication.getDaoSession().getUserFollowDao();
        long count = userFollowDao.queryBuilder().where(UserFollowDao.Properties.Uid.eq(userId)).buildCount().count();
        if (count > 0) {
            return true;
        }
        return false;
    }

    public static boolean isCommentApproval(Context context,String commentId){
        final CommentApprovalDao commentApprovalDao = MApplication.getDaoSession().getCommentApprovalDao();
        long count = commentApprovalDao.queryBuilder().where(CommentApprovalDao.Properties.commentId.eq(commentId)).buildCount().count();
        if (count > 0) {
            return true;
        }
        return false;
    }



    public static void onUserFollow(final Context context, final String userId, final OnFollowActionListener followActionListener) {
        Ion.with(context).load("http://api.sportsapp.example/user/api/friend/add")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("uid", userId)
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getUserFollowDao().insertOrReplace(new UserFollow(null, userId));
                                if (followActionListener != null)
                                    followActionListener.onFollow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }

                        }
                    }
                });
    }

    public static void onUserUnFollow(final Context context, final String userId, final OnFollowActionListener followActionListener) {
        Ion.with(context).load("http://api.sportsapp.example/user/api/friend/del")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("uid", userId)
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getUserFollowDao().queryBuilder().where(UserFollowDao.Properties.Uid.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                if (followActionListener != null)
                                    followActionListener.onUnFllow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }
                        }
                    }
                });
    }

    public static void onAssociationFollow(final Context context, final String associationId, final OnFollowActionListener followActionListener) {
        Ion.with(context).load("http://api.sportsapp.example/bbs/api/club/join")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("id", associationId)
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getAssociationFocusDao().insertOrReplace(new AssociationFocus(null, associationId));
                                if (followActionListener != null)
                                    followActionListener.onFollow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }
                        }
                    }
                });

    }

    public static void onAssociationUnFollow(final Context context, final String associationId, final OnFollowActionListener followActionListener) {
        Ion.with(context).load("http://api.sportsapp.example/bbs/api/club/leave")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("id", associationId)
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getAssociationFocusDao().queryBuilder().where(AssociationFocusDao.Properties.associationId.eq(associationId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                if (followActionListener != null)
                                    followActionListener.onUnFllow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }
                        }
                    }
                });
    }

    public static void onPostFollow(final Context context, final String postId, final OnFollowActionListener followActionListener) {
        Ion.with(context).load("http://api.sportsapp.example/user/api/favor/add")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("tid", postId)
                .setBodyParameter("type", "4")
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getPostFollowDao().insertOrReplace(new PostFollow(null, postId));
                                if (followActionListener != null)
                                    followActionListener.onFollow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }
                        }
                    }
                });
    }

    public static void onPostUnFollow(final Context context, final String postId, final OnFollowActionListener followActionListener) {
        Ion.with(context).load("http://api.sportsapp.example/user/api/favor/del")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("tid", postId)
                .setBodyParameter("type", "4")
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getPostFollowDao().queryBuilder().where(PostFollowDao.Properties.TerminalId.eq(postId)).buildDelete().executeDeleteWithoutDetachingEntities();
                                if (followActionListener != null)
                                    followActionListener.onUnFllow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }
                        }
                    }
                });
    }

    public static void onPostApporoval() {

    }
    // 评论点赞
    public static void onCommentApproval(final Context context, final String commentId, final OnFollowActionListener followActionListener){
        Ion.with(context).load("http://api.sportsapp.example/bbs/api/comment/support")
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .setBodyParameter("token", AccountHelper.readToken(context))
                .setBodyParameter("id", commentId)
                .setBodyParameter("type", "1")
                .setBodyParameter("act", "0")
                .as(new TypeToken<DataWrapper<FollowResponse>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<FollowResponse>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<FollowResponse> wrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (wrapper != null) {
                            if (wrapper.getCode() == 0) {
                                MApplication.getDaoSession().getCommentApprovalDao().insertOrReplace(new CommentApproval(null, commentId));
                                if (followActionListener != null)
                                    followActionListener.onFollow();
                            } else if (wrapper.getMessage() != null) {
                                ToastUtils.show(context, wrapper.getMessage());
                            }
                        }
                    }
                });
    }



    public interface OnFollowActionListener {
        public void onFollow();

        public void onUnFllow();
    }
}
