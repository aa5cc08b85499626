package com.alvovik.account.util.firstletter;

/**
 * 一个银行列表项: 类型, 名称, 所在分组字母和图标地址
 */
public class SortModel {

    private int type;
    private String name;
    /**
     * The group: an upper-case letter, or "?" (common payments), "@" (popular), "[" (others).
     */
    private String sortLetters;
    private String path;

    public SortModel(int type, String name, String sortLetters, String path) {
        this.type = type;
        this.name = name;
        this.sortLetters = sortLetters;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getPath() {
        return path;
    }
}
