/*
 * Carries a goods item with its pattern, standard, speed level and extend7 as id and name pairs,
 * plus a mutable selection flag, and can travel in a Parcel. The only constructor reads from a
 * Parcel. Apart from the flag, which setCheck changes, every field is read-only through getters.
 */
package com.zc.sq.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 商品 (selectGoods item) with its pattern, standard, speed level and extend7, plus a selection flag */
public class AttrValueResponse2 implements Parcelable {
    private String goodsId, goodsName, patternId, patternName, standardId, standardName,
            speedLevelId, speedLevelName, extend7Id, extend7Name;
    private boolean isCheck;

    /**
     * Reads the ten strings and then the flag in exactly the order writeToParcel writes them.
     * Adding or moving a field means changing both places the same way, or every value after it
     * lands in the wrong field.
     */
    protected AttrValueResponse2(Parcel in) {
        goodsId = in.readString();
        goodsName = in.readString();
        patternId = in.readString();
        patternName = in.readString();
        standardId = in.readString();
        standardName = in.readString();
        speedLevelId = in.readString();
        speedLevelName = in.readString();
        extend7Id = in.readString();
        extend7Name = in.readString();
        // The flag was written as a byte, so any nonzero value reads as checked.
        isCheck = in.readByte() != 0;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPatternId() {
        return patternId;
    }

    public String getPatternName() {
        return patternName;
    }

    public String getStandardId() {
        return standardId;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getSpeedLevelId() {
        return speedLevelId;
    }

    public String getSpeedLevelName() {
        return speedLevelName;
    }

    public String getExtend7Id() {
        return extend7Id;
    }

    public String getExtend7Name() {
        return extend7Name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(patternId);
        dest.writeString(patternName);
        dest.writeString(standardId);
        dest.writeString(standardName);
        dest.writeString(speedLevelId);
        dest.writeString(speedLevelName);
        dest.writeString(extend7Id);
        dest.writeString(extend7Name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object, or to size an array of it,
     * when unparceling.
     */
    public static final Creator<AttrValueResponse2> CREATOR = new Creator<AttrValueResponse2>() {
        @Override
        public AttrValueResponse2 createFromParcel(Parcel in) {
            return new AttrValueResponse2(in);
        }

        @Override
        public AttrValueResponse2[] newArray(int size) {
            return new AttrValueResponse2[size];
        }
    };
}
