/*
 * Mutable static holders, shared app-wide, for the current location and a separately chosen one;
 * coordinates start at 0.0 until something assigns them.
 */
package com.dallafen.sender.constant;

public class Gps {

    //当前地址
    public static String CITY = "";
    public static String COUNTRY = "中国";
    public static String ADDRESS = "";
    /**
     * Holds placeholder text until a location result replaces it.
     */
    public static String POI = "正在定位...";// 当前所在的位置信息
    //当前经纬度
    public static double LATITUDE = 0.0;
    public static double LONGITUDE = 0.0;

    //选择的地址
    public static String SEL_CITY = "";
    public static double SEL_LATITUDE = 0.0;
    public static double SEL_LONGITUDE = 0.0;
}
