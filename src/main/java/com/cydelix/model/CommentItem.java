package com.cydelix.model;

/**
 * One comment of a post: who wrote it (uid, nickname, avatar), when (ut, in milliseconds) and the text.
 */
public class CommentItem implements ListItem {
    private final String type, uid, nickname, userImg, ut, body;

    public CommentItem(String type, String uid, String nickname, String userImg, String ut, String body) {
        this.type = type;
        this.uid = uid;
        this.nickname = nickname;
        this.userImg = userImg;
        this.ut = ut;
        this.body = body;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUt() {
        return ut;
    }

    public String getBody() {
        return body;
    }
}
