/*
 * Wraps a single Serializable so it can be passed through a Parcel: writeToParcel writes it with
 * writeSerializable, and CREATOR rebuilds the wrapper through the private constructor that reads
 * it back.
 */
package com.galveza.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ObjectParcel implements Parcelable {
	private Serializable serializable;

	public ObjectParcel() {
	}

	public ObjectParcel(Serializable serializable) {
		this.serializable = serializable;
	}

	/**
	 * Must read exactly what writeToParcel writes, in the same order, so any added field needs
	 * matching changes in both places.
	 */
	private ObjectParcel(Parcel p) {
		serializable = p.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(serializable);
	}

	public static final Parcelable.Creator<ObjectParcel> CREATOR = new Parcelable.Creator<ObjectParcel>() {

		public ObjectParcel createFromParcel(Parcel source) {
			return new ObjectParcel(source);
		}

		public ObjectParcel[] newArray(int size) {
			return new ObjectParcel[size];
		}
	};
}
