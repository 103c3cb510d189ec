/*
 * Holds the reply to the arrival upload. ArrivePresenter checks msg against the success value and
 * then either hands the whole object to the view or shows describe as the message. The other
 * fields are carried to the view as they are, all as strings, so any time or distance arithmetic
 * is left to whoever reads them.
 */
package com.dallafen.sender.ui.order.model;

import java.io.Serializable;

public class ArriveModel implements Serializable {

        /**
         * ArrivePresenter compares this with Params.SUCCESS_MSG by calling equals on it, so it
         * must be non-null there.
         */
        private String msg;
        /**
         * Shown to the user when msg is not the success value.
         */
        private String describe;
        private String addtime;
        private String readdtime;
        private String recivetime;
        private String donetime;
        private String distance;
        private String m4;

        public String getMsg() {
                return msg;
        }

        public void setMsg(String msg) {
                this.msg = msg;
        }

        public String getDescribe() {
                return describe;
        }

        public void setDescribe(String describe) {
                this.describe = describe;
        }

        public String getAddtime() {
                return addtime;
        }

        public void setAddtime(String addtime) {
                this.addtime = addtime;
        }

        public String getReaddtime() {
                return readdtime;
        }

        public void setReaddtime(String readdtime) {
                this.readdtime = readdtime;
        }

        public String getRecivetime() {
                return recivetime;
        }

        public void setRecivetime(String recivetime) {
                this.recivetime = recivetime;
        }

        public String getDonetime() {
                return donetime;
        }

        public void setDonetime(String donetime) {
                this.donetime = donetime;
        }

        public String getDistance() {
                return distance;
        }

        public void setDistance(String distance) {
                this.distance = distance;
        }

        public String getM4() {
                return m4;
        }

        public void setM4(String m4) {
                this.m4 = m4;
        }
}
