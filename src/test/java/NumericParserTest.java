/*
 * Checks NumericParser's parseInt, parseIntLenient and parseDouble. Each call leaves an error flag
 * and an error index in static state, read afterwards with isError and getErrorIndex.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Numbers as the number keys and the date parts are read. */
class NumericParserTest {

    @Test
    void readsWholeNumbersWithUnknownDigits() {
        assertEquals(123, NumericParser.parseInt(" 123 "));
        assertEquals(-5, NumericParser.parseInt("-5"));
        assertEquals(123, NumericParser.parseInt("123?"));
        // Each ? is an unknown digit read as 0, so "1??" is 100; surrounding spaces are ignored.
        assertEquals(100, NumericParser.parseInt("1??"));
        assertFalse(NumericParser.isError());
    }

    @Test
    void stopsAtTheFirstOtherCharacter() {
        // The strict form returns 0 and sets the error at the trailing 年. The lenient form keeps
        // the 12 read so far and records index 2, where 年 sits.
        assertEquals(0, NumericParser.parseInt("12年"));
        assertTrue(NumericParser.isError());
        assertEquals(12, NumericParser.parseIntLenient("12年", true));
        assertEquals(2, NumericParser.getErrorIndex());
        assertEquals(0, NumericParser.parseIntLenient("年", true));
        assertTrue(NumericParser.isError());
        // Text with no digit, blank or not, gives 0 with the error set.
        assertEquals(0, NumericParser.parseIntLenient("   ", true));
        assertTrue(NumericParser.isError());
    }

    @Test
    void readsDecimalNumbers() {
        assertEquals(100.0, NumericParser.parseDouble("1e2"));
        assertEquals(-2.5, NumericParser.parseDouble("-2.5?"));
        // parseDouble returns the 1.5 read before "kg" but still sets the error.
        assertEquals(1.5, NumericParser.parseDouble("1.5kg"));
        assertTrue(NumericParser.isError());
        assertEquals(0.0, NumericParser.parseDouble("abc"));
        assertTrue(NumericParser.isError());
    }
}
