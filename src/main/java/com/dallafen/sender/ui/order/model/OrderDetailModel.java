/*
 * Holds one order as read from the detail and list replies. OrderDetailPresenter passes a single
 * instance to its view, OrderListPresenter passes a page of them, and OrderAdapter renders each
 * one as a row. Every field is a String, including amounts, coordinates, flags and the state code,
 * so callers parse or compare the text themselves. Setters only assign: nothing is validated,
 * trimmed or defaulted, so a value that was never set stays null.
 */
package com.dallafen.sender.ui.order.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming a field changes it and makes instances serialized before the change unreadable.
 */
public class OrderDetailModel implements Serializable {

        private String id;
        private String allmoney;
        private String moneys;
        private String ProtectionMoney;
        private String Rewardmoney;
        private String addtime;
        private String Gettype;
        /**
         * OrderAdapter calls equals on this title to decide whether the row icon is hidden, so a
         * null title throws there.
         */
        private String GoodsTitle;
        private String Getpackagetime;
        private String Gettime;
        private String Fromer;
        /**
         * Fromaddress and Fromdetail are joined with no separator into the row's start text.
         * Recivaddress and Recivdetail are joined the same way for the end text.
         */
        private String Fromaddress;
        private String Fromdetail;
        private String Weight;
        /**
         * The row shows WeightMessage; the adapter never reads Weight itself.
         */
        private String WeightMessage;
        private String Sendtype;
        private String SendtypeMessage;
        private String remark;
        private String Reciver;
        private String Recivaddress;
        private String Recivdetail;
        /**
         * The start and receive coordinates are kept as text in X/Y pairs, so any numeric use must
         * parse them first.
         */
        private String fromcoordinateX;
        private String fromcoordinateY;
        private String RecivecoordinateX;
        private String RecivecoordinateY;
        private String ProtectionMoney1;
        private String Ispay;
        private String paymessage;
        private String payway;
        private String paytime;
        private String Ridersname;
        private String Riderstel;
        /**
         * OrderAdapter parses this with Integer.parseInt and maps 0 to 3 and 6 to their own labels
         * and 4, 5 and 9 to one shared label. Any other number gives an empty label, and
         * non-numeric text throws.
         */
        private String state;
        private String isComment;
        /**
         * Read by the adapter only when state is 2. There "0" and "1" select two different labels,
         * and any other value leaves the label empty.
         */
        private String isGetpackage;
        private String ways;
        private String Rideruid;
        private String Riderimageurl;
        /**
         * getDistance reads this capitalised field, and the row shows its text as it is.
         */
        private String Distance;
        private String VerificationCode;
        private String UpImagetime;
        /**
         * The adapter passes this through DataUtils.format2Decimals and splits the result at the
         * dot. For example "12.50" becomes "12" and "50" in two views.
         */
        private String scmoney;

        public String getScmoney() {
                return scmoney;
        }

        public void setScmoney(String scmoney) {
                this.scmoney = scmoney;
        }

        public String getUpImagetime() {
                return UpImagetime;
        }

        /**
         * The parameter's name differs from the field's only in case, so no this qualifier is
         * needed. If the parameter were renamed to UpImagetime, this line would assign it to
         * itself and leave the field unchanged.
         */
        public void setUpImagetime(String upImagetime) {
                UpImagetime = upImagetime;
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getVerificationCode() {
                return VerificationCode;
        }

        /**
         * The parameter has the same name as the field, so this. is required. Without it the
         * parameter would be assigned to itself and the field would stay null.
         */
        public void setVerificationCode(String VerificationCode) {
                this.VerificationCode = VerificationCode;
        }

        public String getDistance() {
                return Distance;
        }

        public void setDistance(String Distance) {
                this.Distance = Distance;
        }

        public String getAllmoney() {
                return allmoney;
        }

        public void setAllmoney(String allmoney) {
                this.allmoney = allmoney;
        }

        public String getMoneys() {
                return moneys;
        }

        public void setMoneys(String moneys) {
                this.moneys = moneys;
        }

        public String getProtectionMoney() {
                return ProtectionMoney;
        }

        public void setProtectionMoney(String ProtectionMoney) {
                this.ProtectionMoney = ProtectionMoney;
        }

        public String getRewardmoney() {
                return Rewardmoney;
        }

        public void setRewardmoney(String Rewardmoney) {
                this.Rewardmoney = Rewardmoney;
        }

        public String getAddtime() {
                return addtime;
        }

        public void setAddtime(String addtime) {
                this.addtime = addtime;
        }

        public String getGettype() {
                return Gettype;
        }

        public void setGettype(String Gettype) {
                this.Gettype = Gettype;
        }

        public String getGoodsTitle() {
                return GoodsTitle;
        }

        public void setGoodsTitle(String GoodsTitle) {
                this.GoodsTitle = GoodsTitle;
        }

        public String getGetpackagetime() {
                return Getpackagetime;
        }

        public void setGetpackagetime(String Getpackagetime) {
                this.Getpackagetime = Getpackagetime;
        }

        public String getGettime() {
                return Gettime;
        }

        public void setGettime(String Gettime) {
                this.Gettime = Gettime;
        }

        public String getFromer() {
                return Fromer;
        }

        public void setFromer(String Fromer) {
                this.Fromer = Fromer;
        }

        public String getFromaddress() {
                return Fromaddress;
        }

        public void setFromaddress(String Fromaddress) {
                this.Fromaddress = Fromaddress;
        }

        public String getFromdetail() {
                return Fromdetail;
        }

        public void setFromdetail(String Fromdetail) {
                this.Fromdetail = Fromdetail;
        }

        public String getWeight() {
                return Weight;
        }

        public void setWeight(String Weight) {
                this.Weight = Weight;
        }

        public String getWeightMessage() {
                return WeightMessage;
        }

        public void setWeightMessage(String WeightMessage) {
                this.WeightMessage = WeightMessage;
        }

        public String getSendtype() {
                return Sendtype;
        }

        public void setSendtype(String Sendtype) {
                this.Sendtype = Sendtype;
        }

        public String getSendtypeMessage() {
                return SendtypeMessage;
        }

        public void setSendtypeMessage(String SendtypeMessage) {
                this.SendtypeMessage = SendtypeMessage;
        }

        public String getRemark() {
                return remark;
        }

        public void setRemark(String remark) {
                this.remark = remark;
        }

        public String getReciver() {
                return Reciver;
        }

        public void setReciver(String Reciver) {
                this.Reciver = Reciver;
        }

        public String getRecivaddress() {
                return Recivaddress;
        }

        public void setRecivaddress(String Recivaddress) {
                this.Recivaddress = Recivaddress;
        }

        public String getRecivdetail() {
                return Recivdetail;
        }

        public void setRecivdetail(String Recivdetail) {
                this.Recivdetail = Recivdetail;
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

        public String getRecivecoordinateX() {
                return RecivecoordinateX;
        }

        public void setRecivecoordinateX(String RecivecoordinateX) {
                this.RecivecoordinateX = RecivecoordinateX;
        }

        public String getRecivecoordinateY() {
                return RecivecoordinateY;
        }

        public void setRecivecoordinateY(String RecivecoordinateY) {
                this.RecivecoordinateY = RecivecoordinateY;
        }

        public String getProtectionMoney1() {
                return ProtectionMoney1;
        }

        public void setProtectionMoney1(String ProtectionMoney1) {
                this.ProtectionMoney1 = ProtectionMoney1;
        }

        public String getIspay() {
                return Ispay;
        }

        public void setIspay(String Ispay) {
                this.Ispay = Ispay;
        }

        public String getPaymessage() {
                return paymessage;
        }

        public void setPaymessage(String paymessage) {
                this.paymessage = paymessage;
        }

        public String getPayway() {
                return payway;
        }

        public void setPayway(String payway) {
                this.payway = payway;
        }

        public String getPaytime() {
                return paytime;
        }

        public void setPaytime(String paytime) {
                this.paytime = paytime;
        }

        public String getRidersname() {
                return Ridersname;
        }

        public void setRidersname(String Ridersname) {
                this.Ridersname = Ridersname;
        }

        public String getRiderstel() {
                return Riderstel;
        }

        public void setRiderstel(String Riderstel) {
                this.Riderstel = Riderstel;
        }

        public String getState() {
                return state;
        }

        public void setState(String state) {
                this.state = state;
        }

        public String getIsComment() {
                return isComment;
        }

        public void setIsComment(String isComment) {
                this.isComment = isComment;
        }

        public String getIsGetpackage() {
                return isGetpackage;
        }

        public void setIsGetpackage(String isGetpackage) {
                this.isGetpackage = isGetpackage;
        }

        public String getWays() {
                return ways;
        }

        public void setWays(String ways) {
                this.ways = ways;
        }

        public String getRideruid() {
                return Rideruid;
        }

        public void setRideruid(String Rideruid) {
                this.Rideruid = Rideruid;
        }

        public String getRiderimageurl() {
                return Riderimageurl;
        }

        /**
         * Like every setter here, stores the value as given, with no check.
         */
        public void setRiderimageurl(String Riderimageurl) {
                this.Riderimageurl = Riderimageurl;
        }
}
