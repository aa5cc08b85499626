/*
 * Holds a task list in which each entry gives a completion state, an action string, a code, a dou
 * value and a job name. The wrapper only stores the list for callers to read.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class BeansTaskNode {

    /**
     * Null until setJob_list runs, and the getter returns this same list object.
     */
    private List<JobListBean> job_list;

    public List<JobListBean> getJob_list() {
        return job_list;
    }

    public void setJob_list(List<JobListBean> job_list) {
        this.job_list = job_list;
    }

    /**
     * complete: 0 to do, 1 done but not received, 2 received.
     */
    public static class JobListBean {

        /**
         * An entry whose state was never set keeps 0 and so counts as still to do. Only the three
         * values 0, 1 and 2 have a meaning given here.
         */
        private int complete;
        private String action;
        private String code;
        private int dou;
        private String job_name;

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getDou() {
            return dou;
        }

        public void setDou(int dou) {
            this.dou = dou;
        }

        public String getJob_name() {
            return job_name;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }
    }
}
