/*
 * Gives one database session its own set of DAOs, one for each table, built from per-session
 * copies of the master's DaoConfig objects. The constructor copies each config and starts its
 * identity scope. It then creates each DAO with that config and this session, and registers the
 * DAO under its entity class so the base session's generic methods can find it. The cached
 * entities live in the identity scopes of those copies, which clear() empties, and the getters
 * hand out the DAOs for direct use.
 */
package com.welnoria.app.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.io.Serializable;
import java.util.Map;

public class DaoSession extends AbstractDaoSession implements Serializable{
	private static final long serialVersionUID = 4492310507483897266L;
	/**
	 * Holds one copy of the master's config per table. Each copy carries the identity scope that
	 * caches this session's entities for that table.
	 */
	private final DaoConfig supportDaoConfig;
	private final DaoConfig unSupportDaoConfig;
	private final DaoConfig matchFocusDaoConfig;
	private final DaoConfig postFollowDaoConfig;
	private final DaoConfig pushSettingDaoConfig;
	private final DaoConfig associationFollowDaoConfig;
	private final DaoConfig userFollowConfig;
	private final DaoConfig associationSearchConfig;
	private final DaoConfig commentApprovalConfig;
	private final DaoConfig keywordFocusDaoConfig;
	private final DaoConfig leagueFocusDaoConfig;
	private final DaoConfig teamFocusDaoConfig;
	private final DaoConfig terminalCollectDaoConfig;

	/**
	 * Created once in the constructor and returned unchanged by the getters, so all callers of a
	 * session share these DAO instances and their caches.
	 */
	private final PostSupportDao supportDao;
	private final PostUnSupportDao unSupportDao;
	private final MatchFocusDao matchFocusDao;
	private final PostFollowDao postFollowDao;
	private final PushSettingDao pushSettingDao;
	private final AssociationFocusDao associationFocusDao;
	private final UserFollowDao userFollowDao;
	private final AssociationSearchDao associationSearchDao;
	private final CommentApprovalDao commentApprovalDao;
	private final KeywordFocusDao keywordFocusDao;
	private final LeagueFocusDao leagueFocusDao;
	private final TeamFocusDao teamFocusDao;
	private final TerminalCollectDao terminalCollectDao;

	/**
	 * type decides how every DAO in this session caches entities. daoConfigMap must hold an entry
	 * for each of the DAO classes listed below.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// Cloning keeps initIdentityScope from changing the config held in the master's map, so
		// sessions opened with different scope types do not share one cache.
		supportDaoConfig = daoConfigMap.get(PostSupportDao.class).clone();
		supportDaoConfig.initIdentityScope(type);
		unSupportDaoConfig = daoConfigMap.get(PostUnSupportDao.class).clone();
		unSupportDaoConfig.initIdentityScope(type);
		matchFocusDaoConfig = daoConfigMap.get(MatchFocusDao.class).clone();
		matchFocusDaoConfig.initIdentityScope(type);
		postFollowDaoConfig = daoConfigMap.get(PostFollowDao.class).clone();
		postFollowDaoConfig.initIdentityScope(type);
		pushSettingDaoConfig = daoConfigMap.get(PushSettingDao.class).clone();
		pushSettingDaoConfig.initIdentityScope(type);
		associationFollowDaoConfig = daoConfigMap.get(
				AssociationFocusDao.class).clone();
		associationFollowDaoConfig.initIdentityScope(type);
		userFollowConfig = daoConfigMap.get(UserFollowDao.class).clone();
		userFollowConfig.initIdentityScope(type);
		associationSearchConfig = daoConfigMap.get(
				AssociationSearchDao.class).clone();
		associationSearchConfig.initIdentityScope(type);
		commentApprovalConfig = daoConfigMap.get(
				CommentApprovalDao.class).clone();
		commentApprovalConfig.initIdentityScope(type);
		keywordFocusDaoConfig = daoConfigMap.get(KeywordFocusDao.class).clone();
		keywordFocusDaoConfig.initIdentityScope(type);
		leagueFocusDaoConfig = daoConfigMap.get(LeagueFocusDao.class).clone();
		leagueFocusDaoConfig.initIdentityScope(type);
		teamFocusDaoConfig = daoConfigMap.get(TeamFocusDao.class).clone();
		teamFocusDaoConfig.initIdentityScope(type);
		terminalCollectDaoConfig = daoConfigMap.get(TerminalCollectDao.class).clone();
		terminalCollectDaoConfig.initIdentityScope(type);

		// The DAOs are built only after every config has its identity scope, because each DAO
		// takes its cache from the config passed in.
		supportDao = new PostSupportDao(supportDaoConfig, this);
		unSupportDao = new PostUnSupportDao(unSupportDaoConfig, this);
		matchFocusDao = new MatchFocusDao(matchFocusDaoConfig, this);
		postFollowDao = new PostFollowDao(postFollowDaoConfig, this);
		pushSettingDao = new PushSettingDao(pushSettingDaoConfig, this);
		associationFocusDao = new AssociationFocusDao(associationFollowDaoConfig, this);
		userFollowDao = new UserFollowDao(userFollowConfig, this);
		associationSearchDao = new AssociationSearchDao(associationSearchConfig, this);
		commentApprovalDao =  new CommentApprovalDao(commentApprovalConfig, this);
		keywordFocusDao = new KeywordFocusDao(keywordFocusDaoConfig, this);
		leagueFocusDao = new LeagueFocusDao(leagueFocusDaoConfig, this);
		teamFocusDao = new TeamFocusDao(teamFocusDaoConfig, this);
		terminalCollectDao = new TerminalCollectDao(terminalCollectDaoConfig, this);

		// Registration by entity class lets session calls such as insert or load pick the DAO from
		// the object's class. An entity class missing here has no DAO to route to.
		registerDao(PostSupport.class, supportDao);
		registerDao(PostUnSupport.class, unSupportDao);
		registerDao(MatchFocus.class, matchFocusDao);
		registerDao(PostFollow.class, postFollowDao);
		registerDao(PushSetting.class, pushSettingDao);
		registerDao(AssociationFocus.class, associationFocusDao);
		registerDao(UserFollow.class, userFollowDao);
		registerDao(AssociationSearch.class, associationSearchDao);
		registerDao(CommentApproval.class, commentApprovalDao);
		registerDao(KeywordFocus.class, keywordFocusDao);
		registerDao(LeagueFocus.class, leagueFocusDao);
		registerDao(TeamFocus.class, teamFocusDao);
		registerDao(TerminalCollect.class, terminalCollectDao);
	}

	/**
	 * Drops every cached entity from all identity scopes. Later loads read from the database again
	 * and return new objects, while objects already handed out are not touched.
	 */
	public void clear() {
		supportDaoConfig.getIdentityScope().clear();
		unSupportDaoConfig.getIdentityScope().clear();
		matchFocusDaoConfig.getIdentityScope().clear();
		postFollowDaoConfig.getIdentityScope().clear();
		pushSettingDaoConfig.getIdentityScope().clear();
		associationFollowDaoConfig.getIdentityScope().clear();
		userFollowConfig.getIdentityScope().clear();
		associationSearchConfig.getIdentityScope().clear();
		commentApprovalConfig.getIdentityScope().clear();
		keywordFocusDaoConfig.getIdentityScope().clear();
		leagueFocusDaoConfig.getIdentityScope().clear();
		teamFocusDaoConfig.getIdentityScope().clear();
		terminalCollectDaoConfig.getIdentityScope().clear();
	}

	/**
	 * Each getter returns the DAO created in the constructor, the same instance every time for
	 * this session.
	 */
	public PostSupportDao getSupportDao() {
		return supportDao;
	}

	public PostUnSupportDao getUnSupportDao() {
		return unSupportDao;
	}

	public MatchFocusDao getMatchFocusDao() {
		return matchFocusDao;
	}

	public PostFollowDao getPostFollowDao() {
		return postFollowDao;
	}

	public PushSettingDao getPushSettingDao() {
		return pushSettingDao;
	}

	public AssociationFocusDao getAssociationFocusDao() {
		return associationFocusDao;
	}

	public UserFollowDao getUserFollowDao() {
		return userFollowDao;
	}

	public AssociationSearchDao getAssociationSearchDao() {
		return associationSearchDao;
	}

	public CommentApprovalDao getCommentApprovalDao() {
		return commentApprovalDao;
	}

	public KeywordFocusDao getKeywordFocusDao() {
		return keywordFocusDao;
	}

	public LeagueFocusDao getLeagueFocusDao() {
		return leagueFocusDao;
	}

	public TeamFocusDao getTeamFocusDao() {
		return teamFocusDao;
	}

	public TerminalCollectDao getTerminalCollectDao() {
		return terminalCollectDao;
	}
}
