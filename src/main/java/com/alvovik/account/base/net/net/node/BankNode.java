/*
 * Holds the bank list answer as one list of entries, each carrying a type code, an icon, a name
 * and a letter group. The outer class only wraps the list, and the nested class holds the values
 * for each bank.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

/**
 * Answer of launch/banks. type 1 is a popular bank, 2 a common payment, 4 a credit card issuer; initial
 * gives the letter group.
 */
public class BankNode {

    /**
     * Null until setBanks runs. getBanks hands back this same list object, so a change made
     * through one reference is seen through every other.
     */
    private List<BanksBean> banks;

    public List<BanksBean> getBanks() {
        return banks;
    }

    public void setBanks(List<BanksBean> banks) {
        this.banks = banks;
    }

    public static class BanksBean {

        /**
         * An entry whose type is never set keeps the int default 0, which matches none of the
         * codes 1, 2 or 4 named above.
         */
        private int type;
        private String icon;
        private String name;
        private String initial;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }
    }
}
