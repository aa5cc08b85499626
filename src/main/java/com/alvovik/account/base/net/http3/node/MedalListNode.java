/*
 * Holds medal lists from a server response, grouped into six categories, and counts medals by
 * status. getNewMedalNum walks all six lists and resets and refills two counters through
 * countMedal. getUnReadNum reruns that walk before reading its own counter, so both counts come
 * from the current lists. MedalsBean carries one medal's fields as strings and can turn its type
 * and threshold into a display phrase.
 */
package com.alvovik.account.base.net.http3.node;

import java.util.List;

public class MedalListNode {
    public MBean days = new MBean();
    public MBean records = new MBean();
    public MBean beans = new MBean();
    public MBean photos = new MBean();
    public MBean geos = new MBean();
    public MBean shares = new MBean();


    /**
     * Only set by getNewMedalNum; the public unReadNum below is likewise stale until that method
     * runs again.
     */
    private int newMedalCount = 0;
    public int unReadNum = 0;

    /**
     * 所有勋章未读状态为1,和新获得勋章2
     *
     * @return 新获得勋章数
     */
    public String getNewMedalNum() {
        // Both counters reset on each call so repeated calls don't add up. Each category's medals
        // list must be non-null for these loops to run.
        newMedalCount = 0;
        unReadNum = 0;
        for (MedalsBean medalsBean : days.medals) {
            countMedal(medalsBean);
        }
        for (MedalsBean medalsBean : records.medals) {
            countMedal(medalsBean);
        }
        for (MedalsBean medalsBean : beans.medals) {
            countMedal(medalsBean);
        }
        for (MedalsBean medalsBean : photos.medals) {
            countMedal(medalsBean);
        }
        for (MedalsBean medalsBean : geos.medals) {
            countMedal(medalsBean);
        }
        for (MedalsBean medalsBean : shares.medals) {
            countMedal(medalsBean);
        }
        // Example: statuses "1", "2", "2", "0" across the lists return "2" here and leave
        // unReadNum at 1.
        return newMedalCount + "";
    }

    public String getUnReadNum() {
        // Recomputes both counters first, since unReadNum is only updated inside getNewMedalNum.
        getNewMedalNum();
        return unReadNum + "";
    }

    /**
     * 只要不是读过的
     * @param medalsBean
     */
    private void countMedal(MedalsBean medalsBean) {
        // A medal without a status counts toward neither total; unlisted status values are ignored
        // by the default branch as well.
        if(medalsBean.medal_status == null){
            return;
        }
        switch (medalsBean.medal_status){
            case "0"://未获得，跳过
                break;
            case "1"://未阅读
                unReadNum ++;
                break;
            case "2"://获得，未阅读
                newMedalCount++;
                break;
            default:
                break;
        }
    }

    public static class MedalsBean {
        /**
         * id : 22
         * user_id : 90
         * medal_status : 0
         * medal_type : 1
         * medal_name : 连续记账3天
         * medal_reason : 3
         * beans : 1
         */

        public String id;
        public String user_id;
        public String medal_status;
        public String medal_type;
        public String medal_name;
        public String medal_reason;
        public String medal_path_b;
        public String medal_path_s;
        public String beans;

        /**
         * Maps status "1" and "2" to themselves and anything else, including null, to 0; equals on
         * the literal avoids throwing on null.
         */
        public int getType() {
            if("1".equals(medal_status)){
                return 1;
            }else if ("2".equals(medal_status)){
                return 2;
            }
            return 0;
        }

        /**
         * Builds the bracketed phrase from medal_type and medal_reason; for example, type "1" with
         * reason "3" gives 「连续记账3天」. An unlisted type gives an empty string, and medal_type must
         * be non-null because switching on a null String throws.
         */
        public String getReason() {
            String reason = "";
            switch (medal_type) {
                case "1"://记账（日）
                    reason = "「连续记账" + medal_reason + "天」";
                    break;
                case "2"://记账（总笔数）
                    reason = "「总记账数" + medal_reason + "个」";
                    break;
                case "3"://收获（获得萌豆数）
                    reason = "「获得萌豆数" + medal_reason + "个」";
                    break;
                case "4"://记账时拍照（获得照片数）
                    reason = "「记账照片数" + medal_reason + "张」";
                    break;
                case "5"://记账(地理位置)
                    reason = "「地理位置数" + medal_reason + "个」";
                    break;
                case "6"://分享次数
                    reason = "「分享数" + medal_reason + "次」";
                    break;
                default:
                    break;
            }
            return reason;
        }
    }

    public static class MBean {
        public int value;
        public List<MedalsBean> medals;
    }
}
