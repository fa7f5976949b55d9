/*
 * Carries one conversation between components as a Parcelable; the fields are public and mutable,
 * and the getters return them as they are.
 */
package com.welnedor.feedback.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One feedback thread as the history lists it: its id, last message, time and category.
 */
public class Conversation implements Parcelable {
    public String id;
    public String content;
    public long time;
    public int category;

    public Conversation(String id, String content, long time, int category) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, content, time, category must match the reads in createFromParcel, since a
        // Parcel has no field names.
        dest.writeString(id);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeInt(category);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the order the fields
            // were written.
            return new Conversation(in.readString(), in.readString(), in.readLong(), in.readInt());
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
