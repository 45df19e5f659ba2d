/*
 * Carries an attribute value's id and name plus a mutable selection flag, and can travel in a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back by position.
 */
package com.zc.sq.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 属性值 {id, name} with a selection flag */
public class AttrValueResponse implements Parcelable {
    private String id;
    private String name;
    private boolean isCheck;

    public AttrValueResponse(String id, String name, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.isCheck = isCheck;
    }

    protected AttrValueResponse(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The flag travels as a byte: 1 for checked, 0 for not.
        isCheck = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object, and arrays of it, from a
     * Parcel.
     */
    public static final Creator<AttrValueResponse> CREATOR = new Creator<AttrValueResponse>() {
        @Override
        public AttrValueResponse createFromParcel(Parcel in) {
            return new AttrValueResponse(in);
        }

        @Override
        public AttrValueResponse[] newArray(int size) {
            return new AttrValueResponse[size];
        }
    };
}
