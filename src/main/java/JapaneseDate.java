/**
 * Converts dates between Gregorian, Julian, combined Julian/Gregorian, lunar, lunisolar,
 * HybridDate and era-date forms by way of a whole serial day number, with hours carried as a
 * fraction of a day. Each date-to-serial method builds the serial from year, month and day with
 * closed formulas or calendar-table lookups. Each serial-to-date method first estimates a date,
 * then steps it by the difference until the target calendar's own serial matches. Static
 * JapaneseDate instances keep the last result of each direction and seed the next search, so they
 * are shared by all calls. An instance is simply a Gregorian date plus its serial day.
 */
class JapaneseDate extends GregorianDate {

    /**
     * Serial day number kept in step with the inherited year, month and day by setYmdJd and
     * setFromGdate. In the static caches a value above 0 marks a usable anchor; 0 means no anchor.
     */
    private long cachedJd;

    // Last results of the conversions, reused when the next date is close to them
    private static JapaneseDate cacheDate = new JapaneseDate();
    /**
     * Anchor for jdToGdate2. It starts at year 1200, month 1, day 25 with serial 2159375, and
     * every successful Gregorian conversion overwrites it.
     */
    private static JapaneseDate gregorianCache = new JapaneseDate(25);
    /**
     * Anchor for jdToYdate2. It is seeded like the Gregorian one but with day 18, and it is
     * overwritten after each successful Julian conversion.
     */
    private static JapaneseDate julianCache = new JapaneseDate(18);
    /**
     * Anchor for jdToSdate2. It is seeded at day 1, and it is overwritten after each successful
     * lunar conversion.
     */
    private static JapaneseDate sakubouCache = new JapaneseDate(1);
    /**
     * Nesting counters raised on entry to the matching conversion; they only feed assertion
     * messages.
     */
    private static int ygdateDepth = 0;
    private static int gdateDepth = 0;
    private static int ydateDepth = 0;
    private static int wdateDepth = 0;
    private static int sdateDepth = 0;
    /**
     * Range limits that jdToSdate2 uses to clamp an estimated year before its exact search begins.
     */
    private static JapaneseDate minDate;
    private static JapaneseDate maxDate;

    static {
        // Built from the calendar table's first and last Gregorian dates, each paired with a fixed
        // serial day.
        minDate = new JapaneseDate(CalendarTable.getMinGregorian(), 1883618L);
        maxDate = new JapaneseDate(CalendarTable.getMaxGregorian(), 2466551L);
    }

    /**
     * All fields are zero, including the serial, so this instance counts as empty for the cache
     * checks.
     */
    public JapaneseDate() {
        setYmdJd(0, 0, 0, 0);
    }

    private JapaneseDate(GregorianDate gdate, long jd) {
        setFromGdate(gdate, jd);
    }

    /**
     * Seed for the static caches: year 1200, month 1, the given day and a fixed serial.
     */
    private JapaneseDate(int day) {
        setYmdJd(1200, 1, day, 2159375);
    }

    /**
     * Copies the date fields and also the serial, so the copy needs no recomputation.
     */
    private JapaneseDate(JapaneseDate other) {
        setFromGdate(other, other.cachedJd);
    }

    @Override
    public final CalendarDate createCopy() {
        return new JapaneseDate(this);
    }

    /**
     * Sets the date and its serial together so the cached serial never describes a different date.
     */
    private void setYmdJd(int year, int month, int day, long jd) {
        setDate(year, month, day);
        cachedJd = jd;
    }

    private void setFromGdate(GregorianDate gdate, long jd) {
        copyFrom(gdate);
        cachedJd = jd;
    }

    @Override
    public String toString() {
        // Appends the cached serial in parentheses to the inherited text, which helps when
        // checking cache contents.
        String s = super.toString();

        return s + "(" + cachedJd + ")";
    }

    @Override
    public final CalendarType getCalendarType() {
        return CalendarType.DKkTUUJITU;
    }

    @Override
    public final CalendarType getCurrentCalendarType() {
        return CalendarType.DKkGREGORIO;
    }

    @Override
    public final long getSerialDay() {
        return cachedJd;
    }

    /**
     * Adds hours as a day fraction: 12 hours on top of a whole serial N gives N + 0.5.
     */
    public static double ymdTimeToJd(DualCalendarDate ygdate) {
        return ymdToJd(ygdate) + ygdate.getHours() / 24D;
    }

    /**
     * Serial day for a combined Julian/Gregorian date. It starts from a per-century table entry,
     * adds whole years, leap days, month offset and day, and then applies corrections for early
     * years, the ten-day switch and leap years. It returns 0 for any invalid input, so 0 doubles
     * as the error value.
     */
    public static long ymdToJd(DualCalendarDate ygdate) {
        long gmjd[] = {
                1355808L, 1392333L, 1428858L, 1465383L, 1501908L, 1538433L, 1574958L, 1611483L,
                1648008L, 1684533L,
                1721058L, 1757583L, 1794108L, 1830633L, 1867158L, 1903683L, 1940208L, 1976733L, 2013258L,
                2049783L,
                2086308L, 2122833L, 2159358L, 2195883L, 2232408L, 2268933L, 2305448L, 2341972L, 2378496L,
                2415020L,
                2451545L, 2488069L, 2524593L, 2561117L, 2597642L };
        boolean isJulian = false;
        long year = ygdate.getYear();
        int month = ygdate.getMonth();
        int day = ygdate.getDay();
        // Any out-of-range field, including a year of 0, returns 0 before any arithmetic runs.
        if (year == 0L || month <= 0 || month > 12 || day <= 0 || day > 31
                || (month == 2 && day > 29) || day > ygdate.getLastDayOfMonth()) {
            return 0L;
        }
        // The era-range check selects the daysBeforeMonth variant called with false for the month
        // offset below.
        if (CalendarEraBounds.isInEraRange((int) year)) {
            isJulian = true;
        }
        // There is no year zero, so negative years move up by one: year -1 becomes 0 and year -150
        // becomes -149.
        long miy = year;
        if (miy < 0L) {
            miy++;
        }
        // cy indexes gmjd, with index 10 for century 0. The sign fix keeps miy100 in 0..99. For
        // example, miy = -150 gives -150/100 = -1, so cy = 9, and -150 % 100 = -50; the fix then
        // makes miy100 = 50 and cy = 8, meaning -200 plus 50.
        int cy = (int) (miy / 100L) + 10;
        int miy100 = (int) (miy % 100L);
        if (miy100 < 0) {
            miy100 += 100;
            cy--;
        }
        assert(miy100 >= 0 && miy100 < 100);
        long jd;
        // Inside the table: century start + 365 per year + (miy100-1)/4 leap days + days before
        // the month + day.
        if (cy >= 0 && cy < gmjd.length) {
            int md = isJulian ? MonthTable.daysBeforeMonth(month, false) : MonthTable.daysBeforeMonth(month);
            jd = gmjd[cy] + (miy100 * 365L + (miy100 - 1) / 4L) + md + day;
        } else if (cy > 0) {
            long ny = year;
            long jdo = ny * 365L + ny / 4L - ny / 100L + ny / 400L;
            day += MonthTable.daysBeforeMonth(month) - 1L;
            if ((ny % 4L == 0L && ny % 100L != 0L || ny % 400L == 0L) && month <= 2)
                day--;
            jd = 1721061L + jdo + day;
            return jd;
        } else {
            jd = gmjd[0] + 36525L * cy
                    + (miy100 * 365L + (miy100 - 1) / 4L) + MonthTable.daysBeforeMonth(month) + day;
        }
        // Per-year day corrections for years from -45 through 4, added up from the overlapping
        // ranges. Year -20 falls only in -29..-2 and gets +2. Year -16 gets +2 from -29..-2, +1
        // from -17..-5 and -1 from -16..-15, so it also gets +2 in total.
        if (year > -46L && year <= 4L) {
            if (year >= -41L && year < -29L)
                jd++;
            if (year >= -29L && year < -1L)
                jd += 2L;
            if (year >= -17L && year < -4L)
                jd++;
            if (year >= 1L && year <= 4L)
                jd++;
            if (year == -1L)
                jd++;
            if (year >= -40L && year < -38L)
                jd--;
            if (year >= -36L && year < -35L)
                jd--;
            if (year >= -28L && year < -26L)
                jd--;
            if (year >= -24L && year < -23L)
                jd--;
            if (year >= -16L && year < -14L)
                jd--;
            if (year >= -12L && year < -11L)
                jd--;
        }
        // Drop the ten days skipped at the switch from the Julian to the Gregorian calendar
        if (year >= (long) CalendarEraBounds.getJulianLastYear() && year < 1600L) {
            // In the switch year the ten days come off only from October 15 onward; earlier months
            // and October 1–14 keep the full count.
            if (!(year == (long) CalendarEraBounds.getJulianLastYear() && month < 10))
                if (!(year == (long) CalendarEraBounds.getJulianLastYear() && month == 10 && day < 15))
                    jd -= 10L;
        }
        // In a leap year with miy100 equal to 0 one day comes off; March and later months gain one
        // day.
        if (ygdate.isLeapYear()) {
            if (miy100 == 0)
                jd--;
            if (month >= 3)
                jd++;
        }
        return jd;
    }

    /**
     * Whole serial from gdateToJdDay plus hours divided by 24; an invalid date gives just its
     * hours fraction on top of 0.
     */
    public static double gdateToJd(GregorianDate gdate) {
        long jd = gdateToJdDay(gdate, false);
        return jd + gdate.getHours() / 24D;
    }

    /**
     * Serial day for a proleptic Gregorian date. It returns 0 for null or invalid input. When
     * unreasonableAdjust is true it first rewrites the argument itself into a valid date where it
     * can.
     */
    public static long gdateToJdDay(GregorianDate ymd, boolean unreasonableAdjust) {
        if (ymd == null) {
            assert(ymd != null);
            return 0L;
        }
        if (!CalendarConverter.isValidDate(ymd)) {
            // The repair mutates the caller's object: month 0 becomes 6, a negative month becomes
            // 1, a month above 12 becomes 12, and the day is always forced to 15.
            if (unreasonableAdjust) {
                if (ymd.getMonth() <= 0 || ymd.getMonth() > 12) {
                    if (ymd.getMonth() == 0) {
                        ymd.setMonth(6);
                    } else if (ymd.getMonth() < 0) {
                        ymd.setMonth(1);
                    } else if (ymd.getMonth() > 12) {
                        ymd.setMonth(12);
                    }
                }
                ymd.setDay(15);
            }
            // If the date is still invalid, the problem fields are collected into a text message
            // and the method returns 0.
            if (!CalendarConverter.isValidDate(ymd)) {
                String s = "NengappiJD.gToJDay:<- " + ymd.formatWithFlags(272445) + " 引数がおかしい" + " "
                        + CalendarConverter.dateInfo(ymd);
                if (ymd == null) {
                    s += " : ymd==null";
                } else {
                    if (ymd.getYear() == 0)
                        s += " : year== 0";
                    if (ymd.getMonth() <= 0 || ymd.getMonth() > 12)
                        s += " : month==" + ymd.getMonth();
                    if (ymd.getDay() <= 0 || ymd.getDay() > ymd.getLastDayOfMonth())
                        s += " : day=" + ymd.getDay() + " maxDay=" + ymd.getLastDayOfMonth();
                }
                return 0L;
            }
        }
        long y = ymd.getYear();
        int m = ymd.getMonth();
        // Day is the zero-based day of the year before any leap adjustment.
        long day = ymd.getDay() + MonthTable.daysBeforeMonth(m) - 1L;
        long fc;
        // Negative years shift to astronomical numbering, and (y-4)/4 counts leap years correctly
        // under truncating division. Input year -1 becomes y = 0 with base 1721061 + 0 + (-4)/4 =
        // 1721060; year 1 has base 1721061 + 365 + 0 = 1721426. The 366-day gap is leap year 0.
        // Here the current year's leap day is excluded from the base, so it is added back for
        // months after February.
        if (y < 0L) {
            y++;
            if ((y % 4L == 0L && y % 100L != 0L || y % 400L == 0L) && m > 2)
                day++;
            fc = 1721061L + y * 365L + (y - 4L) / 4L - y / 100L + y / 400L;
        } else {
            // Here y/4 already counts this year's leap day, so January and February of a leap year
            // take it back off.
            if ((y % 4L == 0L && y % 100L != 0L || y % 400L == 0L) && m <= 2)
                day--;
            fc = 1721061L + y * 365L + y / 4L - y / 100L + y / 400L;
        }
        fc += day;
        return fc;
    }

    public static double ydateToJd(JulianDate ydate) {
        long jd = ydateToJday(ydate);
        return (double) jd + (double) ydate.getHours() / 24D;
    }

    /**
     * Same structure as gdateToJdDay but with the Julian rule: every fourth year is leap, there
     * are no century exceptions, and the base is 1721059. An invalid date returns 0.
     */
    public static long ydateToJday(JulianDate ydate) {
        if (!CalendarConverter.isValidDate(ydate))
            return 0L;
        long y = ydate.getYear();
        int m = ydate.getMonth();
        long day = ydate.getDay() + MonthTable.daysBeforeMonth(m) - 1L;
        long fc;
        if (y < 0L) {
            y++;
            if (y % 4L == 0L && m > 2)
                day++;
            fc = 1721059L + y * 365L + (y - 4L) / 4L;
        } else {
            if (y % 4L == 0L && m <= 2)
                day--;
            fc = 1721059L + y * 365L + y / 4L;
        }
        fc += day;
        return fc;
    }

    public static double wdateToJd(HybridDate wdate) {
        long jd = wdateToJday(wdate);
        return (double) jd + (double) wdate.getHours() / 24D;
    }

    /**
     * A HybridDate inside the old-calendar range is read as a lunar date; any other date is read
     * as Gregorian. Null returns 0.
     */
    public static long wdateToJday(HybridDate wdate) {
        if (wdate == null)
            return 0L;
        assert(wdate.getCalendarType() == CalendarType.DKkWAREKI);
        long jd;
        if (CalendarEraBounds.isInKyurekiOfWareki(wdate)) {
            LunarDate sdate = new LunarDate(wdate.getYear(), wdate.getMonth(), wdate.getDay());
            jd = sdateToJday(sdate, false);
        } else {
            GregorianDate gdate = new GregorianDate(wdate.getYear(), wdate.getMonth(), wdate.getDay());
            jd = gdateToJdDay(gdate, false);
        }
        return jd;
    }

    public static double sdateToJd(LunarDate sdate) {
        // Delegates to the private helper that sdateToGdate also uses.
        return sdateToJdFraction(sdate);
    }

    private static double sdateToJdFraction(LunarDate sdate) {
        long jd = sdateToJday(sdate, false);
        return (double) jd + (double) sdate.getHours() / 24D;
    }

    /**
     * Serial day for a lunar date, where a leap month is stored as a negative month number. It
     * returns 0 for empty or invalid input, or for a leap month in a year that has none. On
     * success it records the result in cacheDate.
     */
    public static long sdateToJday(LunarDate ymd, boolean unreasonableDateAdjust) {
        if (CalendarConverter.isNullOrEmpty(ymd)) {
            assert !CalendarConverter.isNullOrEmpty(ymd) : "NengappiJD.sToJDay():<- "
                    + CalendarConverter.formatDate(ymd, 272445) + " 年月日(引数)に0が指定されている";
            return 0L;
        }
        if (!CalendarConverter.isValidDate(ymd)) {
            assert CalendarConverter.isValidDate(ymd) : "NengappiJD.sToJDay():<- "
                    + CalendarConverter.formatDate(ymd, 272445) + " 年月日(引数)の値が正しくない "
                    + CalendarConverter.dateInfo(ymd) + " " + false;
            return 0L;
        }
        assert(ymd.getCurrentCalendarType() == CalendarType.DKkSAKUBOU);
        if (!CalendarConverter.isValidDate(ymd))
            return 0L;
        // A month of 0 or below asks for the leap month. The argument is rewritten to minus the
        // year's leap-month index, so a year whose leap month is 4 gets month -4.
        if (ymd.getMonth() <= 0) {
            int lunarMonthIndex = CalendarTable.getInstance().leapMonthOf(ymd.getYear());
            if (lunarMonthIndex <= 0) {
                assert(false) : "NengappiJD.sToJDay():<- " + ymd.formatWithFlags(272445)
                        + " 引数は閏月が指定されているが、この年には閏月がない";
                return 0L;
            }
            ymd.setMonth(-lunarMonthIndex);
        }
        long jd;
        // When the year and month match the last result, the serial is found by offset alone: a
        // cached 15th at serial N gives N + 5 for the 20th.
        if (cacheDate.getYear() == ymd.getYear() && cacheDate.getMonth() == ymd.getMonth())
            jd = cacheDate.cachedJd + ymd.getDay() - cacheDate.getDay();
        else {
            long dy = ymd.getDayOfYear();
            int m0 = CalendarTable.getInstance().getStartMonth(ymd.getYear());
            int d0 = CalendarTable.getInstance().getStartDay(ymd.getYear());
            // The Gregorian month and day on which the year starts give the serial day of day 0 of
            // the year, to which the day of year is added.
            long jd0 = gdateToJdDay(new GregorianDate(ymd.getYear(), m0, d0), false);
            if (jd0 > 0L) {
                jd = dy + jd0;
            } else {
                assert(false) : "NengappiJD.sToJDay():<- " + ymd.formatWithFlags(272445) + " 暦日データにミスがある";
                jd = 0L;
            }
        }
        // Only a positive result updates cacheDate, so a failed lookup never becomes an anchor.
        if (jd > 0L)
            cacheDate.setYmdJd(ymd.getYear(), ymd.getMonth(), ymd.getDay(), jd);
        assert(jd != 0L);
        return jd;
    }

    /**
     * Converts a fractional serial to a combined Julian/Gregorian date with hours. Serials inside
     * the switch window are built by hand, earlier ones go through the Julian search, and later
     * ones go through the Gregorian search. Failures break out of the converted block and return
     * null.
     */
    private static DualCalendarDate jdToYgdate(double jdx) {
        // The tiny positive margin makes a value that lies a rounding error below a whole day
        // truncate to that day rather than the one before.
        long jdc = (long) (jdx + 5.7870370370370366E-009D);
        ygdateDepth++;
        DualCalendarDate ret;
        converted: {
            if (jdc == 0L) {
                ret = new DualCalendarDate(CalendarEraBounds.julianEpochDate.getYear(),
                        CalendarEraBounds.julianEpochDate.getMonth(), CalendarEraBounds.julianEpochDate.getDay());
            } else {
                if (jdc > -31L && jdc <= 30L) {
                    if (jdc > 0L) {
                        new DualCalendarDate(-4713, 1, (int) jdc + 1);
                    } else {
                        new DualCalendarDate(-4714, 12, (int) jdc + 31);
                    }
                }
                DualCalendarDate r;
                // Inside this window the date is built directly from the last Julian date.
                // 2299127–2299156 are days 1–30 of the previous month, 2299157–2299160 are days
                // 1–4, 2299161–2299177 are days 15–31, and the next two months follow.
                if (jdc >= 2299127L && jdc < 2299239L) {
                    r = new DualCalendarDate(CalendarEraBounds.getJulianLastYear(),
                            CalendarEraBounds.getJulianLastMonth(), CalendarEraBounds.getJulianLastDay());
                    if (jdc < 2299157L) {
                        r.shiftMonth(-1);
                        r.setDay((int) (jdc - 2299127L + 1L));
                    } else if (jdc < 2299161L) {
                        r.setDay((int) (jdc - 2299157L + 1L));
                    } else if (jdc < 2299178L) {
                        // The +10 skips the dropped days. For example, 2299161 - 2299157 + 1 + 10
                        // gives day 15.
                        r.setDay((int) (jdc - 2299157L + 1L + 10L));
                    } else if (jdc < 2299208L) {
                        r.shiftMonth(1);
                        r.setDay((int) (jdc - 2299178L + 1L));
                    } else {
                        r.shiftMonth(2);
                        r.setDay((int) (jdc - 2299208L + 1L));
                    }
                } else if (jdc < 2299161L) {
                    // Serials before the switch take the Julian result as the starting date.
                    JulianDate ydate;
                    if ((ydate = jdToYdate2(jdc)) == null) {
                        assert(ydate != null) : "NengappiJD.jdToYGdate():" + ygdateDepth
                                + ":<- jdToYdateでエラー : jd0=" + jdc;
                        ygdateDepth--;
                        ret = null;
                        break converted;
                    }
                    r = new DualCalendarDate(ydate.getYear(), ydate.getMonth(), ydate.getDay(), ydate.getHours());
                    // For years up to 4 the combined date's own serial can differ from the Julian
                    // one, so the date is stepped by the gap until they agree. addDays(0) first
                    // checks the date, and 0 from addDays means failure.
                    if (r.getYear() <= 4) {
                        if (r.addDays(0) == 0) {
                            assert(false) : new StringBuilder().append("jdToYGddate():<- jd0=").append(jdc)
                                    .append(" : ").append("nextDay()でエラー : ユリウス暦").toString();
                            ygdateDepth--;
                            ret = null;
                            break converted;
                        }
                        int n = 0;
                        while (true) {
                            long jdr;
                            // A serial of 0 is accepted only very close to the epoch; further out
                            // it means the calculation failed.
                            if ((jdr = r.getSerialDayNumber()) == 0L && Math.abs(jdc) > 100L) {
                                assert(false) : new StringBuilder()
                                        .append("jdToYGdate()").append(ygdateDepth).append(":<- jd0=")
                                        .append(jdc).append(" : ").append("jd=").append(jdr).append("(")
                                        .append(jdr - jdc).append(") : プログラムがおかしい ")
                                        .append(ydate.formatWithFlags(272445)).append(" ")
                                        .append(r.formatWithFlags(272445)).toString();
                                ygdateDepth--;
                                ret = null;
                                break converted;
                            }
                            if (jdr == jdc)
                                break;
                            if (r.addDays((int) (jdc - jdr)) == 0) {
                                assert(false) : "jdToYGdate:<- jd0=" + jdc + " : " + "nextDay()でエラー ";
                                ygdateDepth--;
                                ret = null;
                                break converted;
                            }
                            // After more than 1000 steps the search gives up and returns null.
                            if (n > 1000) {
                                assert(n <= 1000) : new StringBuilder().append("jdToYGdate()").append(ygdateDepth)
                                        .append(":<- jd0=").append(jdc).append(" : ")
                                        .append("無限ループに入った ").append("jd=").append(jdr).append("(")
                                        .append(jdr - jdc).append(") ")
                                        .append(ydate.formatWithFlags(272445)).append(" ")
                                        .append(r.formatWithFlags(272445)).toString();
                                ygdateDepth--;
                                ret = null;
                                break converted;
                            }
                            n++;
                        }
                    }
                } else {
                    // Serials from the switch onward are plain Gregorian.
                    GregorianDate gdate = jdToGdate2(jdc);
                    r = new DualCalendarDate(gdate.getYear(), gdate.getMonth(), gdate.getDay(), gdate.getHours());
                }
                ygdateDepth--;
                assert(r.isValid()) : "jdToYGdate(): " + r.formatWithFlags(272445) + " is invalid date";
                ret = r;
            }
        }
        if (ret == null)
            return null;
        double d;
        // Hours are the day fraction times 24, clamped at 0 so a slightly negative fraction cannot
        // give negative hours.
        if ((d = (jdx - (double) jdc) * 24D) < 0.0D)
            d = 0.0D;
        ret.setHours(d);
        return ret;
    }

    /**
     * Gregorian date with hours for a fractional serial, or null when the whole-day search fails.
     */
    private static GregorianDate jdToGdateWithTime(double jdx) {
        long jdc = (long) (jdx + 5.7870370370370366E-009D);
        GregorianDate rgdate;
        if ((rgdate = jdToGdate2(jdc)) == null)
            return null;
        double hours;
        if ((hours = (jdx - (double) jdc) * 24D) < 0.0D)
            hours = 0.0D;
        rgdate.setHours(hours);
        return rgdate;
    }

    /**
     * Whole serial to Gregorian date. It guesses from gregorianCache, normalizes the guess into
     * valid ranges, and then steps by the serial gap until gdateToJdDay returns jdc. On success it
     * stores the result as the new anchor.
     */
    private static GregorianDate jdToGdate2(long jdc) {
        gdateDepth++;
        if (jdc == 0L)
            return new GregorianDate(CalendarEraBounds.julianDayZeroDate);
        // Serials from -23 through 6 map straight into month 11 of year -4714: -23 gives day 1 and
        // 6 gives day 30.
        if (jdc >= -23L && jdc <= 6L)
            return new GregorianDate(-4714, 11, (int) jdc + 24);
        long y;
        long m;
        long day;
        // Estimate from the last converted date, then step to the exact day below
        if (gregorianCache.cachedJd > 0L) {
            long jdiff;
            // jdiff is the target's day number if it lies in the anchor's month. Up to 28 fits any
            // month, and up to 30 fits any month except February. For example, an anchor on the
            // 25th at serial N with query N+3 gives jdiff 28, so day 28 of the same month.
            if ((jdiff = (gregorianCache.getDay() + jdc) - gregorianCache.cachedJd) >= 1L && (jdiff <= 28L || jdiff <= 30L
                    && gregorianCache.getMonth() != 2)) {
                gregorianCache.setDay((int) jdiff);
                gregorianCache.cachedJd = jdc;
                GregorianDate g = new GregorianDate(gregorianCache.getYear(), gregorianCache.getMonth(), (int) jdiff);
                assert(gregorianCache.cachedJd == gdateToJdDay(g, false)) : "jdToYGdate("
                        + gregorianCache.cachedJd + ") : " + gregorianCache.getYear() + "." + gregorianCache.getMonth() + "."
                        + gregorianCache.getDay() + " + " + (jdc - gregorianCache.cachedJd) + " != " + jdc;
                gdateDepth--;
                return g;
            }
            double fdiff;
            // The gap is split by average year length into whole years, then months, then leftover
            // days. The leftover days are rounded half away from zero in the direction of fy.
            long fy = (long) (fdiff = (double) (jdc - gregorianCache.cachedJd) / 365.24219D);
            long fm = (long) ((fdiff - (double) fy) * 12D);
            long fdd = (long) ((fdiff - (double) fy - (double) fm / 12D) * 365.24219D
                    + Math.signum(fy) * 0.5D);
            y = fy + (long) gregorianCache.getYear();
            // Moving from a positive to a non-positive year skips year zero, and so does the
            // reverse move.
            if (gregorianCache.getYear() > 0 && y <= 0L)
                y--;
            else if (gregorianCache.getYear() < 0 && y >= 0L)
                y++;
            m = fm + gregorianCache.getMonth();
            day = fdd + gregorianCache.getDay();
            if (y == 0L)
                if (gregorianCache.getYear() > 0)
                    y = -1L;
                else
                    y = 1L;
        } else {
            double rem;
            // Fallback guess measured from the start of the serial count when there is no anchor;
            // year zero is again skipped.
            y = (long) (rem = (double) (jdc - 6L) / 365.24219D + -4713D + 1.0D);
            m = (long) ((rem - (double) y) * 12D);
            day = (long) ((rem - (double) y - (double) m / 12D) * 365D);
            if (y <= 0L)
                y--;
        }
        assert(y != 0L);
        // These loops push day into 1..31 and month into 1..12, carrying into the year while
        // skipping zero. For example, day 40 in month 12 becomes day 9 of month 1 of the next
        // year.
        for (; day <= 0L; day += 31L)
            m--;

        for (; day > 31L; day -= 31L)
            m++;

        for (; m <= 0L; m += 12L)
            if (--y == 0L)
                y = -1L;

        for (; m > 12L; m -= 12L)
            if (++y == 0L)
                y = 1L;

        GregorianDate ret = new GregorianDate((int) y, (int) m, (int) day);
        // addDays(0) returns 0 for a date it cannot handle, and then the search stops with null.
        if (ret.addDays(0) == 0) {
            assert(false) : new StringBuilder().append("jdToGdate()").append(gdateDepth).append(":<- jd0=")
                    .append(jdc).append(" : ").append("nextDay()でエラー : グレゴリオ暦").toString();
            gdateDepth--;
            return null;
        }
        int n = 0;
        long jdx;
        // Each pass moves by the remaining gap, so a close guess usually settles in one or two
        // passes; more than 1000 passes returns null.
        while ((jdx = gdateToJdDay(ret, false)) != jdc) {
            if (ret.addFractionalDays(jdc - jdx) == 0) {
                assert(false) : new StringBuilder().append("jdToGdate()").append(gdateDepth).append(":<- jd0=")
                        .append(jdc).append(" : ").append(" nextDay()でエラー : グレゴリオ暦").toString();
                gdateDepth--;
                return null;
            }
            if (n > 1000) {
                assert(n <= 1000) : new StringBuilder().append("jdToGdate()").append(gdateDepth).append(":<- jd0=")
                        .append(jdc).append(" : ").append("無限ループに入った ").append("jd=").append(jdx)
                        .append("(").append(jdx - jdc).append(") ").append(ret.formatWithFlags(272445))
                        .toString();
                gdateDepth--;
                return null;
            }
            n++;
        }
        assert(jdx == jdc);
        // The exact result becomes the anchor for the next call.
        gregorianCache.setYmdJd(ret.getYear(), ret.getMonth(), ret.getDay(), jdx);
        gdateDepth--;
        assert(ret.isValid()) : "jdToGdate(): " + ret.formatWithFlags(272445) + " is invalid date";
        return ret;
    }

    private static JulianDate jdToYdateWithTime(double jdx) {
        // A serial of exactly 0 returns the epoch date without searching.
        if (jdx == 0.0D)
            return new JulianDate(CalendarEraBounds.julianEpochDate);
        long jdc = (long) (jdx + 5.7870370370370366E-009D);
        JulianDate rydate;
        if ((rydate = jdToYdate2(jdc)) == null)
            return null;
        double hours;
        if ((hours = (jdx - (double) jdc) * 24D) < 0.0D)
            hours = 0.0D;
        rydate.setHours(hours);
        return rydate;
    }

    /**
     * Julian counterpart of jdToGdate2: it uses ydateToJday as the check, julianCache as the
     * anchor and an offset of 17 for the no-anchor guess.
     */
    private static JulianDate jdToYdate2(long jdc) {
        ydateDepth++;
        if (jdc == 0L)
            return new JulianDate(CalendarEraBounds.julianEpochDate);
        if (jdc > -31L && jdc <= 30L)
            if (jdc > 0L)
                new JulianDate(-4713, 1, (int) jdc + 1);
            else
                new JulianDate(-4714, 12, (int) jdc + 31);
        long y;
        long m;
        long day;
        // Estimate from the last converted date, then step to the exact day below
        if (julianCache.cachedJd > 0L) {
            long jdiff;
            // Same month test as the Gregorian search: up to 28 days fits any month, and 30 fits
            // any month except February.
            if ((jdiff = (julianCache.getDay() + jdc) - julianCache.cachedJd) >= 1L && (jdiff <= 28L || jdiff <= 30L
                    && julianCache.getMonth() != 2)) {
                julianCache.setDay((int) jdiff);
                julianCache.cachedJd = jdc;
                JulianDate g = new JulianDate(julianCache.getYear(), julianCache.getMonth(), (int) jdiff);
                assert(julianCache.cachedJd == ydateToJday(g)) : "jdToYGdate("
                        + julianCache.cachedJd + ") : " + julianCache.getYear() + "." + julianCache.getMonth() + "."
                        + julianCache.getDay() + " + " + (jdc - julianCache.cachedJd) + " != " + jdc;
                ydateDepth--;
                return g;
            }
            double fdiff;
            long fy = (long) (fdiff = (double) (jdc - julianCache.cachedJd) / 365.24219D);
            long fm = (long) ((fdiff - (double) fy) * 12D);
            long fdd = (long) ((fdiff - (double) fy - (double) fm / 12D) * 365.24219D
                    + Math.signum(fy) * 0.5D);
            y = fy + (long) julianCache.getYear();
            m = fm + julianCache.getMonth();
            day = fdd + julianCache.getDay();
            if (y == 0L)
                if (julianCache.getYear() > 0)
                    y = -1L;
                else
                    y = 1L;
        } else {
            double rem;
            // Without an anchor the guess is measured from the start of the count; a result of
            // year 0 or below moves down one to skip zero.
            y = (long) (rem = (double) (jdc - 17L) / 365.24219D + -4713D + 1.0D);
            m = (long) ((rem - (double) y) * 12D);
            day = (long) ((rem - (double) y - (double) m / 12D) * 365D);
            if (y <= 0L)
                y--;
        }
        assert(y != 0L);
        // Day is pushed into 1..31 and month into 1..12, with the year carried past zero.
        for (; day <= 0L; day += 31L)
            m--;

        for (; day > 31L; day -= 31L)
            m++;

        for (; m <= 0L; m += 12L)
            if (--y == 0L)
                y = -1L;

        for (; m > 12L; m -= 12L)
            if (++y == 0L)
                y = 1L;

        // A date addDays(0) rejects, or a gap still open after 1000 steps, returns null.
        JulianDate ret = new JulianDate((int) y, (int) m, (int) day);
        if (ret.addDays(0) == 0) {
            assert(false) : new StringBuilder().append("jdToYdate:<- jd0=").append(jdc).append(" : ")
                    .append("nextDay()でエラー : ユリウス暦").toString();
            ydateDepth--;
            return null;
        }
        int n = 0;
        long jdx;
        while ((jdx = ydateToJday(ret)) != jdc) {
            if (ret.addDays((int) (jdc - jdx)) == 0) {
                assert(false) : new StringBuilder().append("jdToYdate:<- jd0=").append(jdc).append(" : ")
                        .append("nextDay()でエラー : ユリウス暦").toString();
                ydateDepth--;
                return null;
            }
            if (n > 1000) {
                assert(n <= 1000) : new StringBuilder().append("jdToYdate()").append(ydateDepth)
                        .append(":<- jd0=").append(jdc).append(" : ").append("無限ループに入った ")
                        .append("jd=").append(jdx).append("(").append(jdx - jdc).append(") ")
                        .append(ret.formatWithFlags(272445)).toString();
                ydateDepth--;
                return null;
            }
            n++;
        }
        assert(jdx == jdc);
        // The exact Julian result becomes the anchor for the next call.
        julianCache.setYmdJd(ret.getYear(), ret.getMonth(), ret.getDay(), jdx);
        assert(ret.isValid()) : "jdToYdate(): " + ret.formatWithFlags(272445) + " is invalid date";
        return ret;
    }

    /**
     * Lunar date with hours, or null when the serial lies outside the calendar table.
     */
    private static LunarDate jdToSdateWithTime(double jdx) {
        long jdc = (long) (jdx + 5.7870370370370366E-009D);
        LunarDate rsdate = jdToSdate2(jdc);
        if (rsdate == null)
            return null;
        double d;
        if ((d = (jdx - (double) jdc) * 24D) < 0.0D)
            d = 0.0D;
        rsdate.setHours(d);
        return rsdate;
    }

    /**
     * Whole serial to lunar date. It checks the table range first, then guesses from sakubouCache,
     * clamps the guess to the table's year range, and steps until the date's own serial day number
     * equals jdc.
     */
    private static LunarDate jdToSdate2(long jdc) {
        if (!CalendarTable.getInstance().isValidJulianDay(jdc))
            return null;
        sdateDepth++;
        long y;
        long m;
        long day;
        // Estimate from the last converted date, then step to the exact day below
        if (sakubouCache.cachedJd > 0L) {
            long jdiff;
            // Lunar months have at least 29 days, so only a target day up to 29 is certain to lie
            // in the anchor's month.
            if ((jdiff = (sakubouCache.getDay() + jdc) - sakubouCache.cachedJd) >= 1L && jdiff <= 29L) {
                sakubouCache.setDay((int) jdiff);
                sakubouCache.cachedJd = jdc;
                LunarDate g = new LunarDate(sakubouCache.getYear(), sakubouCache.getMonth(), (int) jdiff);
                assert(sakubouCache.cachedJd == g.getSerialDayNumber()) : "jd2sDate("
                        + sakubouCache.cachedJd + ") : " + sakubouCache.getYear() + "." + sakubouCache.getMonth()
                        + "." + sakubouCache.getDay() + " + " + (jdc - sakubouCache.cachedJd) + " != " + jdc;
                sdateDepth--;
                return g;
            }
            double fdiff;
            long fy = (long) (fdiff = (double) (jdc - sakubouCache.cachedJd) / 365.24219D);
            long fm = (long) ((fdiff - (double) fy) * 12D);
            long fdd = (long) ((fdiff - (double) fy - (double) fm / 12D) * 365.24219D
                    + Math.signum(fy) * 0.5D);
            y = fy + (long) sakubouCache.getYear();
            // A negative cached month is a leap month. Its number is taken as positive when moving
            // forward; otherwise one is added, so the guess starts from the month after it.
            if (sakubouCache.getMonth() < 0) {
                if (fm > 0L)
                    m = fm + (long) Math.abs(sakubouCache.getMonth());
                else
                    m = fm + (1 + Math.abs(sakubouCache.getMonth()));
            } else
                m = fm + (long) sakubouCache.getMonth();
            day = fdd + (long) sakubouCache.getDay();
            if (y == 0L)
                if (sakubouCache.getYear() > 0)
                    y = -1L;
                else
                    y = 1L;
        } else {
            double rem;
            y = (long) (rem = (double) (jdc - 45L) / 365.24219D + -4713D + 1.0D);
            m = (long) ((rem - (double) y) * 12D);
            day = (long) ((rem - (double) y - (double) m / 12D) * 365D);
            if (y <= 0L)
                y--;
        }
        assert(y != 0L) : "jdToSdate(): y!=0 : " + jdc + " " + y + "." + m + "." + day;
        // Lunar months are 29 or 30 days long, so the normalizing step is 30 days rather than 31.
        for (; day <= 0L; day += 30L)
            m--;

        for (; day > 30L; day -= 30L)
            m++;

        for (; m <= 0L; m += 12L)
            if (--y == 0L)
                y = -1L;

        for (; m > 12L; m -= 12L)
            if (++y == 0L)
                y = 1L;

        // Guesses before the first table year start from minDate; guesses in or after the last
        // table year start from maxDate.
        if (y < (long) minDate.getYear()) {
            y = minDate.getYear();
            m = minDate.getMonth();
            day = minDate.getDay();
        } else if (y >= (long) maxDate.getYear()) {
            y = maxDate.getYear();
            m = maxDate.getMonth();
            day = maxDate.getDay();
        }
        LunarDate ret = new LunarDate((int) y, (int) m, (int) day);
        if (ret.addDays(0) == 0) {
            assert(false) : "jdToSdate():<- jd0=" + jdc + " : nextDay()でエラー " + ret.formatWithFlags(272445)
                    + " 朔望暦";
            sdateDepth--;
            return null;
        }
        assert(CalendarConverter.isValidDate(ret)) : "NengappiJD.jdToSdate(): nextDay()でエラー " + " jd0=" + jdc + " "
                + ret.formatWithFlags(272445) + "";
        int n = 0;
        long jdx;
        // A serial of 0 or below from the candidate means the table lookup failed, and the search
        // returns null.
        while (true) {
            if ((jdx = ret.getSerialDayNumber()) <= 0L) {
                assert(jdx > 0L) : "jdToSdate(" + jdc + ")<-:" + " jd=" + jdx + " "
                        + ret.formatWithFlags(272445) + " : koyomi2Day()でエラー " + " 朔望暦" + " jd2sDatCalledCnt="
                        + sdateDepth + " iter=" + n;
                sdateDepth--;
                return null;
            }
            if (jdx == jdc)
                break;
            if (ret.addDays((int) (jdc - jdx)) == 0) {
                assert(false) : "jdToSdate():<- " + n + ": jd0=" + jdc + " " + ret.formatWithFlags(272445)
                        + " : nextDay()でエラー " + " 朔望暦";
                sdateDepth--;
                return null;
            }
            // Past 1000 steps this only raises an assertion failure when assertions are enabled;
            // the loop itself keeps stepping.
            if (n > 1000)
                assert(n <= 1000) : "jdToSdate(): " + n + ": jd0=" + jdc + " jd=" + jdx + " "
                        + ret.formatWithFlags(272445) + " 朔望暦";
            n++;
        }
        assert(jdx == jdc) : "jdToSdate(): jd(" + jdx + ") != jd0(" + jdc + ")" + " " + ret.formatWithFlags(272445);
        // The exact lunar result becomes the anchor for the next call.
        sakubouCache.setYmdJd(ret.getYear(), ret.getMonth(), ret.getDay(), jdx);
        sdateDepth--;
        assert(ret.isValid()) : "jdToSdate(): " + ret.formatWithFlags(272445) + " is invalid date";
        return ret;
    }

    /**
     * Converts to lunar first and wraps the result as a LunisolarDate; null passes through
     * unchanged.
     */
    private static LunisolarDate jdToKdate(double jdx) {
        LunarDate ksdate;
        if ((ksdate = jdToSdateWithTime(jdx)) == null)
            return null;
        else {
            return new LunisolarDate(ksdate);
        }
    }

    /**
     * Lunar to Gregorian through the fractional serial, so the hours are kept. Empty or invalid
     * input returns null.
     */
    public static GregorianDate sdateToGdate(LunarDate sdate) {
        if (CalendarConverter.isNullOrEmpty(sdate) || !CalendarConverter.isValidDate(sdate)) {
            assert !CalendarConverter.isNullOrEmpty(sdate) : "NengappJD#sToGdate(): 引数がnull "
                    + CalendarConverter.formatDate(sdate, 272445);
            assert CalendarConverter.isValidDate(sdate) : "NengappiJD.sToGdate():<- "
                    + CalendarConverter.formatDate(sdate, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        } else {
            return jdToGdateWithTime(sdateToJdFraction(sdate));
        }
    }

    /**
     * Gregorian to lunar through the fractional serial. Year 0 is rejected together with empty
     * input.
     */
    public static LunarDate gdateToSdate(GregorianDate gdate) {
        if (CalendarConverter.isNullOrEmpty(gdate) || gdate.getYear() == 0) {
            assert !CalendarConverter.isNullOrEmpty(gdate) : "NengappYGS#gToSdate(): 引数がnull "
                    + CalendarConverter.formatDate(gdate, 272445);
            return null;
        } else if (!CalendarConverter.isValidDate(gdate)) {
            assert CalendarConverter.isValidDate(gdate) : "NengappiJD.gToSdate()<-: "
                    + CalendarConverter.formatDate(gdate, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        } else {
            return jdToSdateWithTime(gdateToJd(gdate));
        }
    }

    /**
     * Returns a copy when the date is already Gregorian. Otherwise it reads the date's raw value
     * as a fractional serial and converts that to a Gregorian date.
     */
    public static GregorianDate toGdate2(CalendarDate date) {
        if (CalendarConverter.isNullOrEmpty(date) || !CalendarConverter.isValidDate(date)) {
            assert !CalendarConverter.isNullOrEmpty(date) : "NengappiJD#toGdate(): 引数がnull "
                    + CalendarConverter.formatDate(date, 272445);
            assert CalendarConverter.isValidDate(date) : "NengappiJD.toGdate():<- "
                    + CalendarConverter.formatDate(date, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        } else if (date.getCurrentCalendarType() == CalendarType.DKkGREGORIO) {
            return new GregorianDate((GregorianDate) date);
        } else {
            return jdToGdateWithTime(date.getRawValue());
        }
    }

    /**
     * Returns a copy of a date that is already Julian; any other date is converted from its raw
     * value.
     */
    public static JulianDate toYdate2(CalendarDate date) {
        if (CalendarConverter.isNullOrEmpty(date) || !CalendarConverter.isValidDate(date)) {
            assert !CalendarConverter.isNullOrEmpty(date) : "NengappiJD#toYdate(): 引数がnull "
                    + CalendarConverter.formatDate(date, 272445);
            assert CalendarConverter.isValidDate(date) : "NengappiJD.toYdate():<- "
                    + CalendarConverter.formatDate(date, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        } else if (date.getCurrentCalendarType() == CalendarType.DKkYURIUS) {
            return new JulianDate((JulianDate) date);
        } else {
            return jdToYdateWithTime(date.getRawValue());
        }
    }

    /**
     * Unlike the others this checks getCalendarType rather than the current type. A combined date
     * is copied, and anything else is searched from its raw value.
     */
    public static DualCalendarDate toYgdate(CalendarDate date) {
        if (CalendarConverter.isNullOrEmpty(date) || !CalendarConverter.isValidDate(date)) {
            assert !CalendarConverter.isNullOrEmpty(date) : "NengappiJD#toYGdate(): 引数がnull "
                    + CalendarConverter.formatDate(date, 272445);
            assert CalendarConverter.isValidDate(date) : "NengappiJD.toYGdate():<- "
                    + CalendarConverter.formatDate(date, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        } else if (date.getCalendarType() == CalendarType.DKkYURIUS_GREGORIO) {
            return new DualCalendarDate((DualCalendarDate) date);
        } else {
            return jdToYgdate(date.getRawValue());
        }
    }

    /**
     * Returns a copy of a date that is already lunar; any other date is converted from its raw
     * value.
     */
    public static LunarDate toSdate2(CalendarDate date) {
        if (CalendarConverter.isNullOrEmpty(date) || !CalendarConverter.isValidDate(date)) {
            assert !CalendarConverter.isNullOrEmpty(date) : "NengappiJD#toSdate(): 引数がnull "
                    + CalendarConverter.formatDate(date, 272445);
            assert CalendarConverter.isValidDate(date) : "NengappiJD.toSdate():<- "
                    + CalendarConverter.formatDate(date, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        } else if (date.getCurrentCalendarType() == CalendarType.DKkSAKUBOU) {
            return new LunarDate((LunarDate) date);
        } else {
            return jdToSdateWithTime(date.getRawValue());
        }
    }

    /**
     * Converts to a HybridDate. Serials in the Meiji switch window are built by hand, earlier
     * serials go through the lunar search, and later ones go through the Gregorian search. A date
     * already of that type is copied.
     */
    public static HybridDate toWdate2(CalendarDate date) {
        if (CalendarConverter.isNullOrEmpty(date) || !CalendarConverter.isValidDate(date)) {
            assert !CalendarConverter.isNullOrEmpty(date) : "NengappiJD#toWdate(): 引数がnull "
                    + CalendarConverter.formatDate(date, 272445);
            assert CalendarConverter.isValidDate(date) : "NengappiJD.toWdate():<- "
                    + CalendarConverter.formatDate(date, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        }
        if (date.getCalendarType() == CalendarType.DKkWAREKI) {
            return new HybridDate((HybridDate) date);
        }
        double jdx;
        long jdc = (long) ((jdx = date.getRawValue()) + 5.7870370370370366E-009D);
        wdateDepth++;
        HybridDate r;
        HybridDate ret;
        // A whole serial of 0 is treated as bad input and gives null.
        if (jdc == 0L) {
            assert(jdc != 0L && jdc <= 4000000L) : "jdToWdate:<- jd0=" + jdc
                    + " 引数がおかしい";
            wdateDepth--;
            ret = null;
        } else {
            // Inside this window the date is built from the Meiji start date: earlier serials
            // count from day 1 of the previous month, two serials fall in the start month, and
            // then January (31 days), February (28 days) and March of the next year follow.
            if (jdc >= 2405129L && jdc < 2405250L) {
                r = new HybridDate(CalendarEraBounds.getMeijiStartYear(), CalendarEraBounds.getMeijiStartMonth(),
                        CalendarEraBounds.getMeijiStartDay());
                if (jdc < 2405158L) {
                    r.shiftMonth(-1);
                    r.setDay((int) ((jdc - 2405129L) + 1L));
                } else if (jdc < 2405160L)
                    r.setDay((int) ((jdc - 2405158L) + 1L));
                else if (jdc < 2405191L) {
                    r.shiftYear(1);
                    r.setMonth(1);
                    // For example, 2405160 - 2405160 + 1 gives January 1 of the next year.
                    r.setDay((int) ((jdc - 2405160L) + 1L));
                } else if (jdc < 2405219L) {
                    r.shiftYear(1);
                    r.setMonth(2);
                    r.setDay((int) ((jdc - 2405191L) + 1L));
                } else {
                    r.shiftYear(1);
                    r.setMonth(3);
                    r.setDay((int) ((jdc - 2405219L) + 1L));
                }
            } else if (jdc < 2405160L) {
                LunarDate sdate = jdToSdate2(jdc);
                // A day before the old-calendar table has no lunar date, and nothing to convert to.
                if (sdate == null) {
                    wdateDepth--;
                    return null;
                }
                r = new HybridDate(sdate.getYear(), sdate.getMonth(), sdate.getDay());
            } else {
                // Serials from 2405250 onward are Gregorian.
                GregorianDate gdate = jdToGdate2(jdc);
                r = new HybridDate(gdate.getYear(), gdate.getMonth(), gdate.getDay());
            }
            assert(r.isValid());
            wdateDepth--;
            assert(r.isValid()) : "jdToWdate(): " + r.formatWithFlags(272445) + " is invalid date";
            ret = r;
        }
        r = ret;
        if (ret == null)
            return null;
        double d;
        // The day fraction becomes hours, clamped at 0 as in the other conversions.
        if ((d = (jdx - (double) jdc) * 24D) < 0.0D)
            d = 0.0D;
        r.setHours(d);
        return r;
    }

    /**
     * A lunar date is copied field by field into a new LunisolarDate; any other date goes through
     * jdToKdate with its raw value.
     */
    public static LunisolarDate toKdate2(CalendarDate date) {
        if (CalendarConverter.isNullOrEmpty(date) || !CalendarConverter.isValidDate(date)) {
            assert !CalendarConverter.isNullOrEmpty(date) : "NengappiJD#toKdate(): 引数がnull "
                    + CalendarConverter.formatDate(date, 272445);
            assert CalendarConverter.isValidDate(date) : "NengappiJD.toKdate():<- "
                    + CalendarConverter.formatDate(date, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        }
        if (date.getCurrentCalendarType() == CalendarType.DKkSAKUBOU) {
            LunisolarDate ret = new LunisolarDate();
            ret.copyFrom(date);
            return ret;
        } else {
            return jdToKdate(date.getRawValue());
        }
    }

    /**
     * A Gregorian date is copied into a JapaneseEraDate; any other date is converted to Gregorian
     * from its raw value first and then wrapped.
     */
    public static JapaneseEraDate toNdate2(CalendarDate caldate) {
        if (CalendarConverter.isNullOrEmpty(caldate) || !CalendarConverter.isValidDate(caldate)) {
            assert !CalendarConverter.isNullOrEmpty(caldate) : "NengappiJD#toNdate(): 引数がnull "
                    + CalendarConverter.formatDate(caldate, 272445);
            assert CalendarConverter.isValidDate(caldate) : "NengappiJD.toNdate():<- "
                    + CalendarConverter.formatDate(caldate, 272445) + " 年月日(引数)の値が正しくない";
            return null;
        }
        if (caldate.getCurrentCalendarType() == CalendarType.DKkGREGORIO) {
            JapaneseEraDate ngdate = new JapaneseEraDate();
            ngdate.copyFrom(caldate);
            return ngdate;
        }
        double jd = caldate.getRawValue();
        return new JapaneseEraDate(jdToGdateWithTime(jd));
    }
}
