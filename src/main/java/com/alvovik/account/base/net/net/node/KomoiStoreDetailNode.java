package com.alvovik.account.base.net.net.node;

/**
 * Wraps a store article answer, made of a result flag and a data object whose article field holds
 * the article as text.
 */
public class KomoiStoreDetailNode {

    private boolean result;
    /**
     * Null until setData runs, so a caller must check it before calling getArticle.
     */
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * article is the article as JSON text.
     */
    public static class DataBean {

        private String article;

        public String getArticle() {
            return article;
        }

        public void setArticle(String article) {
            this.article = article;
        }
    }
}
