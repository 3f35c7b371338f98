package com.welnoria.app.model.update;

/**
 * Base for records that sort by their create value, newest first.
 */
public abstract class BaseData implements Comparable<BaseData>{
	public long create;

	public long getCreate() {
		return create;
	}

	public void setCreate(long create) {
		this.create = create;
	}

	@Override
	public int compareTo(BaseData another) {
		return new Long(another.getCreate()).compareTo(this.getCreate());
	}

}
