/*
 * Describes a planned alarm as the planners build it: a title and summary for display, a start and
 * an end DateTime, and fixed offset and repeat values. getDate and getTime render endTime with the
 * shared patterns. These give the strings that are stored and later parsed back when the alarm is
 * scheduled.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.data.model;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A planned alarm, before it is added: it rings at endTime.
 */
public class Alarm2 {

    /**
     * AlarmController parses the stored strings with these same patterns, so changing one side
     * alone breaks scheduling.
     */
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("HH:mm");

    private String title;
    private String summary;
    private DateTime startTime;
    private DateTime endTime;
    /**
     * Always 0 and false, since they are never set; their text forms "0" and "false" are what get
     * stored.
     */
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

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(DateTime endTime) {
        this.endTime = endTime;
    }

    /**
     * Requires endTime to have been set; a null endTime throws a NullPointerException here and in
     * getTime.
     */
    public String getDate() {
        return endTime.toString(DATE_FORMAT);
    }

    public String getTime() {
        return endTime.toString(TIME_FORMAT);
    }

    public Integer getOffset() {
        return offset;
    }

    public Boolean getRepeat() {
        return repeat;
    }
}
