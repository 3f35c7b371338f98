package com.welnoria.app.model.update;

/** A team's members by position (/match/api/team_member.jsp). */
public class TeamMemberWrapper {
	private TeamMember list;

	public TeamMember getList() {
		return list;
	}
}
