/*
 * Response model for the purchasable card list: a description image address plus the cards. Each
 * card carries prices in hundredths, an id, a title, an optional subtitle and an activity image,
 * all read by EnjoyBuyActivity.
 */
package com.alvovik.account.moudle.enjoy;

import com.alvovik.account.base.node.BNode;

import java.util.List;

public class CardListNode extends BNode {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String          cardDescImg;
        private List<CardsBean> cards;

        public String getCard_desc_img() {
            return cardDescImg;
        }

        public void setCard_desc_img(String card_desc_img) {
            this.cardDescImg = card_desc_img;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        /**
         * One purchasable card. EnjoyBuyActivity divides price and original_price by 100 for
         * display and passes id and price to PayDialog.
         */
        public static class CardsBean {
            public long   created_time;
            public long   id;
            public long   original_price;
            public int    price;
            public String title;
            public String sub_title;
            public String activites_img;
            public int    type;
            public long   updated_time;
        }
    }
}
