/*
 * Holds one reading-history record: the novel's author, name and cover, the name and number of the
 * chapter reached, a creation time string, and the novel and user ids. Every field is read and
 * written only through its plain getter and setter, with no checks.
 */
package com.bridalia.honeypomelo.bean;

public class ReadHistoryDataBean {
    private String author;
    private String chapterName;
    /**
     * Kept as the text it was set with; nothing here parses it into a date.
     */
    private String createTime;
    /**
     * An int counter of the chapter reached, unlike chapterName, which holds its title text.
     */
    private int currentChapter;
    private String logo;
    private String name;
    private int novelId;
    private int userId;

    public String getAuthor() {
        return author;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCreateTime() {
        return createTime;
    }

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

    public int getUserId() {
        return userId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
