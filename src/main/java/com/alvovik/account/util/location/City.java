package com.alvovik.account.util.location;

/**
 * One city of a province, as the profile stores it: its id and its name.
 */
public class City {
    private int id;
    private String name;

    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
