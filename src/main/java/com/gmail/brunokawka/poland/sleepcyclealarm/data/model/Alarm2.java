package com.gmail.brunokawka.poland.sleepcyclealarm.data.model;

import java.time.format.DateTimeFormatter;

/**
 * A planned alarm, before it is added: it rings at endTime.
 */
public class Alarm2 {

    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

    private String title;
    private String summary;
    private org.a.a.b_2 startTime;
    private org.a.a.b_2 endTime;
    private final Integer offset = 0;
    private final Boolean repeat = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStartTime(org.a.a.b_2 startTime) {
        this.startTime = startTime;
    }

    public org.a.a.b_2 getEndTime() {
        return endTime;
    }

    public void setEndTime(org.a.a.b_2 endTime) {
        this.endTime = endTime;
    }

    public String getDate() {
        return endTime.toDateTime().format(DATE_FORMAT);
    }

    public String getTime() {
        return endTime.toDateTime().format(TIME_FORMAT);
    }

    public Integer getOffset() {
        return offset;
    }

    public Boolean getRepeat() {
        return repeat;
    }
}
