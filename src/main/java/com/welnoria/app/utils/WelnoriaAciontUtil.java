/*
 * Routes a tap on feed, message or link content to a screen through JumpUtils. The four
 * jumpWithActionName overloads share one rule. A url containing "qiumiaction" is a command: its
 * prefix picks a native screen, and its parameter value gives the id. Any other url opens in the
 * in-app web screen, unless it carries "#browser" without "#welnoriaWithRefresh"; then it goes to
 * an external ACTION_VIEW intent. When a ServerMessage has no url, jumpToWithTypeById picks a
 * screen from the numeric type and tid. jumpToWithType instead decodes a Hotest's JSON data with
 * Gson into the model that matches its type.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.StringUtil;
import com.welnoria.app.util.LogUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welnoria.app.dynamic.ui.HotestStandpointListUpgradeFragment.HotestType;
import com.welnoria.app.model.update.Associations;
import com.welnoria.app.model.GroupGame;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.model.update.Match;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.Square;
import com.welnoria.app.model.ServerMessage;

public class WelnoriaAciontUtil {

	private static String TAG = "WelnoriaAciontUtil";

	/**
	 * 根据url 路径跳转到相关页面
	 * 
	 * @param activity
	 * @param hotest
	 */
	public static void jumpWithActionName(Activity activity, Hotest hotest) {
		// A null hotest or a blank url does nothing here, unlike the ServerMessage overload, which
		// reads its argument without a check.
		if (hotest != null) {
			String url = hotest.getUrl();
			if (url != null && url.trim().length() > 0) {

				//判断是不是命令
				if (url.contains("qiumiaction")) {
					//获取命令关键字后面的后面的参数字符
					String cmd = StringUtil.getUrlParam(url);
					// The concatenation makes id a String whatever getUrlParamValue returns. A
					// blank value ends the command at the check below, so no screen opens.
					String id = "" + StringUtil.getUrlParamValue(cmd);

					if (id != null && id.trim().length() > 0) {
						if (url.startsWith("qiumiaction://topic?")) {
							JumpUtils.toSearchResultActivity(activity, id);

						} else if (url.startsWith("qiumiaction://match?")) {

							JumpUtils.toMacthActivity(activity, id);
						} else if (url.startsWith("qiumiaction://team?")) {
							JumpUtils.toTeamTerminalActivity(activity, id);
						} else if (url.startsWith("qiumiaction://attitude?")) { // 点击的是立场圈的话，跳转向对应的立场ID列表就好
							// The extra arguments 1 and 0 are passed as given. jumpToWithTypeById
							// passes -1 instead of 1 to this same screen.
							JumpUtils.toStandpointTerminalActivity(activity, id, 1, 0);
						} else if (url.startsWith("qiumiaction://usercenter?")) {
							JumpUtils.toPersonalTerminalActivity(activity, id);

						} else if (url.startsWith("qiumiaction://activity?")) {
							// 不处理
						} else if (url.startsWith("qiumiaction://taglist")) {
							//TODO 这是专题页面话题的列表 需要支持 现在地址跳到搜索
							JumpUtils.toSearchResultActivity(activity, id);
						} else if (url.startsWith("qiumiaction://squareattitudelist")) {
							JumpUtils.toSquareTerminalUpgradeActivity(activity, id);

						} else if (url.startsWith("qiumiaction://exchange")) {
							// The exchange command uses no id, but it still runs only after the id
							// check above has passed.
							JumpUtils.toGoldGoodsActivity(activity);
						}

					}
				} else {

					// "#welnoriaWithRefresh" is tested first, so a url carrying both markers opens
					// in-app, not in the browser.
					if (url.contains("#welnoriaWithRefresh")) {
						// The title is null here because a Hotest carries none; the String
						// overloads pass their title on.
						JumpUtils.toWebActivity(activity, url, null);
					} else if (url.contains("#browser")) {
						// uri stays null when the url fails StringUtil.isUrl or Uri.parse throws.
						// The user then sees a toast and nothing is started.
						Uri uri = null;
						//如果数据是网址
						try {
							if (StringUtil.isUrl(url)) {
								uri = Uri.parse(url);
							} else {
								Toast.makeText(activity, "对不起，这是不能识别的URL",Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(activity, "Uri解析失败",Toast.LENGTH_SHORT).show();
						}

						if (uri != null) {
							// ACTION_VIEW with the parsed uri lets the system pick an app that
							// handles the url.
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(it);
						}

					} else {
						JumpUtils.toWebActivity(activity, url, null);
					}
				}

			}

		}
	}

	/**
	 * 根据url 路径跳转到相关页面
	 * 
	 * @param activity
	 * @param url
	 * @param title
	 */
	public static void jumpWithActionName(Activity activity, String url,
			String title) {
		// The title is logged before the url is checked, and it is passed to the in-app web screen
		// in both web branches.
		LogUtil.i(TAG, title);
		if (url != null && url.trim().length() > 0) {
			//判断是不是命令
			if (url.contains("qiumiaction")) {
				
				//获取命令关键字后面的后面的参数字符
				String cmd = StringUtil.getUrlParam(url);
				String id = "" + StringUtil.getUrlParamValue(cmd);

				if (id != null && id.trim().length() > 0) {
					if (url.startsWith("qiumiaction://topic?")) {
						JumpUtils.toSearchResultActivity(activity, id);

					} else if (url.startsWith("qiumiaction://match?")) {
						JumpUtils.toMacthActivity(activity, id);
					} else if (url.startsWith("qiumiaction://team?")) {
						JumpUtils.toTeamTerminalActivity(activity, id);
					} else if (url.startsWith("qiumiaction://attitude?")) { // 点击的是立场圈的话，跳转向对应的立场ID列表就好

						JumpUtils.toStandpointTerminalActivity(activity, id, 1,
								0);
					} else if (url.startsWith("qiumiaction://usercenter?")) {
						JumpUtils.toPersonalTerminalActivity(activity, id);

					} else if (url.startsWith("qiumiaction://activity?")) {
						// 不处理
					} else if (url.startsWith("qiumiaction://taglist")) {
						JumpUtils.toSearchResultActivity(activity, id);
					} else if (url.startsWith("qiumiaction://squareattitudelist")) {
						JumpUtils.toSquareTerminalUpgradeActivity(activity, id);
					} else if (url.startsWith("qiumiaction://exchange")) {
						JumpUtils.toGoldGoodsActivity(activity);
					}

				}
			} else {

				if (url.contains("#welnoriaWithRefresh")) {

					JumpUtils.toWebActivity(activity, url, title);
				} else if (url.contains("#browser")) {
					Uri uri = null;
					//如果数据是网址
					try {
						if (StringUtil.isUrl(url)) {
							uri = Uri.parse(url);
						} else {
							Toast.makeText(activity, "对不起，这是不能识别的URL",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(activity, "Uri解析失败", Toast.LENGTH_SHORT)
								.show();
					}

					if (uri != null) {
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(it);
					}

				} else {
					JumpUtils.toWebActivity(activity, url, title);
				}

			}
		}
	}

	/**
	 * 根据url 路径跳转到相关页面
	 * 
	 * @param context
	 * @param url
	 * @param title
	 */
	public static void jumpWithActionName(Context context, String url,
			String title) {
		// Uses the same routing as the Activity overload, for callers that hold only a Context.
		// JumpUtils receives that Context, and the browser intent is started from it.
		LogUtil.i(TAG, title);
		if (url != null && url.trim().length() > 0) {
			//判断是不是命令
			if (url.contains("qiumiaction")) {
				//获取命令关键字后面的后面的参数字符
				String cmd = StringUtil.getUrlParam(url);
				String id = "" + StringUtil.getUrlParamValue(cmd);

				if (id != null && id.trim().length() > 0) {
					if (url.startsWith("qiumiaction://topic?")) {
						JumpUtils.toSearchResultActivity(context, id);

					} else if (url.startsWith("qiumiaction://match?")) {
						JumpUtils.toMacthActivity(context, id);
					} else if (url.startsWith("qiumiaction://team?")) {
						JumpUtils.toTeamTerminalActivity(context, id);
					} else if (url.startsWith("qiumiaction://attitude?")) { // 点击的是立场圈的话，跳转向对应的立场ID列表就好

						JumpUtils.toStandpointTerminalActivity(context, id, 1,
								0);
					} else if (url.startsWith("qiumiaction://usercenter?")) {
						JumpUtils.toPersonalTerminalActivity(context, id);

					} else if (url.startsWith("qiumiaction://activity?")) {
						// 不处理
					} else if (url.startsWith("qiumiaction://taglist")) {
						//TODO 这是专题页面话题的列表 需要支持 现在地址跳到搜索
						JumpUtils.toSearchResultActivity(context, id);
					} else if (url.startsWith("qiumiaction://squareattitudelist")) {
						JumpUtils.toSquareTerminalUpgradeActivity(context, id);
					} else if (url.startsWith("qiumiaction://exchange")) {
						JumpUtils.toGoldGoodsActivity(context);
					}

				}
			} else {
				if (url.contains("#welnoriaWithRefresh")) {
					JumpUtils.toWebActivity(context, url, title);
				} else if (url.contains("#browser")) {
					Uri uri = null;
					//如果数据是网址
					try {
						if (StringUtil.isUrl(url)) {
							uri = Uri.parse(url);
						} else {
							Toast.makeText(context, "对不起，这是不能识别的URL",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, "Uri解析失败",
								Toast.LENGTH_SHORT).show();
					}

					if (uri != null) {
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(it);
					}

				} else {
					JumpUtils.toWebActivity(context, url, title);
				}
			}
		}
	}

	/**
	 * 根据url 路径跳转到相关页面，无url时按类型和对象ID跳转
	 * 
	 * @param activity
	 * @param systemMessage
	 */
	public static void jumpWithActionName(Activity activity,
			ServerMessage systemMessage) {

		String url = systemMessage.getUrl();
		if (url != null && url.trim().length() > 0) {
			//判断是不是命令
			if (url.contains("qiumiaction")) {
				//获取命令关键字后面的后面的参数字符
				String cmd = StringUtil.getUrlParam(url);
				String id = "" + StringUtil.getUrlParamValue(cmd);

				if (id != null && id.trim().length() > 0) {
					if (url.startsWith("qiumiaction://topic?")) {
						JumpUtils.toSearchResultActivity(activity, id);

					} else if (url.startsWith("qiumiaction://match?")) {
						JumpUtils.toMacthActivity(activity, id);
					} else if (url.startsWith("qiumiaction://team?")) {
						JumpUtils.toTeamTerminalActivity(activity, id);
					} else if (url.startsWith("qiumiaction://attitude?")) { // 点击的是立场圈的话，跳转向对应的立场ID列表就好

						JumpUtils.toStandpointTerminalActivity(activity, id, 1,
								0);
					} else if (url.startsWith("qiumiaction://usercenter?")) {
						JumpUtils.toPersonalTerminalActivity(activity, id);

					} else if (url.startsWith("qiumiaction://activity?")) {
						// 不处理
					} else if (url.startsWith("qiumiaction://taglist")) {
						//TODO 这是专题页面话题的列表 需要支持 现在地址跳到搜索
						JumpUtils.toSearchResultActivity(activity, id);
					} else if (url.startsWith("qiumiaction://squareattitudelist")) {
						JumpUtils.toSquareTerminalUpgradeActivity(activity, id);
					} else if (url.startsWith("qiumiaction://exchange")) {
						JumpUtils.toGoldGoodsActivity(activity);
					}

				}
			} else {

				if (url.contains("#welnoriaWithRefresh")) {
					JumpUtils.toWebActivity(activity, url, null);
				} else if (url.contains("#browser")) {
					Uri uri = null;
					//如果数据是网址
					try {
						if (StringUtil.isUrl(url)) {
							uri = Uri.parse(url);
						} else {
							Toast.makeText(activity, "对不起，这是不能识别的URL",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(activity, "Uri解析失败", Toast.LENGTH_SHORT)
								.show();
					}

					if (uri != null) {
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(it);
					}

				} else {
					JumpUtils.toWebActivity(activity, url, null);
				}
			}

		} else {
			// A message without a url falls back to its type code and tid, so routing then depends
			// only on those two numbers.
			jumpToWithTypeById(activity, systemMessage.getType(),
					systemMessage.getTid());
		}

	}

	/**
	 * 根据类型和对象ID 进入相关处理
	 * 
	 * @param context
	 * @param type
	 * @param tid
	 */
	public static void jumpToWithTypeById(Activity context, int type, int tid) {
		// Each type is compared with its HotestType code in order. Only StandpointPost, Match and
		// Square open a screen; the other listed types, and any unlisted code, do nothing.
		if (type == HotestType.StandpointPost.getCode()) {
			// tid becomes text by concatenation, so tid 42 becomes "42". -1 and 0 are fixed extra
			// arguments.
			JumpUtils.toStandpointTerminalActivity(context, "" + tid, -1, 0);
		} else if (type == HotestType.GroupGame.getCode()) {
		} else if (type == HotestType.Match.getCode()) {
			JumpUtils.toMacthActivity(context, "" + tid);
		} else if (type == HotestType.Square.getCode()) {
			JumpUtils.toSquareTerminalUpgradeActivity(context, "" + tid);
		} else if (type == HotestType.Associations.getCode()) {
		} else if (type == HotestType.Link.getCode()) {
		} else if (type == HotestType.Unkown.getCode()) {

		}
	}

	/**
	 * 根据类型和数据 进入相关处理
	 * 
	 * @param context
	 * @param hotest
	 */
	public static void jumpToWithType(Context context, Hotest hotest) {
		// hotest must be non-null. context must be an Activity for every type that jumps, because
		// each of those branches casts it.
		int type = hotest.getType();
		// One Gson per call parses the data string into the model for the type, so the data must
		// be JSON in that model's shape.
		Gson gson = new Gson();
		if (type == HotestType.StandpointPost.getCode()) {
			Post post = gson.fromJson(hotest.getData(), Post.class);

			// StandpointPost passes the decoded Post object itself, where jumpToWithTypeById
			// passes only an id string.
			JumpUtils.toStandpointTerminalActivity((Activity) context, post,
					-1, 0);
		} else if (type == HotestType.GroupGame.getCode()) {
			GroupGame groupGame = gson.fromJson(hotest.getData(),
					GroupGame.class);
			// The GroupGame data supplies a url, which opens in the in-app web screen with no
			// title.
			JumpUtils.toWebActivity((Activity) context,
					groupGame.getUrl(), null);
		} else if (type == HotestType.Match.getCode()) {
			Match match = gson.fromJson(hotest.getData(), Match.class);
			// The match id is turned into text by concatenation before it is passed on.
			JumpUtils.toMacthActivity((Activity) context,
					match.getId() + "");
		} else if (type == HotestType.Square.getCode()) {
			Square square = gson.fromJson(hotest.getData(), Square.class);
			// Square passes the decoded Square object rather than an id string.
			JumpUtils.toSquareTerminalUpgradeActivity((Activity) context,
					square);
		} else if (type == HotestType.Associations.getCode()) {
			Associations associations = gson.fromJson(hotest.getData(),
					Associations.class);
			// todo skip
		} else if (type == HotestType.Link.getCode()) {
			// Link uses the Hotest's own url, not its data, and opens it in the in-app web screen
			// with no title.
			JumpUtils.toWebActivity((Activity) context,
					hotest.getUrl(), null);
		} else if (type == HotestType.Unkown.getCode()) {

		}

	}

}
