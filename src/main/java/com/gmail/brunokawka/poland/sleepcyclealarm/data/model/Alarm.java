/*
 * Holds an added alarm as plain strings, the form that AlarmRepository writes to its TEXT columns
 * and that AlarmController parses back to schedule it.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.data.model;

/**
 * An added alarm, as it is scheduled and stored.
 */
public class Alarm {

    /**
     * Primary key of the stored row and the part of the scheduling intent's data that tells alarms
     * apart, so it must be unique.
     */
    private String id;
    private String date;
    private String time;
    private String ringtone;
    /**
     * Offset and repeat are kept as text, for example "0" and "false" in the stored rows.
     */
    private String offset;
    private String repeat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
