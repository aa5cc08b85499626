/*
 * Public-field response that holds a list of ListBean records, each carrying a medal's ids, names,
 * two image paths, status, reason, beans and an int creation time.
 */
package com.alvovik.account.node;

import java.util.List;

/**
 * 勋章数据
 */

public class MedalCreateNode {

    public List<ListBean> list;


    public static class ListBean {
        public int beans;
        public int medal_reason;
        public int medal_type;
        public String user_id;
        public int created_time;
        public int medal_status;
        public int id;
        public String medal_name;
        public String medal_path_b;
        public String medal_path_s;
    }
}
