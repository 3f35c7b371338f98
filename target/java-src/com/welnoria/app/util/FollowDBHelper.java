package com.welnoria.app.util;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.model.User;
import com.welnoria.app.orm.AssociationFocus;
import com.welnoria.app.orm.AssociationFocusDao;
import com.welnoria.app.orm.DaoSession;
import com.welnoria.app.orm.PostFollow;
import com.welnoria.app.orm.PostFollowDao;
import com.welnoria.app.orm.UserFollow;
import com.welnoria.app.orm.UserFollowDao;

import java.util.List;

public class FollowDBHelper {

    public static void clearUserDataBase(){
        clearFollowAssociationTable();
        clearFollowPostTable();
        clearFollowUserTable();
    }

    public static void clearPushItemTable(){

    }
    public static void clearFollowAssociationTable(){
        AssociationFocusDao associationFocusDao = MApplication.getDaoSession().getAssociationFocusDao();
        associationFocusDao.deleteAll();;
    }
    public static void clearFollowUserTable(){
        UserFollowDao userFollowDao = MApplication.getDaoSession().getUserFollowDao();
        userFollowDao.deleteAll();
    }
    public static void clearFollowPostTable(){
        PostFollowDao postFollowDao = MApplication.getDaoSession().getPostFollowDao();
        postFollowDao.deleteAll();
    }
    public static void saveFollowPosts(List<Post> list){
        if(list==null)
            return;
        DaoSession daoSession = MApplication.getDaoSession();
        PostFollowDao collectDao = daoSession.getPostFollowDao();
        for (Post post : list){
            collectDao.insert(new PostFollow(null, post.getId() + ""));
        }
    }
    public static void saveFollowAssociation(List<Association> list){
        if(list==null)
            return;
        DaoSession daoSession = MApplication.getDaoSession();
        AssociationFocusDao associationFocusDao = daoSession.getAssociationFocusDao();
        for(Association association : list){
            associationFocusDao.insert(new AssociationFocus(null,association.getId()+""));
        }
    }
    public static void saveFollowUser(List<User> list){
        if(list==null)
            return;
        DaoSession daoSession = MApplication.getDaoSession();
        UserFollowDao collectDao = daoSession.getUserFollowDao();
        for (User user : list){
            collectDao.insert(new UserFollow(null,user.getId()+""));
        }
    }

    public static void savePushSettings(List<PushSetItem> list){

    }

    public static List<PostFollow> findAllPost(){
        DaoSession daoSession = MApplication.getDaoSession();
        PostFollowDao collectDao = daoSession.getPostFollowDao();
        List<PostFollow> posts = collectDao.loadAll();
        return posts;
    }
    public static List<UserFollow> findAllFriends(){
        DaoSession daoSession = MApplication.getDaoSession();
        UserFollowDao collectDao = daoSession.getUserFollowDao();
        List<UserFollow> users = collectDao.loadAll();
        return users;
    }
    public static List<AssociationFocus> findAllAssociation(){
        DaoSession daoSession = MApplication.getDaoSession();
        AssociationFocusDao associationFocusDao = daoSession.getAssociationFocusDao();
        List<AssociationFocus> associations = associationFocusDao.loadAll();
        return associations;
    }
}
