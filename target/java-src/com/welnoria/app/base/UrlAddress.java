package com.welnoria.app.base;

/**
 *@ClassName UrlAddress
 *
 */
public class UrlAddress {
	public static final String HOST="http://api.matchapp.example/api/";
	//注册设备
	public static final String REGISTER_DEVICE= HOST+"device.jsp";
	//热门球队　GET HOT_TEAMS
	public static final String STANDPOINT_HOT_TEAM = HOST+"hot_team.jsp";
	//首页　GET TOP_POINT_
	public static final String STANDPOINT_NEWEST = HOST+"list_standpoint.jsp?sort=1";
	public static final String STANDPOINT_HOT_NEWEST = HOST+"list_standpoint.jsp?sort=0";
	

	/**
	 * 七牛上传
	 */
	public static final String QINIU_ACCESS = HOST+"qiniu_uptoken.jsp";
	
	/**
	 * 立场广场
	 */
	public static final String STANDPOINT_SQUARE = HOST+"square_list.jsp?longshort=1";
	public static final String STANDPOINT_SQUARE_TERMINAL_LIST = HOST+"square_standpoint.jsp?square_id=";

	/**
	 * 服务通知
	 */
	public static final String SERVER_MESSAGE = "smessage.jsp"; 
	
	/**
	 * 上传评论界面
	 * 
	 */
	public static final String SUPPORT = HOST+"support.jsp";
	
	/**
	 * 写立场
	 */
	public static final String WRITE_STANDPOINT = HOST+"create_standpoint.jsp";
	
	/**
	 * 获取回复
	 * */
	public static final String COMMENT_LIST = HOST+"list_comment.jsp";
	
	public static final String OTHER_INFO = "get_otherinfo.jsp";
	/**
	 * 搜索结构
	 */
	public static final String SEARCH_RESULT= HOST+"list_standpoint.jsp?act=search&key=";

	/**
	 * 立场收藏
	 */
	public static final String STANDPOINT_COLLECT= HOST+"list_standpoint.jsp?act=focus";
	
	/**
	 * 立场热门球队
	 */
	public static final String HOT_TEAM_NEWS= HOST+"list_standpoint.jsp?act=search&key=";
	
	/**
	 * 足球比赛
	 */
	public static final String STANDPOINT_HOT_MATCH="http://api.matchapp.example/api/hot_match.jsp";
	
	/**
	 * 球队成员
	 */
	public static final String TEAM_MEMBER= HOST+"team_member.jsp?team_id=";
	
	/**
	 * 球队信息
	 */
	public static final String TEAM_MSG= HOST+"team_info.jsp?id=";
	
	/**
	 * 球队比赛
	 */
	public static final String TEAM_MATCH = HOST+"list_match.jsp?filter=4&";
	public static final String TEAM_MATCHS = "list_match.jsp?team_id=";
	/**
	 * 球队积分
	 */
	public static final String TEAM_SCORE= "team_score.jsp?team_id=";
	
	public static final String LEAGUE_ROUND= "league_round.jsp";
	
	/**
	 *积分榜
	 */
	public static final String SORCE_BOARD= "http://api.matchapp.example/api/league_score.jsp?league_id=";
	
	/**
	 *射手榜
	 */
	public static final String SHOTER_BOARD="http://api.matchapp.example/api/league_scorer.jsp?league_id=";
	
	/**
	 * 获取用户信息
	 */
	public static final String PERSONAL_GET_USER_INFO=HOST+"get_userinfo.jsp";
	/**
	 * 未读消息
	 */
	public static final String PERSONAL_UNREAD=HOST+"unread.jsp";
	/**
	 * 更新用户信息
	 */
	public static final String PERSONAL_UPDATE_USER_INFO=HOST+"update.jsp";
	/**
	 * 获取用户推送信息
	 */
	public static final String PERSONAL_PUSH_SET=HOST+"push_setting.jsp";
	/**
	 * 导入联系人联赛［球队、联赛、圈子以时间排列］
	 */
	public static final String PERSONAL_LEAGUE_LIST=HOST+"list_league.jsp";
	/**
	 * 导入联系人球队[球队、联赛以时间排列]
	 */
	public static final String PERSONAL_TEAM_LIST=HOST+"list_league_team.jsp";
	
	/**
	 * 导入我关注的立场
	 */
	public static final String PERSONAL_STANDPOINT=HOST+"list_standpoint.jsp";
	
	/**
	 * 我的立场
	 */
	public static final String PERSONAL_MY_PUSH=HOST+"my_push.jsp";
	/**
	 * 关注/取消进入锦鲤圈
	 */
	public static final String PERSONAL_FOCUS=HOST+"focus_action.jsp";
	
	//////////////////////////////////////用户//////////////////////////////////////
	/**
	 * 拉去我的评论
	 */
	public static final String PERSONAL_MY_COMMENTS = HOST+"my_message.jsp";
	/**
	 * 登录
	 */
	public static final String PERSONAL_LOGIN = HOST+"auth.jsp";
	/**
	 * 注册
	 */
	public static final String PERSONAL_REGISTER = HOST+"passwd.jsp";
}
