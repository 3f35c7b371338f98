/*
 * Groups a list of Gold entries under one date string and orders such groups by that date, newest
 * first. The date is kept as text, and every comparison parses both dates again with the
 * yyyy-MM-dd pattern, so each step of a sort repeats that parsing.
 */
package com.welnoria.app.model.update;

import com.welnoria.app.model.Gold;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoldDataInDay implements Comparable<GoldDataInDay> {
    private String date;
    private List<Gold> golds;
    private DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int compareTo(GoldDataInDay another) {
        Date date = null;
        Date date2 = null;
        try {
            // A parse failure only prints the stack trace and leaves the parsed date null, which
            // the check below handles.
            date = sdf.parse(getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = sdf.parse(another.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that fails to parse sorts after every valid date; two such dates compare as
        // equal.
        if (date == null || date2 == null) {
            return date == date2 ? 0 : (date == null ? 1 : -1);
        }
        // The other group's time is compared to this one's, so a later date sorts earlier.
        return Long.valueOf(date2.getTime()).compareTo(Long.valueOf(date.getTime()));
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Gold> getGolds() {
        return golds;
    }

    public void setGolds(List<Gold> golds) {
        this.golds = golds;
    }

    @Override
    public String toString() {
        return "GoldDataInDay [date=" + date + ", golds=" + golds + "]";
    }
}
