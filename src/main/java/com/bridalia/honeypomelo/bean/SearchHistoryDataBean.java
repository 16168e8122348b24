package com.bridalia.honeypomelo.bean;

/**
 * One search-history entry: the searched text.
 */
public class SearchHistoryDataBean {
    /**
     * This is null until it is set or filled from JSON.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
