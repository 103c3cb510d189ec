/*
 * Plain serializable holder for one delivery order as shown by the home-screen adapters. Every
 * value, numbers and coordinates included, is kept as a String, and each field has a plain getter
 * and setter with no checks or conversion. Readers parse the text themselves, so the format rules
 * live with them. The adapters parse OrderState as an int and the pickup coordinates as doubles,
 * and split the formatted scmoney at its decimal point.
 */
package com.dallafen.sender.ui.home.model;

import java.io.Serializable;

public class OrderModel implements Serializable {

    /**
     * Order id, shown unchanged in tv_order_number by HomeOrderAdapter.
     */
    private String Orderid;
    /**
     * Distance text; TakeOrderAdapter appends a kilometre label and the weight name after it, and
     * HomeOrderAdapter shows it unchanged.
     */
    private String Distance;
    private String allmoney;
    private String weight;
    private String fromaddress;
    /**
     * Pickup latitude as decimal text. TakeOrderAdapter parses it with Double.parseDouble as the
     * first LatLng argument, so it must be non-null and numeric.
     */
    private String fromcoordinateX;
    /**
     * Pickup longitude as decimal text, parsed the same way as the second LatLng argument.
     */
    private String fromcoordinateY;
    private String sendaddress;
    private String sendcoordinateX;
    private String sendcoordinateY;
    /**
     * Numeric state code kept as text. HomeOrderAdapter parses it with Integer.parseInt, tells 2,
     * 3 and 6 apart, and treats any other number as cancelled.
     */
    private String OrderState;
    private String Sendstate;
    private String addtime;
    private String flag;
    private String Fromdetail;
    private String Recivdetail;
    /**
     * Only "0" or "1" pick a status label, and only while OrderState is 2.
     */
    private String isGetpackage;
    /**
     * Defaults to the empty string rather than null. A model whose title is never set therefore
     * passes TakeOrderAdapter's getGoodsTitle().equals call and shows iv_yy.
     */
    private String GoodsTitle="";
    private String Getpackagetime;
    private String GoodsName;
    private String remark;
    /**
     * Display name of the weight, shown in tv_weight by both adapters; the separate weight field
     * is not what they show.
     */
    private String weightname;
    /**
     * Price as text. The adapters format it to two decimals and split it at the dot into whole and
     * fractional views. HomeOrderAdapter skips it when it is empty; TakeOrderAdapter does not.
     */
    private String scmoney;

    public String getScmoney() {
        return scmoney;
    }

    public void setScmoney(String scmoney) {
        this.scmoney = scmoney;
    }

    public String getFromdetail() {
        return Fromdetail;
    }

    public void setFromdetail(String fromdetail) {
        Fromdetail = fromdetail;
    }

    public String getRecivdetail() {
        return Recivdetail;
    }

    public void setRecivdetail(String recivdetail) {
        Recivdetail = recivdetail;
    }

    public String getIsGetpackage() {
        return isGetpackage;
    }

    public void setIsGetpackage(String isGetpackage) {
        this.isGetpackage = isGetpackage;
    }

    public String getOrderid() {
        return Orderid;
    }

    public void setOrderid(String orderid) {
        Orderid = orderid;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFromaddress() {
        return fromaddress;
    }

    public void setFromaddress(String fromaddress) {
        this.fromaddress = fromaddress;
    }

    public String getFromcoordinateX() {
        return fromcoordinateX;
    }

    public void setFromcoordinateX(String fromcoordinateX) {
        this.fromcoordinateX = fromcoordinateX;
    }

    public String getFromcoordinateY() {
        return fromcoordinateY;
    }

    public void setFromcoordinateY(String fromcoordinateY) {
        this.fromcoordinateY = fromcoordinateY;
    }

    public String getSendaddress() {
        return sendaddress;
    }

    public void setSendaddress(String sendaddress) {
        this.sendaddress = sendaddress;
    }

    public String getSendcoordinateX() {
        return sendcoordinateX;
    }

    public void setSendcoordinateX(String sendcoordinateX) {
        this.sendcoordinateX = sendcoordinateX;
    }

    public String getSendcoordinateY() {
        return sendcoordinateY;
    }

    public void setSendcoordinateY(String sendcoordinateY) {
        this.sendcoordinateY = sendcoordinateY;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getSendstate() {
        return Sendstate;
    }

    public void setSendstate(String sendstate) {
        Sendstate = sendstate;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        GoodsTitle = goodsTitle;
    }

    public String getGetpackagetime() {
        return Getpackagetime;
    }

    public void setGetpackagetime(String getpackagetime) {
        Getpackagetime = getpackagetime;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWeightname() {
        return weightname;
    }

    public void setWeightname(String weightname) {
        this.weightname = weightname;
    }

    /**
     * The output is labelled OrderDetailModel rather than with this class's name, and scmoney is
     * not part of it.
     */
    @Override
    public String toString() {
        return "OrderDetailModel{" +
                "Orderid='" + Orderid + '\'' +
                ", Distance='" + Distance + '\'' +
                ", allmoney='" + allmoney + '\'' +
                ", weight='" + weight + '\'' +
                ", fromaddress='" + fromaddress + '\'' +
                ", fromcoordinateX='" + fromcoordinateX + '\'' +
                ", fromcoordinateY='" + fromcoordinateY + '\'' +
                ", sendaddress='" + sendaddress + '\'' +
                ", sendcoordinateX='" + sendcoordinateX + '\'' +
                ", sendcoordinateY='" + sendcoordinateY + '\'' +
                ", OrderState='" + OrderState + '\'' +
                ", Sendstate='" + Sendstate + '\'' +
                ", addtime='" + addtime + '\'' +
                ", flag='" + flag + '\'' +
                ", Fromdetail='" + Fromdetail + '\'' +
                ", Recivdetail='" + Recivdetail + '\'' +
                ", isGetpackage='" + isGetpackage + '\'' +
                ", GoodsTitle='" + GoodsTitle + '\'' +
                ", Getpackagetime='" + Getpackagetime + '\'' +
                ", GoodsName='" + GoodsName + '\'' +
                ", remark='" + remark + '\'' +
                ", weightname='" + weightname + '\'' +
                '}';
    }
}
