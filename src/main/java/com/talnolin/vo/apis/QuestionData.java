/*
 * Bundles a question's talk, asker, pet and counters and is Parcelable so a whole question can be
 * passed between screens. writeToParcel nests the four parts with writeParcelable, and the Parcel
 * constructor reads them back in the same order. Each part parcels its own fields, so changing a
 * part's layout also changes this one.
 */
package com.talnolin.vo.apis;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnolin.vo.Interact;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Talk;
import com.talnolin.vo.User;

/**
 * A question: its text and media (talk), the asker (user), the pet it is about and its counters
 * (interact).
 */
public class QuestionData implements Parcelable {
    private Talk talk;
    private User user;
    private Pet pet;
    private Interact interact;

    public QuestionData() {
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Pet getPet() {
        return pet;
    }

    public void setPet(Pet pet) {
        this.pet = pet;
    }

    public Interact getInteract() {
        return interact;
    }

    public void setInteract(Interact interact) {
        this.interact = interact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order talk, user, pet, interact must match the reads below. A null part is
        // written as a null marker, so any of the four may be missing.
        dest.writeParcelable(this.talk, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.pet, flags);
        dest.writeParcelable(this.interact, flags);
    }

    protected QuestionData(Parcel in) {
        // Each readParcelable needs the class loader of its type to find that type's CREATOR. A
        // part written as null reads back as null.
        this.talk = in.readParcelable(Talk.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.pet = in.readParcelable(Pet.class.getClassLoader());
        this.interact = in.readParcelable(Interact.class.getClassLoader());
    }

    public static final Creator<QuestionData> CREATOR = new Creator<QuestionData>() {
        @Override
        public QuestionData createFromParcel(Parcel source) {
            return new QuestionData(source);
        }

        @Override
        public QuestionData[] newArray(int size) {
            return new QuestionData[size];
        }
    };
}
