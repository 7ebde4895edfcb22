import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sources: 701-1872 time4j-base 5.9.4's JapaneseCalendar; 1873-2040 its astronomy (true new moons and solar terms at UTC+9); 445-700 computed (mean new moons before 697, mean solar terms).
 * Single instance over the old-calendar year table, one row of calendar-years.tsv a lunar year from
 * 445 to 2040, read once while the class is initialized and handed to CalendarYearTable when the
 * instance is built.
 */
public final class CalendarTable extends CalendarYearTable {

    private static final int MIN_YEAR = 445;
    private static final int MAX_YEAR = 2040;

    /**
     * Set during class initialization, before getInstance can run the constructor that passes it
     * to CalendarYearTable.
     */
    private static YearTable[] years = loadYears();
    private static CalendarTable singleton = null;

    private CalendarTable() {
        super(years);
        singleton = this;
    }

    public static CalendarTable getInstance() {
        if (singleton == null) {
            singleton = new CalendarTable();
        }
        return singleton;
    }

    /**
     * Each line past the comment line holds the eight arguments of the YearTable constructor,
     * tab-separated and in order.
     */
    private static YearTable[] loadYears() {
        ArrayList<YearTable> list = new ArrayList<YearTable>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CalendarTable.class.getResourceAsStream("/calendar-years.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Comment lines are skipped wherever they occur.
                if (line.startsWith("#")) {
                    continue;
                }
                // A row with fewer than eight fields or a non-number in an int field throws out of
                // class initialization.
                String[] f = TokenUtil.splitToArray(line, "\t");
                list.add(new YearTable(f[0], Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4]),
                        Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7])));
            }
        } catch (IOException e) {
            // Rethrown unchecked because a static initializer cannot throw a checked exception.
            throw new UncheckedIOException(e);
        }
        return list.toArray(new YearTable[list.size()]);
    }

    public static int getMinYear() {
        return MIN_YEAR;
    }

    public static int getMaxYear() {
        return MAX_YEAR;
    }

    /** 旧暦445年1月1日のグレゴリオ暦 */
    public static GregorianDate getMinGregorian() {
        // Serial day 1883618, the same day as lunar 445-1-1 and the lowest one isValidJulianDay
        // accepts.
        return new GregorianDate(MIN_YEAR, 1, 25);
    }

    /** 旧暦2040年12月29日(最終日)のグレゴリオ暦 */
    public static GregorianDate getMaxGregorian() {
        // Serial day 2466551, the highest one isValidJulianDay accepts.
        return new GregorianDate(2041, 1, 31);
    }

    public static LunarDate getMaxDate() {
        return new LunarDate(MAX_YEAR, 12, 29);
    }

    public static boolean isSupportedYear(int year) {
        return year >= MIN_YEAR && year <= MAX_YEAR;
    }

    public boolean hasEntry(int year) {
        return findEntry(year) != null;
    }

    public boolean isWithinRange(CalendarDate date) {
        // Compared by serial day, so a date of any calendar is checked against the same bounds.
        return isValidJulianDay(date.getSerialDay());
    }

    public boolean isValidJulianDay(long jd) {
        return jd >= getMinGregorian().getSerialDay() && jd <= getMaxGregorian().getSerialDay();
    }
}
