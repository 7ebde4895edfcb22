/*
 * Checks CalendarConverter.convert and WarekiParser.parse against days whose dates are known: the
 * 1873 change from the old calendar, the 1582 Julian to Gregorian change, the start of Heisei,
 * leap months, the time of day, dates beyond the year table, and HybridDate.assign. The helpers
 * turn each result into a "year.month.day" string, so every check is one string comparison.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Conversions between the calendars at days whose dates are known. */
class CalendarConverterTest {

    /** The first conversion in this JVM (Surefire forks one a test class). */
    private static CalendarDate firstConversion;

    /**
     * Runs before any test, so this conversion is the first one in the JVM; its result is checked
     * later against the same conversion repeated.
     */
    @BeforeAll
    static void convertFirst() {
        firstConversion = CalendarConverter.convert(new LunarDate(1200, 1, 1), CalendarType.DKkGREGORIO);
    }

    /**
     * Month and day are printed as plain ints, so a leap month shows as negative and an unknown
     * part as 0.
     */
    private static String ymd(CalendarDate date) {
        return date.getYear() + "." + date.getMonth() + "." + date.getDay();
    }

    private static String to(CalendarType type, CalendarDate date) {
        return ymd(CalendarConverter.convert(date, type));
    }

    /**
     * WarekiParser.parse returns null for text it rejects, so a bad literal here would throw
     * instead of failing an assertion.
     */
    private static CalendarDate parse(String text) {
        return WarekiParser.parse(text).getTarget();
    }

    @Test
    void firstConversionUsesTheSeededCachesRightly() {
        assertEquals("1200.1.25", ymd(firstConversion));
        assertEquals("1200.1.25", to(CalendarType.DKkGREGORIO, new LunarDate(1200, 1, 1)));
        // The same old-calendar day is 1200.1.25 Gregorian and 1200.1.18 Julian, seven days apart.
        assertEquals("1200.1.18", to(CalendarType.DKkYURIUS, new LunarDate(1200, 1, 1)));
    }

    @Test
    void changesFromTheOldCalendarAt1873() {
        // 明治5年12月2日 was the last old-calendar day; the next day, 12月3日, is Gregorian 1873.1.1.
        assertEquals("1872.12.31", to(CalendarType.DKkGREGORIO, parse("明治5年12月2日")));
        assertEquals("1873.1.1", to(CalendarType.DKkGREGORIO, parse("明治5年12月3日")));
        // Going the other way, Gregorian 1873.1.1 gives old-calendar 1872.12.3.
        assertEquals("1872.12.3", to(CalendarType.DKkSAKUBOU, new GregorianDate(1873, 1, 1)));
    }

    @Test
    void changesFromJulianToGregorianIn1582() {
        assertEquals("1582.10.14", to(CalendarType.DKkGREGORIO, new JulianDate(1582, 10, 4)));
        assertEquals("1582.10.5", to(CalendarType.DKkYURIUS, new GregorianDate(1582, 10, 15)));
        // Julian 1582.10.4 and Gregorian 1582.10.15 are consecutive serial days, so ten dates are
        // skipped at the change.
        assertEquals(new JulianDate(1582, 10, 4).getSerialDay() + 1, new GregorianDate(1582, 10, 15).getSerialDay());
    }

    @Test
    void startsHeiseiOnLunar1988Month12Day1() {
        assertEquals("1989.1.8", to(CalendarType.DKkGREGORIO, new LunarDate(1988, 12, 1)));
        assertEquals("1989.1.8", ymd(parse("平成元年1月8日")));
        assertEquals("1989.1.7", ymd(parse("昭和64年1月7日")));
    }

    @Test
    void readsEraAndLeapMonthDatesInTheOldCalendar() {
        // 大化元年6月19日 is checked against the Julian calendar, 645.7.17.
        assertEquals("645.7.17", to(CalendarType.DKkYURIUS, parse("大化元年6月19日")));
        long leapFirst = parse("天保14年閏9月1日").getSerialDay();
        // The leap 9th of 1843 starts the day after 9月29日, so that 9th month is short. It also
        // starts 30 days before 10月1日, so the leap month is long.
        assertEquals(parse("天保14年9月29日").getSerialDay() + 1, leapFirst);
        assertEquals(parse("天保14年10月1日").getSerialDay() - 30, leapFirst);
    }

    @Test
    void keepsTheTimeOfDay() {
        // The fourth argument is the hours; 12.0 must survive while the date moves ten days, from
        // Julian 3.5 to Gregorian 3.15.
        CalendarDate gregorian = CalendarConverter.convert(new JulianDate(1500, 3, 5, 12.0), CalendarType.DKkGREGORIO);
        assertEquals("1500.3.15", ymd(gregorian));
        assertEquals(12.0, gregorian.getHours(), 1e-6);
    }

    @Test
    void keepsWhatItCanOfDatesOutsideTheTable() {
        // Lunar 3000 is beyond the table: the year is kept, while month and day come back as 0.
        assertEquals("3000.0.0", to(CalendarType.DKkGREGORIO, new LunarDate(3000, 1, 1)));
        // Gregorian 300 lies before the table's first day, and asking for DKkWAREKI there yields
        // null.
        assertNull(CalendarConverter.convert(new GregorianDate(300, 1, 1), CalendarType.DKkWAREKI));
    }

    @Test
    void assignsAHybridDateInTheCalendarOfItsSource() {
        HybridDate hybrid = new HybridDate(2000, 1, 1);
        // Assigning a lunar 1850 date gives that date back unchanged.
        hybrid.assign(new LunarDate(1850, 3, 5));
        assertEquals("1850.3.5", ymd(hybrid));
        hybrid = new HybridDate(1850, 3, 5);
        hybrid.assign(new LunarDate(1990, 1, 1));
        // Assigning a lunar 1990 date gives its Gregorian day instead, 1990.1.27.
        assertEquals("1990.1.27", ymd(hybrid));
    }
}
