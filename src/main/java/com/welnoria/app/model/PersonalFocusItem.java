package com.welnoria.app.model;

import java.io.Serializable;

/** A team or league the user follows, as shown in the focus lists. */
public class PersonalFocusItem implements Serializable {
	/** What a focus item is. */
	public enum FocusType {
		TEAM, LEAGUE
	}

	private String id;
	private String name;
	private String icon;
	private FocusType focusType;
	/** the list is in edit mode */
	private boolean edit;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public FocusType getFocusType() {
		return focusType;
	}

	public void setFocusType(FocusType focusType) {
		this.focusType = focusType;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
