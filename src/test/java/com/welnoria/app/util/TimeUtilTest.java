package com.welnoria.app.util;

import com.welnoria.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The lists' time text: a time still to come (a match's kick-off) shows its date and time. */
@RunWith(AppTestRunner.class)
public class TimeUtilTest {

    @Test
    public void aTimeStillToComeShowsItsDateAndTime() {
        long kickOff = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(kickOff)), TimeUtil.convertTime(kickOff));
    }
}
