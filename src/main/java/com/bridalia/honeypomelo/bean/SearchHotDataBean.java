/*
 * Holds one hot-search entry: the novel's cover, name, id, tag name, state and word count, plus
 * how many times it was searched.
 */
package com.bridalia.honeypomelo.bean;

public class SearchHotDataBean {
    private String logo;
    private String name;
    /**
     * Stored as a String, matching BookDataBean and unlike the int ids in the bookshelf and
     * history entries.
     */
    private String novelId;
    /**
     * Kept as a String rather than a number, so any sorting or arithmetic must parse it first.
     */
    private String searchTimes;
    private int state;
    private String tagsName;
    private int words;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNovelId() {
        return novelId;
    }

    public String getSearchTimes() {
        return searchTimes;
    }

    public int getState() {
        return state;
    }

    public String getTagsName() {
        return tagsName;
    }

    public int getWords() {
        return words;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public void setSearchTimes(String searchTimes) {
        this.searchTimes = searchTimes;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public void setWords(int words) {
        this.words = words;
    }
}
