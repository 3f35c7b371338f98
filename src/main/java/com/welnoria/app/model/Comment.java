package com.welnoria.app.model;

import com.welnoria.app.model.update.BaseData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A reply (floor) to a post, or in version B also to a match; sorts newest first (BaseData). */
public class Comment extends BaseData implements Serializable {
	private int id;
	/** id of the post replied to */
	private int tid;
	private int floor;
	private String anon;
	private int approval;
	/** content elements, each a map with a "type" */
	private List<Map<String, Object>> content;
	/** the comment this one answers */
	private Comment reply;
	/** the post replied to */
	private Post topic;
	private User user;
	/** version B: the match commented on (its id in mid), or the system message answered */
	private Match match;
	private int mid;
	private ServerMessage message;
	/** version B: the team the commenter supports (0 none) and its icon */
	private int ufavorer;
	private String favorTeamIcon;
	/** version A: a page of comments (the envelope's "data") */
	private List<Contents> data;
	/** screen state: the content has been shown */
	private transient boolean loaded;
	/** screen state: the content is being loaded */
	private transient boolean loading;

	public int getId() {
		return id;
	}

	public int getTid() {
		return tid;
	}

	public int getFloor() {
		return floor;
	}

	public String getAnon() {
		return anon;
	}

	public int getApproval() {
		return approval;
	}

	public void setApproval(int approval) {
		this.approval = approval;
	}

	public List<Map<String, Object>> getContent() {
		return content;
	}

	public Comment getReply() {
		return reply;
	}

	public Post getTopic() {
		return topic;
	}

	public User getUser() {
		return user;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public int getMid() {
		return mid;
	}

	public ServerMessage getMessage() {
		return message;
	}

	public int getUfavorer() {
		return ufavorer;
	}

	public String getFavorTeamIcon() {
		return favorTeamIcon;
	}

	public List<Contents> getData() {
		return data;
	}

	/** A comment as the oldest (version A) pages kept it: plain text, one picture, the writer's name and head. */
	public static class Contents implements Serializable {
		private String content;
		/** seconds */
		private long date;
		private String imageUrl;
		private int floor;
		private String nickname;
		private String uhead;
		private int id;
		private int uid;
		private int imageWidth;
		private int imageHeight;
		/** the comment this one answers */
		private Reply reply;
		/** screen state: the picture is being downloaded, or has been */
		private transient boolean loading;
		private transient boolean imageLoaded;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getFloor() {
			return floor;
		}

		public void setFloor(int floor) {
			this.floor = floor;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUhead() {
			return uhead;
		}

		public void setUhead(String uhead) {
			this.uhead = uhead;
		}

		public int getId() {
			return id;
		}

		public int getUid() {
			return uid;
		}

		public int getImageWidth() {
			return imageWidth;
		}

		public int getImageHeight() {
			return imageHeight;
		}

		public Reply getReply() {
			return reply;
		}

		public boolean isLoading() {
			return loading;
		}

		public void setLoading(boolean loading) {
			this.loading = loading;
		}

		public boolean isImageLoaded() {
			return imageLoaded;
		}

		public void setImageLoaded(boolean imageLoaded) {
			this.imageLoaded = imageLoaded;
		}
	}

	/** The comment a version-A comment answers: its floor and writer's name. */
	public static class Reply implements Serializable {
		private int floor;
		private String nickname;

		public int getFloor() {
			return floor;
		}

		public String getNickname() {
			return nickname;
		}
	}
}
