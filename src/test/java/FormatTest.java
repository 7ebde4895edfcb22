import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Dates and times written out as text. */
class FormatTest {

    @Test
    void writesANegativeTimeFromTheDayBelowIt() {
        // -1.25 days is day -2 and 18 hours
        assertEquals("-18:0:0:0", DayHour.formatValue(-1.25, 0x3C0));
        // With the day shown, the minus sign goes on the day and the 18 hours stay positive.
        assertEquals("-2 18:0:0:0", DayHour.formatValue(-1.25, 0x3E0));
    }

    @Test
    void namesTheCalendarShortOrLong() {
        assertEquals("2000.1.1G", new GregorianDate(2000, 1, 1).formatBase(0x39));
        assertEquals("2000.1.1グレゴリオ暦", new GregorianDate(2000, 1, 1).formatBase(0x3A));
    }
}
