/*
 * Holds one navigation entry, with its icon URLs, title, link, order and status, all kept as
 * strings, and makes it Parcelable. The parcel constructor reads the nine fields in exactly the
 * order writeToParcel writes them; that order is the only thing tying the two together.
 */
package com.solsalio.fragments.choice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Navigator implements Parcelable {
    /**
     * Key strings equal to the field names pic1, title and href; the other fields have no key
     * constant.
     */
    public static final String NAVI_KEY_PIC1  = "pic1";
    public static final String NAVI_KEY_TITLE = "title";
    public static final String NAVI_KEY_HREF  = "href";

    public String              pic1;          // 导航栏Url
    public String              title;         // 图片的title
    public String              sort;          // 排列顺序号
    public String              alias;         // 别名，或者本地界面名
    public String              status;        // 状态 0:下线，1：上线
    public String              opertime;      // 操作时间
    public String              href;          // 资源链接地址
    public String              pic2;          // 导航栏Url
    public String              isShow;        // 保存展示标识

    public Navigator(){

    }

    /**
     * Must read the same nine strings in the same order as writeToParcel; a field added in only
     * one place shifts every value after it.
     */
    protected Navigator(Parcel in){
        pic1 = in.readString();
        title = in.readString();
        sort = in.readString();
        alias = in.readString();
        status = in.readString();
        opertime = in.readString();
        href = in.readString();
        pic2 = in.readString();
        isShow = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; Android calls it to rebuild instances and arrays
     * from a parcel.
     */
    public static final Creator<Navigator> CREATOR = new Creator<Navigator>(){
                                                       @Override
                                                       public Navigator createFromParcel(Parcel source){
                                                           return new Navigator(source);
                                                       }

                                                       @Override
                                                       public Navigator[] newArray(int size){
                                                           return new Navigator[size];
                                                       }
                                                   };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(pic1);
        dest.writeString(title);
        dest.writeString(sort);
        dest.writeString(alias);
        dest.writeString(status);
        dest.writeString(opertime);
        dest.writeString(href);
        dest.writeString(pic2);
        dest.writeString(isShow);
    }
}
