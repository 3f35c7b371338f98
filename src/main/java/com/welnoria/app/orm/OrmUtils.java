/*
 * Describes a set of greenDAO entities with the generator library and writes Java sources for them
 * into a directory given by a relative path. It is meant to run as a code-generation step rather
 * than inside the app's database code.
 */
package com.welnoria.app.orm;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class OrmUtils {

	
	/**
	 * Builds the schema, adds the entities, then calls generateAll. Any exception from generation
	 * is printed and not rethrown, so a failed run still returns normally.
	 */
	public static void  creatAnyTable() {																	
		Schema schema = new Schema(100, "com.welnoria.app.orm");
		if(schema!=null)
		{
			addUserCreatTable(schema);
			try {
				new DaoGenerator().generateAll(schema, "../welnoria/welnoria-android/welnoria-android/src/");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void addUserCreatTable(Schema schema) {
		addSupportTable(schema);
		addUnSupportTable(schema);
		addLeagueFocusTab(schema);
		addTeamFocusTab(schema);
		addMatchFocusTab(schema);
		addAssociationTable(schema);
	}

	/**
	 * Each add method declares one entity with its table name, an id property and one string
	 * property.
	 */
	private static void addAssociationTable(Schema schema) {
		Entity support = schema.addEntity("AssociationSearch");
		support.setTableName("association_search");
		support.addIdProperty();
		support.addStringProperty("stanpointId");
	}

	private static void addSupportTable(Schema schema) {
		Entity support = schema.addEntity("PostSupport");
		support.setTableName("support");
		support.addIdProperty();
		support.addStringProperty("stanpointId");
	}
	private static void addUnSupportTable(Schema schema) {
		Entity unSupport = schema.addEntity("PostUnSupport");
		unSupport.setTableName("unsupport");
		unSupport.addIdProperty();
		unSupport.addStringProperty("stanpointId");
	}
	/**
	 * 联赛表
	 * @param schema
	 */
	private static void addLeagueFocusTab(Schema schema) {
		Entity unSupport = schema.addEntity("LeagueFocus");
		unSupport.setTableName("league_focus");
		unSupport.addIdProperty();
		unSupport.addStringProperty("leagueId");
		
	}
	private static void addTeamFocusTab(Schema schema) {
		Entity unSupport = schema.addEntity("TeamFocus");
		unSupport.setTableName("team_focus");
		unSupport.addIdProperty();
		unSupport.addStringProperty("teamId");
		
	}
	/**
	 * 比赛关注
	 * @param schema
	 */
	private static void addMatchFocusTab(Schema schema) {
		Entity unSupport = schema.addEntity("MatchFocus");
		unSupport.setTableName("match_focus");
		unSupport.addIdProperty();
		unSupport.addStringProperty("matchId");
	}

}
