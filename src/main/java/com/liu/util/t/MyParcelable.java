/*
 * Wraps a string-keyed map so it can travel as one Parcelable extra. writeToParcel writes the map
 * whole, and CREATOR reads it back into a fresh HashMap, so the two must stay symmetric.
 */
package com.liu.util.t;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a map of values (path, imgnetroute, flag, ...) as one Intent extra.
 */
public class MyParcelable implements Parcelable {
	public Map<String, Object> map;

	public MyParcelable() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each map value must be a type that Parcel can write, or marshalling throws.
		dest.writeMap(map);
	}

	public static final Parcelable.Creator<MyParcelable> CREATOR = new Parcelable.Creator<MyParcelable>() {
		@Override
		public MyParcelable createFromParcel(Parcel source) {
			MyParcelable p = new MyParcelable();
			p.map = new HashMap<String, Object>();
			source.readMap(p.map, MyParcelable.class.getClassLoader());
			return p;
		}

		@Override
		public MyParcelable[] newArray(int size) {
			return new MyParcelable[size];
		}
	};
}
