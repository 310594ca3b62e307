/*
 * Value holder for one post or comment row, with every field kept as a String, counts included;
 * the tests read views and comments as "1" or "2". Being Serializable lets a whole instance travel
 * in an Intent extra.
 */
package com.jo.main.models;

import java.io.Serializable;

// A post, or a comment, as the server lists it; travels as the "post" extra.
public class post_class implements Serializable {
    /**
     * All eight fields are Strings, so serialization needs nothing more. Date and time can be set
     * but have no getters here.
     */
    private String id, nick, desc, img, views, comments, date, time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
