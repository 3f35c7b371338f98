package com.welnoria.app.main;

/**
 * Each value is a file name. Changing one sends lookups to a different file, so anything saved
 * under the old name is not read back.
 */
public class WelnoriaPreferenceFinal {
    /**用户信息*/
    public static final String FILE_USER_INFO = "welnoria_file_user_info";
    /**最新论坛帖子发表*/
    public static final String FILE_POST_PUBLISH = "welnoria_file_post_publish";
    /**服务器消息时长*/
    public static final String FILE_SERVER_MSG_GET_TIME="welnoria_file_server_msg_get_time";
    public static final String FILE_FEEDBACK_LAST_TIME = "welnoria_file_feedback_last_time";
    /**帖子搜索关键字*/
    public static final String FILE_POST_SEARCH = "welnoria_file_post";
    /**关联搜索关键字*/
    public static final String FILE_ASSOCIATION_SEARCH = "welnoria_file_association";
    /**话题搜索关键字*/
    public static final String FILE_TOPIC_SEARH = "welnoria_file_topic";
    /**帖子插入表情*/
    public static final String FILE_ALBUM = "welnoria_file_album";
    /**关闭系统签名通知*/
    public static final String FILE_ACCOUNT = "welnoria_file_account";
    /**我的发表*/
    public static final String FILE_POST_MY_PUBLISH = "welnoria_file_post_publish";
}
