/*
 * Holds an opened gift: a theme id and one item whose code names the gift kind and whose gift text
 * holds the details.
 */
package com.alvovik.account.base.net.net.node;

public class OpenGiftNode {

    /**
     * Stays 0 when absent.
     */
    private int theme_id;
    private ItemBean item;

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    /**
     * code 2001 is a skin, 2002 beans; gift is JSON text such as {"beans_num":"5"}.
     */
    public static class ItemBean {

        /**
         * The code is a String, so the values 2001 and 2002 are compared as text, not as numbers.
         */
        private String code;
        private String gift;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }
    }
}
