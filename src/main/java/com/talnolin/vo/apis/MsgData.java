/*
 * Groups one message with its sender, the question it belongs to, and that question's pet and
 * counters. Unlike QuestionData, it is not Parcelable. To hand the question on, pass its Talk,
 * User, Pet and Interact parts, which are Parcelable, or wrap them separately.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.Interact;
import com.talnolin.vo.Pet;
import com.talnolin.vo.Talk;
import com.talnolin.vo.User;

/**
 * A message (msg/read): the message itself, who sent it and the question it belongs to.
 */
public class MsgData {
    private User user;
    private Msg msg;
    /**
     * Talk, Pet and Interact are the same types a QuestionData holds, so this message's question
     * can be rebuilt as a QuestionData through its setters.
     */
    private Talk talk;
    private Pet pet;
    private Interact interact;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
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

    /**
     * mid is the paging cursor; timestamp is in milliseconds; pic is an optional picture URL.
     */
    public static class Msg {
        private String mid;
        private String content;
        private String pic;
        /**
         * Kept as a long because millisecond values overflow an int.
         */
        private long timestamp;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
