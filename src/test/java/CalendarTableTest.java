/*
 * Checks the old-calendar year table through CalendarTable's single instance. It covers finding
 * each year from 445 to 2040 in sequence or at random, reading leap months and long or short
 * months, the Gregorian first day of a year, and the first and last serial days the table allows.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The old-calendar year table as the date classes look it up. */
class CalendarTableTest {

    private final CalendarTable table = CalendarTable.getInstance();

    @Test
    void findsEveryYearInAnyOrder() {
        for (int year = CalendarTable.getMinYear(); year <= CalendarTable.getMaxYear(); year++) {
            // The found row's start year must equal the year asked, so a lookup that lands on a
            // neighbouring row fails here.
            assertEquals(year, table.findEntry(year).getStartYear(), "year " + year);
        }
        // Jumps between the two ends and the middle, so a lookup cannot depend on where the
        // previous call stopped.
        for (int year : new int[] {2040, 445, 1200, 446, 2039, 1843}) {
            assertEquals(year, table.findEntry(year).getStartYear(), "year " + year);
        }
    }

    @Test
    void readsLeapMonthsAndMonthLengths() {
        // 1843: months 111010010010 with a long leap 9th; 447: a short leap 12th, written -12
        assertEquals(9, table.leapMonthOf(1843));
        assertEquals(12, table.leapMonthOf(447));
        assertTrue(table.isLeapYearOf(1843));
        assertFalse(table.isLeapYearOf(1842));
        assertEquals(12, table.monthCountOf(1843));
        // monthCountOf returns the count as the table writes it, -12 for 447 as noted above.
        assertEquals(-12, table.monthCountOf(447));
        assertTrue(table.isLongMonthOf(1843, 3));
        assertTrue(table.isShortMonthOf(1843, 9));
        // A leap month is asked for by its negative number: -9 is the leap 9th, which is long
        // while the ordinary 9th is short.
        assertTrue(table.isLongMonthOf(1843, -9));
        assertTrue(table.isShortMonthOf(447, -12));
        // 1842 has no leap month, so month -1 is neither long nor short; the same holds for 3000,
        // which has no entry.
        assertFalse(table.isLongMonthOf(1842, -1) || table.isShortMonthOf(1842, -1));
        assertFalse(table.isLongMonthOf(3000, 1) || table.isShortMonthOf(3000, 1));
    }

    @Test
    void givesTheGregorianFirstDayOfEachYear() {
        // The table holds lunar years past 1872 too: the year 1873 began on Gregorian 1月29日.
        assertEquals(1, table.getStartMonth(1873));
        assertEquals(29, table.getStartDay(1873));
        assertEquals(2, table.getStartMonth(1988));
        assertEquals(18, table.getStartDay(1988));
    }

    @Test
    void endsWithLunar445And2040() {
        assertFalse(table.hasEntry(444));
        assertTrue(table.hasEntry(445));
        assertTrue(table.hasEntry(2040));
        assertFalse(table.hasEntry(2041));
        assertFalse(CalendarTable.isSupportedYear(444) || CalendarTable.isSupportedYear(2041));
        // Serial day 1883618 is lunar 445.1.1 and Gregorian 445.1.25, the first day; 2466551 is
        // lunar 2040.12.29, the last. isValidJulianDay accepts both ends and rejects one day past
        // either.
        assertEquals(1883618L, new LunarDate(445, 1, 1).getSerialDay());
        assertEquals(2466551L, CalendarTable.getMaxDate().getSerialDay());
        assertFalse(table.isValidJulianDay(1883617L));
        assertTrue(table.isValidJulianDay(1883618L) && table.isValidJulianDay(2466551L));
        assertFalse(table.isValidJulianDay(2466552L));
        assertTrue(table.isWithinRange(new GregorianDate(445, 1, 25)));
        assertFalse(table.isWithinRange(new GregorianDate(445, 1, 24)));
        assertFalse(table.isWithinRange(new LunarDate(2041, 1, 1)));
    }
}
