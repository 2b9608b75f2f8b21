/*
 * Holds one message: id, type, target uid, title, content, nickname, avatar, read flag, and
 * created and updated times. All ten fields have setters. Getters exist only for type, title,
 * content, nickname and updatedAt. toString prints every field, using snake_case labels for the
 * multiword ones.
 */
package com.belnotix.loan.model;

import java.io.Serializable;

/**
 * 消息javaBean
 */
public class MessageBean implements Serializable {

    private int id;
    private int type;
    private int targetUid;
    private String title;
    private String content;
    private String nickname;
    private String avatar;
    /**
     * An int rather than a boolean; nothing here interprets its values.
     */
    private int isRead;
    /**
     * Both times are plain strings; only updatedAt can be read back.
     */
    private String createdAt;
    private String updatedAt;

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Labels such as target_uid and is_read appear only in this output; the fields keep their
        // camelCase names.
        return "MessageBean{" +
                "id=" + id +
                ", type=" + type +
                ", target_uid=" + targetUid +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_read=" + isRead +
                ", created_at='" + createdAt + '\'' +
                ", updated_at='" + updatedAt + '\'' +
                '}';
    }
}
