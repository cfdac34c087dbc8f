/*
 * Carries one breadcrumb step, a display name plus an arbitrary payload, and makes it Parcelable.
 * The payload is written and read with Java serialization, so data must be Serializable or null.
 */
package com.galveza.android.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RouteEntity implements Parcelable {

	public String name;
	public Object data;

	public RouteEntity(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	private RouteEntity(Parcel in) {
		name = in.readString();
		data = in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// String.valueOf turns a null name into the text "null", so a null name comes back as that
		// string after unparceling.
		dest.writeString(String.valueOf(name));
		dest.writeSerializable((Serializable)data);
	}

	public static final Parcelable.Creator<RouteEntity> CREATOR = new Creator<RouteEntity>() {
		@Override
		public RouteEntity[] newArray(int size) {
			return new RouteEntity[size];
		}

		@Override
		public RouteEntity createFromParcel(Parcel source) {
			return new RouteEntity(source);
		}
	};

}
