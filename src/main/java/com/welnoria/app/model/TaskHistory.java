/*
 * Pairs a ComponentName with a Bundle and parcels both as nested Parcelables. Equality and hashing
 * use the ComponentName alone, so two entries that name the same component are equal whatever
 * their bundles hold.
 */
package com.welnoria.app.model;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 功能:任务历史
 *  
 *
 */
@Deprecated
public class TaskHistory implements Parcelable {

	private ComponentName componentName;
	private Bundle bundle;

	public Bundle getBundle() {
		return bundle;
	}

	public ComponentName getComponentName() {
		return componentName;
	}

	public void setComponentName(ComponentName componentName) {
		this.componentName = componentName;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public String toString() {
		return "TaskHistory [componentName=" + componentName + ", bundle="
				+ bundle + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the component and then the bundle, the same order writeToParcel writes them; each read
	 * uses the class loader of its own type.
	 */
	public TaskHistory(Parcel in) {
		componentName = in.readParcelable(ComponentName.class.getClassLoader());
		bundle = in.readParcelable(Bundle.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(componentName, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

	public static final Creator<TaskHistory> CREATOR = new Creator<TaskHistory>() {
		@Override
		public TaskHistory createFromParcel(Parcel source) {
			return new TaskHistory(source);
		}

		@Override
		public TaskHistory[] newArray(int size) {
			return new TaskHistory[size];
		}
	};

	/**
	 * Any argument that is not a TaskHistory, null included, falls through to Object.equals, which
	 * compares references and so returns false. Otherwise only the components are compared, and
	 * two null components count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TaskHistory)) {
			return super.equals(o);
		}
		ComponentName other = ((TaskHistory) o).getComponentName();
		return other == null ? componentName == null : other.equals(componentName);
	}

	@Override
	public int hashCode() {
		// Hashes only the component, matching equals; a null component gives 0.
		return componentName == null ? 0 : componentName.hashCode();
	}
}
