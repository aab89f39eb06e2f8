/*
 * Holds one reply's user and that user's pets. The setters store the references they are given,
 * and toString prints both fields through their own toString.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.Pet;
import com.talnolin.vo.User;

import java.util.List;

/**
 * A user with their pets (login, register and profile replies).
 */
public class UserData {
    private User user;
    private List<Pet> pets;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Pet> getPets() {
        return pets;
    }

    public void setPets(List<Pet> pets) {
        this.pets = pets;
    }

    @Override
    public String toString() {
        // A null user or pets field prints as "null" through the string concatenation.
        return "UserData{" +
                "user=" + user +
                ", pets=" + pets +
                '}';
    }
}
