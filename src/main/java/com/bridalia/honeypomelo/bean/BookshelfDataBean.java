/*
 * Holds one bookshelf entry: reading progress as current and total chapter numbers, the cover and
 * name, and the novel and user ids, plus a selection flag.
 */
package com.bridalia.honeypomelo.bean;

public class BookshelfDataBean {
    private int currentChapter;
    private String logo;
    private String name;
    /**
     * Stored as an int here, while BookDataBean keeps its novelId as a String.
     */
    private int novelId;
    private int totalChapter;
    private int userId;
    /**
     * Public and false by default, so it may be flipped directly as well as through setSelected
     * and isSelected, which read and write this same field.
     */
    public boolean isSelected = false;

    public int getCurrentChapter() {
        return currentChapter;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getNovelId() {
        return novelId;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNovelId(int novelId) {
        this.novelId = novelId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
