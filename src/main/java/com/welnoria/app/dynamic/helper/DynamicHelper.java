/*
 * Sends comment uploads and content reports as asynchronous form POSTs through Ion, and turns a
 * match-schedule JSON response into a TeamMatchParent. The two upload methods differ only in
 * whether the comment targets a standpoint_id or a match_id, and both hand the raw exception and
 * JSON straight to the caller's UploadListener. report reacts to the server's reply itself by
 * showing a toast. parseTeamMatchJson reads the header fields, builds the inclusive day list from
 * begin and end with getDateList, and then parseTeamMatch walks the "data" object day by day,
 * filling a flat match list and a sectioned list that has a header row before each day's matches.
 */
package com.welnoria.app.dynamic.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.model.TeamMatch;
import com.welnoria.app.model.TeamMatchParent;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.view.pulllistview.PullPinnedHeaderListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 动态相关的帮助类
 */
public class DynamicHelper {
	//上传接口
	private static final String uploadUrl = "http://api.sports.example/api/create_comment.jsp";
	//举报接口
	private static final String reportUrl = "http://api.sports.example/api/report.jsp";
	
	/**
	 * Receives the Ion callback's exception and JSON exactly as delivered, so either argument may
	 * be null and the implementer must check both.
	 */
	public static abstract class UploadListener{
		abstract public void onResult(Exception e,JsonObject jsonObject);
	}
	
	/*
	 * 上传评论
	 */
	public static void uploadComment(Context context,String standpoint_id,String replyid,String content,String imgUrl,int imgwidth,int imgheight,final UploadListener l){
		// The request is asynchronous and the method returns before any response arrives. When
		// there is no login token an empty string is sent instead, and the image width and height
		// are sent as decimal strings.
		Ion.with(context)
		.load(uploadUrl)
		.setBodyParameter("token", AccountUtils.getLoginToken()!=null?AccountUtils.getLoginToken():"")
		.setBodyParameter("udid", DevUtil.getDeviceId(context))
		.setBodyParameter("standpoint_id", standpoint_id)
		.setBodyParameter("reply", replyid)
		.setBodyParameter("imgUrl", imgUrl)
		.setBodyParameter("imgwidth", imgwidth+"")
		.setBodyParameter("imgheight", imgheight+"")
		.setBodyParameter("content", content)
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				// A null listener makes the upload fire-and-forget.
				if(l!=null)l.onResult(e, result);
			}
		});
	}
	
	/*
	 * 上传比赛评论
	 */
	public static void uploadCommentForMatch(Context context,String mid,String replyid,String content,String imgUrl,int imgwidth,int imgheight,final UploadListener l){
		// Uses the same endpoint and fields as uploadComment, but the comment is keyed by match_id
		// instead of standpoint_id.
		Ion.with(context)
		.load(uploadUrl)
		.setBodyParameter("token", AccountUtils.getLoginToken()!=null?AccountUtils.getLoginToken():"")
		.setBodyParameter("udid", DevUtil.getDeviceId(context))
		.setBodyParameter("match_id", mid)
		.setBodyParameter("reply", replyid)
		.setBodyParameter("content", content)
		.setBodyParameter("imgUrl", imgUrl)
		.setBodyParameter("imgwidth", imgwidth+"")
		.setBodyParameter("imgheight", imgheight+"")
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject result) {
				if(l!=null)l.onResult(e, result);
			}
		});
	}
	
	
	/*
	 * 举报
	 */
	public static void report(final Context context,String type,String contentId){
		Ion.with(context)
		.load(reportUrl)
		.setBodyParameter("udid", DevUtil.getDeviceId(context))
		.setBodyParameter("type", type)
		.setBodyParameter("id", contentId)
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception arg0, JsonObject jsonObject) {
				Log.v("ly","举报 post : "+jsonObject);
				// A "code" of 0 counts as success; any other code shows the server's "message". A
				// null response, such as after a transport error, shows nothing, because the
				// exception argument is never examined.
				if(jsonObject!=null&&jsonObject.get("code")!=null&&jsonObject.get("code").getAsInt()==0){
					ToastUtils.show(context, "举报成功 ");
				}else if(jsonObject!=null){
					ToastUtils.show(context, jsonObject.get("message").getAsString());
				}
			}
		});
	}
	
	/*
	 * 分析TeamMatch数据
	 */
	public static TeamMatchParent parseTeamMatchJson(JsonObject jsonObject){
		// Returns null for null input. Each of the keys begin, end, code and to is read with
		// get(...).getAs..., so the response is expected to carry all of them.
		TeamMatchParent parent = null;
		if(jsonObject!=null){
			parent = new TeamMatchParent();
			parent.setBegin(jsonObject.get("begin").getAsString());
			parent.setEnd(jsonObject.get("end").getAsString());
			parent.setCode(jsonObject.get("code").getAsInt());
			parent.setTo(jsonObject.get("to").getAsString());
			// The day strings double as the keys of the "data" object, so they must be in the same
			// yyyy-MM-dd form the server uses.
			List<String> dateList = getDateList(parent.getBegin(), parent.getEnd());
			JsonObject o = jsonObject.getAsJsonObject("data");
			parseTeamMatch(parent, o, dateList);
		}
		return parent;
	}
	/*
	 * 分析josn串
	 */
	private static void parseTeamMatch(TeamMatchParent parent,JsonObject jsonObject,List<String> dateList){
		// Nothing happens if any argument is null. If the day list is empty, data and lists are
		// never set on the parent.
		if(parent!=null&&jsonObject!=null&&dateList!=null){
			int length = dateList.size();
			if(length>0){
				List<TeamMatch> data = new ArrayList<TeamMatch>();
				List<PullPinnedHeaderListItem> lists = new ArrayList<PullPinnedHeaderListItem>();
				parent.setData(data);
				parent.setLists(lists);
				for(int i=0;i<length;i++){
					// Each day key maps to an array of matches, and days absent from "data" are
					// skipped.
					JsonArray array = jsonObject.getAsJsonArray(dateList.get(i));
					if(array!=null){
						int size = array.size();
						if(size>0){
							for(int j=0;j<size;j++){
								JsonObject obj = array.get(j).getAsJsonObject();
								TeamMatch teamMatch = getTeamMatch(obj, dateList.get(i));
								if(teamMatch!=null){
									// A type-1 header carrying the date goes before the first
									// match of each day, and type-0 items wrap matches. Example:
									// days A and B with two and zero matches give lists = [header
									// A, match, match] and data = [match, match].
									if(j==0){
										lists.add(new PullPinnedHeaderListItem(1, dateList.get(i)));
									}
									lists.add(new PullPinnedHeaderListItem(0, teamMatch));
									data.add(teamMatch);
								}
							}
							
						}
					}
				}
				
			}
		}
		
	}
	
	private static TeamMatch getTeamMatch(JsonObject jsonObject,String date){
		TeamMatch teamMatch = null;
		if(jsonObject!=null){
			teamMatch = new TeamMatch();
			// Copies fields one-to-one from the JSON keys: ids, names and scores as strings, live
			// and state as ints, and time as a long.
			teamMatch.setId(jsonObject.get("id").getAsString());
			teamMatch.setLeague(jsonObject.get("league").getAsString());
			teamMatch.setLive(jsonObject.get("live").getAsInt());
			teamMatch.setRound(jsonObject.get("round").getAsString());
			teamMatch.setState(jsonObject.get("state").getAsInt());
			teamMatch.setTeamIcon1(jsonObject.get("team_icon1").getAsString());
			teamMatch.setTeamIcon2(jsonObject.get("team_icon2").getAsString());
			teamMatch.setTeamId1(jsonObject.get("team_id1").getAsString());
			teamMatch.setTeamId2(jsonObject.get("team_id2").getAsString());
			teamMatch.setTeamName1(jsonObject.get("team_name1").getAsString());
			teamMatch.setTeamName2(jsonObject.get("team_name2").getAsString());
			teamMatch.setTeamScore1(jsonObject.get("team_score1").getAsString());
			teamMatch.setTeamScore2(jsonObject.get("team_score2").getAsString());
			teamMatch.setTime(jsonObject.get("time").getAsLong());
		}
		return teamMatch;
	}
	
	/*
	 * @begin：yyyy-MM-dd
	 * @end：yyyy-MM-dd
	 * 获得以begin开始end结束的所有日期,包括begin和end
	 */
	private static List<String> getDateList(String begin,String end){
		// Returns null when either bound is null or fails to parse, because the parse exception is
		// caught and only printed.
		List<String> dateList = null;
		if(begin!=null&&end!=null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			try {
				Date bDate = sdf.parse(begin);
				Date eDate = sdf.parse(end);
				if(bDate!=null&&eDate!=null){
					dateList = new ArrayList<String>();
					String mDate = null;
					// begin and end are stored exactly as passed, not reformatted; only the days
					// between them come from sdf.format.
					dateList.add(begin);
					Calendar cal = Calendar.getInstance();
					cal.setTime(bDate);
					mDate = begin;
					boolean bContinue = true; 
					// Each pass advances one day and adds it only while it is strictly before end,
					// so end itself is never added here.
					while(bContinue){
						cal.add(Calendar.DAY_OF_MONTH, 1);
						if(eDate.after(cal.getTime())){
							mDate = sdf.format(cal.getTime());
							dateList.add(mDate);
						}else{
							break;
						}
					}
					// end is appended only if it is later than begin. Example: begin on day d and
					// end on day d+2 give [d, d+1, d+2]; begin equal to end gives [begin] only,
					// and an end before begin also leaves just [begin].
					if(eDate.after(bDate))dateList.add(end);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dateList;
	}
}
