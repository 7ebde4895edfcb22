/*
 * Checks what WarekiParser.parse builds from text: the calendar type and parts of the target date.
 * read prints these as one string and adds the hours only when they are nonzero. Era names, the
 * day words 元日 and 朔, leap months, plain numeric dates, calendar letters, BC years, unknown parts
 * and times are covered, as is text rejected with null.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The date notations WarekiParser reads, and the calendar each is read in. */
class WarekiParserTest {

    /** The date read, as its calendar, year, month, day and hours. */
    private static String read(String text) {
        CalendarDate date = WarekiParser.parse(text).getTarget();
        return date.getCurrentCalendarType() + " " + date.getYear() + "." + date.getMonth() + "." + date.getDay()
                + (date.getHours() == 0 ? "" : ";" + date.getHours());
    }

    @Test
    void readsEraYearsWithGannenAndSpecialDays() {
        // Era dates before 1873 read in DKkSAKUBOU, with 元年 as year 1 and both 元日 and 朔 as day 1.
        assertEquals("DKkSAKUBOU 1868.9.8", read("明治元年9月8日"));
        assertEquals("DKkGREGORIO 1873.1.1", read("明治6年元日"));
        assertEquals("DKkSAKUBOU 1843.9.1", read("天保14年9月朔"));
        assertEquals("DKkGREGORIO 2010.3.5", read("平成22年3月5日"));
        // 天武 counted from 673: the year is moved onto the one given, the month stays
        assertEquals("DKkSAKUBOU 675.5.1", read("天武3(675)年5月1日"));
    }

    @Test
    void readsLeapMonthsAsNegativeMonths() {
        // A leap month comes back as its negative; a bracketed year alone is accepted as the year.
        assertEquals("DKkSAKUBOU 1843.-9.1", read("天保14年閏9月1日"));
        assertEquals("DKkSAKUBOU 1843.-9.2", read("(1843)閏9月2日"));
    }

    @Test
    void readsPlainDatesBefore1873InTheOldCalendar() {
        // A plain date with no letter reads as old-calendar before 1873 and Gregorian from then
        // on, but 400 comes back Gregorian.
        assertEquals("DKkSAKUBOU 1850.3.5", read("1850.3.5"));
        assertEquals("DKkGREGORIO 1873.1.1", read("1873/1/1"));
        assertEquals("DKkGREGORIO 400.1.1", read("400年1月1日"));
    }

    @Test
    void readsTheCalendarLetter() {
        // A trailing G, Y or K sets Gregorian, Julian or old calendar whatever the year.
        assertEquals("DKkGREGORIO 1850.3.5", read("1850.3.5G"));
        assertEquals("DKkYURIUS 1850.3.5", read("1850.3.5Y"));
        assertEquals("DKkSAKUBOU 1990.3.5", read("1990.3.5K"));
    }

    @Test
    void readsYearsBeforeYearOne() {
        assertEquals("DKkGREGORIO -660.1.1", read("紀元前660年1月1日"));
    }

    @Test
    void readsUnknownPartsAndTime() {
        // ? leaves a part 0, and 12:30 becomes 12.5 hours.
        assertEquals("DKkGREGORIO 2010.3.0", read("2010.3.?"));
        assertEquals("DKkGREGORIO 0.3.5", read("?.3.5"));
        assertEquals("DKkGREGORIO 2010.3.5;12.5", read("2010.3.5;12:30"));
        // 5日 alone must show m:1 d:0 in the parse result's text.
        assertTrue(WarekiParser.parse("5日").toString().contains(" m:1 d:0"));
    }

    @Test
    void rejectsTextWithoutADate() {
        // Empty text, text without digits and a lone 0 all give null.
        assertNull(WarekiParser.parse(""));
        assertNull(WarekiParser.parse("xyz"));
        assertNull(WarekiParser.parse("0"));
    }
}
