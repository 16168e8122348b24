/*
 * Describes one novel (identifiers, cover, name, summary, author, category and tag values,
 * counters, score and sort position) with an optional list of its chapters, and makes it
 * Parcelable so it can travel between Android components. writeToParcel flattens the scalar fields
 * in a fixed order and then appends the chapter list, each entry written by BookChapterBean's own
 * writeToParcel. The Parcel constructor reads them back in the same order and rebuilds the list
 * through BookChapterBean.CREATOR. The same type is the element of the search-result and sort
 * lists and the payload of BookMsgBean.
 */
package com.bridalia.honeypomelo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookDataBean implements Parcelable {
    private int id;
    private String novelId;
    private int adminId;
    private String logo;
    private String name;
    private String info;
    private String author;
    private int type;
    private int tags;
    private String tagsName;
    private int state;
    private String createTime;
    private int readNumber;
    private int heat;
    private int attri;
    private int words;
    private double score;
    private int sort;
    /**
     * Starts as null, so callers of getBookDataBeans must handle a book with no chapter list
     * attached; the getter and setter hand the list over by reference without copying it.
     */
    private List<BookChapterBean> bookDataBeans = null;

    /**
     * Leaves every int and the score at zero, and every string and the chapter list at null.
     */
    public BookDataBean(){

    }


    public int getAdminId() {
        return adminId;
    }

    public int getAttri() {
        return attri;
    }

    public String getAuthor() {
        return author;
    }

    public List<BookChapterBean> getBookDataBeans() {
        return bookDataBeans;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getHeat() {
        return heat;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNovelId() {
        return novelId;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public double getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public int getTags() {
        return tags;
    }

    public String getTagsName() {
        return tagsName;
    }

    public int getType() {
        return type;
    }

    public int getWords() {
        return words;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public void setAttri(int attri) {
        this.attri = attri;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookDataBeans(List<BookChapterBean> bookDataBeans) {
        this.bookDataBeans = bookDataBeans;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTags(int tags) {
        this.tags = tags;
    }

    public void setTagsName(String tagsName) {
        this.tagsName = tagsName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWords(int words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints, strings and the double are written in the sequence the Parcel constructor reads them;
     * score is the only eight-byte value, so a mismatch in order misaligns every field read after
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.novelId);
        dest.writeInt(this.adminId);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeString(this.author);
        dest.writeInt(this.type);
        dest.writeInt(this.tags);
        dest.writeString(this.tagsName);
        dest.writeInt(this.state);
        dest.writeString(this.createTime);
        dest.writeInt(this.readNumber);
        dest.writeInt(this.heat);
        dest.writeInt(this.attri);
        dest.writeInt(this.words);
        dest.writeDouble(this.score);
        dest.writeInt(this.sort);
        // writeTypedList records a null list distinctly from an empty one, so a book with no
        // chapters attached comes back with a null list; a list of three chapters writes a count
        // of three followed by each chapter's fields.
        dest.writeTypedList(this.bookDataBeans);
    }

    public BookDataBean(Parcel in) {
        this.id = in.readInt();
        this.novelId = in.readString();
        this.adminId = in.readInt();
        this.logo = in.readString();
        this.name = in.readString();
        this.info = in.readString();
        this.author = in.readString();
        this.type = in.readInt();
        this.tags = in.readInt();
        this.tagsName = in.readString();
        this.state = in.readInt();
        this.createTime = in.readString();
        this.readNumber = in.readInt();
        this.heat = in.readInt();
        this.attri = in.readInt();
        this.words = in.readInt();
        this.score = in.readDouble();
        this.sort = in.readInt();
        // createTypedArrayList returns an ArrayList, so whatever List type was set before
        // parceling becomes an ArrayList after the round trip.
        this.bookDataBeans = in.createTypedArrayList(BookChapterBean.CREATOR);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<BookDataBean> CREATOR = new Parcelable.Creator<BookDataBean>() {
        @Override
        public BookDataBean createFromParcel(Parcel source) {
            return new BookDataBean(source);
        }

        @Override
        public BookDataBean[] newArray(int size) {
            return new BookDataBean[size];
        }
    };
}
