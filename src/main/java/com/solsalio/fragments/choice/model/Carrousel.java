/*
 * Holds one carousel image URL and makes it Parcelable so it can travel in a Bundle or Intent.
 * Only pic is written and read, so the parcel carries one string.
 */
package com.solsalio.fragments.choice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图
 */
public class Carrousel implements Parcelable {
    /**
     * Key string, equal to the field name pic.
     */
    public static final String CARROUSEL_KEY_PIC = "pic";

    public String          pic;// 轮播图图片Url

    public Carrousel(){

    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    protected Carrousel(Parcel in){
        pic = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; Android calls it to rebuild instances and arrays
     * from a parcel.
     */
    public static final Creator<Carrousel> CREATOR = new Creator<Carrousel>(){
                                                    @Override
                                                    public Carrousel createFromParcel(Parcel source){
                                                        return new Carrousel(source);
                                                    }

                                                    @Override
                                                    public Carrousel[] newArray(int size){
                                                        return new Carrousel[size];
                                                    }
                                                };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(pic);
    }
}
