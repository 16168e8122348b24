/*
 * Carries one chapter of a novel (its ids, title, deletion flag, timestamps and text) and lets
 * Android pass it between components by flattening it into a Parcel. writeToParcel and the Parcel
 * constructor walk the same eight fields in the same order. CREATOR is the entry point the
 * framework uses to rebuild instances, and getCREATOR returns that same creator.
 */
package com.bridalia.honeypomelo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookChapterBean implements Parcelable {
    private int id;
    private String chapterId;
    private String novelId;
    private String title;
    private String isDelete;
    private String createTime;
    private String modifiedTime;
    private String content;

    /**
     * Fills only the novel id, title and content; id stays 0 and the other strings stay null until
     * their setters run.
     */
    public BookChapterBean(String novelId, String title, String content) {
        this.novelId = novelId;
        this.title = title;
        this.content = content;
    }

    public static Parcelable.Creator<BookChapterBean> getCREATOR() {
        return CREATOR;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getNovelId() {
        return novelId;
    }

    public String getTitle() {
        return title;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first as an int, then the seven strings; any reordering here must be mirrored in
     * the Parcel constructor, or fields will be read into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.chapterId);
        dest.writeString(this.novelId);
        dest.writeString(this.title);
        dest.writeString(this.isDelete);
        dest.writeString(this.createTime);
        dest.writeString(this.modifiedTime);
        dest.writeString(this.content);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a null string written there
     * comes back as null here.
     */
    public BookChapterBean(Parcel in) {
        this.id = in.readInt();
        this.chapterId = in.readString();
        this.novelId = in.readString();
        this.title = in.readString();
        this.isDelete = in.readString();
        this.createTime = in.readString();
        this.modifiedTime = in.readString();
        this.content = in.readString();
    }

    /**
     * Used by the framework and by BookDataBean, which rebuilds its chapter list through this
     * creator.
     */
    public static final Parcelable.Creator<BookChapterBean> CREATOR = new Parcelable.Creator<BookChapterBean>() {
        @Override
        public BookChapterBean createFromParcel(Parcel source) {
            return new BookChapterBean(source);
        }

        @Override
        public BookChapterBean[] newArray(int size) {
            return new BookChapterBean[size];
        }
    };
}
