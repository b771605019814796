/*
 * Holds one product entry, with its icon, name, price text, id, hot flag and sort number, and
 * makes it Parcelable. The key constants equal the field names; showPriceTxt has no key. Eight
 * strings are written first and the double page goes last, and the parcel constructor mirrors that
 * order exactly.
 */
package com.solsalio.fragments.choice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    /**
     * Keys equal to the field names below; a renamed field needs its key changed to match.
     */
    public static final String PRODUCT_KEY_DEADLINE      = "timeLimit";   // 优惠到期时间戳
    public static final String PRODUCT_KEY_APPICON       = "appIcon";     // app的图标
    public static final String PRODUCT_KEY_NAME          = "name";        // app的名字
    public static final String PRODUCT_KEY_ISHOT         = "isHot";       // 热门标识
    public static final String PRODUCT_KEY_PRICE         = "showPrice";   // 产品的价格，字符串形式
    public static final String PRODUCT_KEY_CID           = "cid";         // 产品的id
    public static final String PRODUCT_KEY_PAGE          = "page";        // 产品的热门排序号
    public static final String PRODUCT_KEY_TARGET_PEOPLE = "probationPenson"; // 适合人群
    public static final String PRODUCT_PRICE_DEFAULT     = "XXX起/月"; // 价格的默认值

    public String              timeLimit;              // 优惠到期时间戳
    public String              appIcon;                // 图标
    public String              name;                   // app的名字
    public String              isHot;                  // 热门标识
    /**
     * The only non-string field, kept as a double and written last in the parcel.
     */
    public double              page;                   // 热门排序号
    public String              showPrice;              // 产品的价格
    public String showPriceTxt;// 页面显示的标题
    public String              cid;                    // 产品的id
    public String              probationPenson;        // 试用人群

    public Product(){

    }

    /**
     * The string order must match writeToParcel exactly; page comes last with readDouble, because
     * writeToParcel writes it last.
     */
    protected Product(Parcel in){
        timeLimit = in.readString();
        appIcon = in.readString();
        name = in.readString();
        isHot = in.readString();
        showPrice = in.readString();
        showPriceTxt = in.readString();
        cid = in.readString();
        probationPenson = in.readString();
        page = in.readDouble();
    }

    /**
     * Parcelable requires this static CREATOR; Android calls it to rebuild instances and arrays
     * from a parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>(){
                                                     @Override
                                                     public Product createFromParcel(Parcel source){
                                                         return new Product(source);
                                                     }

                                                     @Override
                                                     public Product[] newArray(int size){
                                                         return new Product[size];
                                                     }
                                                 };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Strings first, then page as a double; the parcel constructor relies on this exact order.
        dest.writeString(timeLimit);
        dest.writeString(appIcon);
        dest.writeString(name);
        dest.writeString(isHot);
        dest.writeString(showPrice);
        dest.writeString(showPriceTxt);
        dest.writeString(cid);
        dest.writeString(probationPenson);
        dest.writeDouble(page);
    }
}
