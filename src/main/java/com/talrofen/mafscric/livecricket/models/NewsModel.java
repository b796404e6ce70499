/*
 * Holds one news item as an int id and six text values. It implements Serializable so it can be
 * written with Java serialization, and since every field is a String or an int, all of its state
 * serializes.
 */
package com.talrofen.mafscric.livecricket.models;

import java.io.Serializable;

public class NewsModel implements Serializable{
    private int newsId;
    private String paperName;
    private String title;
    private String content;
    private String time;
    private String img_url;
    private String news_url;

    /**
     * img_url and news_url are stored as plain strings, and nothing here checks that they are
     * well-formed URLs. time is text, not a parsed date.
     */
    public NewsModel(int newsId, String paperName, String title, String content, String time, String img_url, String news_url) {
        this.newsId = newsId;
        this.paperName = paperName;
        this.title = title;
        this.content = content;
        this.time = time;
        this.img_url = img_url;
        this.news_url = news_url;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getNews_url() {
        return news_url;
    }
}
