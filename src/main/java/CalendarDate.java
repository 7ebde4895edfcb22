/**
 * Holds a year, month, day and fractional hour, where zero marks an unknown part, and adds
 * comparison, calendar arithmetic and text formatting on top of abstract calendar queries that
 * subclasses answer. Comparison enters through compareDates, which goes to compareWithFlags. That
 * method settles unknown years and month-less dates itself, converts the other date with
 * CalendarConverter when the calendar types differ, and hands dates of matching types to
 * compareSameCalendar. isNotAfter, isNotBefore, intersects and isRangeContained build inclusive
 * interval tests on that comparison. addDays and addFractionalDays normalize by repeated calls to
 * addMonths and addYears, both of which skip year zero. Formatting runs from formatWithFlags
 * through formatBase into stripPlaceholders, optionally adding the text of the date converted to
 * DKkSAKUBOU.
 */
abstract class CalendarDate {
    /**
     * Zero in year, month or day marks that part as unknown: formatBase prints it as "?", the
     * comparisons fall back to coarser parts or report equality, and addYears and addMonths leave
     * a zero year alone and return 0. Negative years are BC.
     */
    protected int year;
    /**
     * For the DKkSAKUBOU type a negative month is a leap month: formatBase prints its absolute
     * value after 閏, and compareSameCalendar places it right after the regular month with the same
     * number.
     */
    protected int month;
    protected int day;
    /**
     * Stored as float, so setHours and the setDate methods round their double input.
     * addFractionalDays keeps the value from 0 up to but not including 24, while getRange writes
     * 24 to mark the end of a day.
     */
    protected float hours;
    /**
     * addFractionalDays checks this after normalizing and returns 0 instead of the day when it
     * fails.
     */
    abstract boolean isValid();
    /**
     * describeAbnormal reads bit 4 as a bad year, bit 2 as a bad month and bit 1 as a bad day; 0
     * means there is nothing to report.
     */
    abstract int getAbnormalFlags();
    abstract CalendarType getCalendarType();

    /**
     * compareWithFlags tests this value for equality between the two dates to decide whether a
     * conversion is needed, and compareSameCalendar asserts that the two are equal.
     */
    abstract CalendarType getCurrentCalendarType();
    abstract long getSerialDay();
    abstract double getRawValue();

    final long getSerialDayNumber(){
        return getSerialDay();
    }

    /**
     * addDays uses getMaxMonth as the month it wraps back to, getLastDayOfMonth as the limit for
     * carrying days forward, and getMonthLength as the amount it borrows when going backwards;
     * getRange fills range ends from the first two.
     */
    abstract int getMaxMonth();
    abstract int getLastDayOfMonth();
    abstract int getMonthLength();

    /**
     * compareWithFlags changes the day of copies made here, so the caller's objects keep their own
     * fields.
     */
    abstract CalendarDate createCopy();

    public final int getYear(){
        return this.year;
    }
    public final int getMonth(){
        return this.month;
    }
    public final int getDay(){
        return this.day;
    }
    /**
     * Widens the stored float, so a value such as 0.1 set through setHours comes back as the
     * nearest float rather than exactly 0.1.
     */
    public final double getHours(){
        return this.hours;
    }

    public final void setYear(final int v){
        this.year = v;
    }
    public final void setMonth(final int v){
        this.month = v;
    }
    public final void setDay(final int v){
        this.day = v;
    }
    public final void setHours(final double v){
        this.hours = (float)v;
    }

    /**
     * Also resets hours to zero.
     */
    public final void setDate(final int y, final int m, final int d){
        setDateTime(y,m,d,0.0);
    }

    protected final void setDateTime(final int y, final int m, final int d, final double f){
        this.year = y;
        this.month = m;
        this.day = d;
        this.hours = (float)f;
    }

    /**
     * Adds minutes as a fraction of an hour before storing: f of 9 with 30 minutes stores 9.5
     * hours.
     */
    public final void setDateTimeWithMinutes(final int y, final int m, final int d, final double f, final double minutes){
        setDateTime(y,m,d,f + (minutes / 60.0));
    }

    /**
     * A null source clears all four fields, which leaves the same state as clear().
     */
    protected void copyFrom(final CalendarDate src){
        if(src==null){
            this.year = 0;
            this.month = 0;
            this.day = 0;
            this.hours = 0F;
            return;
        }
        this.year = src.year;
        this.month = src.month;
        this.day = src.day;
        this.hours = src.hours;
    }

    public void clear(){
        this.year = 0;
        this.month = 0;
        this.day = 0;
        this.hours = 0F;
    }

    /**
     * True only when all four fields are zero, the state that clear() and copyFrom(null) leave. A
     * date whose parts are all unknown but whose hours are nonzero is not empty.
     */
    public boolean isEmpty(){
        if(this.year ==0 && this.month == 0 && this.day == 0 && this.hours == 0F){
            return true;
        }
        return false;
    }

    /**
     * Adds to the raw field without a range check or year-zero skipping; addYears wraps this call
     * to skip year zero.
     */
    public final int shiftYear(final int v){
        this.year += v;
        return this.year;
    }

    /**
     * Does not carry into the year; addMonths does that after calling this.
     */
    public final int shiftMonth(final int v){
        this.month += v;
        return this.month;
    }
    /**
     * Raw day shift used by addDays, which does the carrying across months.
     */
    private int shiftDay(final int v){
        this.day += v;
        return this.day;
    }

    public final String formatShort(){
        return EraNames.nameOf(this);
    }
    public final String formatLong(){
        return EraNames.fullNameOf(this);
    }

    // Checks the bit of flags selected by mask; a coarser unit also counts finer units that are set.
    private static boolean matchesFlags(final int flags, final int mask){
        // Each mask block below overwrites ret, so when several mask bits are set, the last
        // matching block in this order decides. For mask 0x40, any of 0x40, 0x80, 0x100 or 0x200
        // in flags gives true: flags 0x100 with mask 0x80 is true, while flags 0x40 with mask 0x80
        // is false.
        boolean ret = false;
        if(BitFlags.hasBit(mask,0x20)){
            ret = BitFlags.hasBit(flags, 0x20);
        }
        if(BitFlags.hasBit(mask,0x40)){
            ret = BitFlags.hasBit(flags, 0x40);
            ret = BitFlags.hasBit(flags, 0x80) ? true : ret;
            ret = BitFlags.hasBit(flags, 0x100) ? true : ret;
            ret = BitFlags.hasBit(flags, 0x200) ? true : ret;
        }
        if(BitFlags.hasBit(mask,0x80)){
            ret = BitFlags.hasBit(flags, 0x80);
            ret = BitFlags.hasBit(flags, 0x100) ? true : ret;
            ret = BitFlags.hasBit(flags, 0x200) ? true : ret;
        }
        if(BitFlags.hasBit(mask,0x100)){
            ret = BitFlags.hasBit(flags, 0x100);
            ret = BitFlags.hasBit(flags, 0x200) ? true : ret;
        }
        if(BitFlags.hasBit(mask,0x200)){
            ret = BitFlags.hasBit(flags, 0x200);
        }

        // The lower group works the other way round: a set 0x02 makes every mask from 0x02 to 0x10
        // match, so flags 0x02 alone reports 0x02, 0x04, 0x08 and 0x10 as set.
        if(BitFlags.hasBit(mask,1)) {
            ret = BitFlags.hasBit(flags, 1);
        }
        if(BitFlags.hasBit(mask,2)) {
            ret = BitFlags.hasBit(flags, 2);
        }
        if(BitFlags.hasBit(mask,0x04)){
            ret = BitFlags.hasBit(flags, 0x04);
            ret = BitFlags.hasBit(flags, 0x02) ? true : ret;
        }
        if(BitFlags.hasBit(mask,0x08)){
            ret = BitFlags.hasBit(flags, 0x08);
            ret = BitFlags.hasBit(flags, 0x04) ? true : ret;
            ret = BitFlags.hasBit(flags, 0x02) ? true : ret;
        }
        if(BitFlags.hasBit(mask,0x10)) {
            ret = BitFlags.hasBit(flags, 0x10);
            ret = BitFlags.hasBit(flags, 0x02) ? true : ret;
            ret = BitFlags.hasBit(flags, 0x04) ? true : ret;
            ret = BitFlags.hasBit(flags, 0x08) ? true : ret;
        }
        return ret;
    }

    /**
     * The magnitude depends on which branch decides the result (a year gap, a day gap, or a scaled
     * value from compareSameCalendar), so only the sign is comparable between calls.
     */
    public final int compareDates(final CalendarDate ymd){
        return compareWithFlags(ymd,0);
    }

    private int compareWithFlags(final CalendarDate ymd, final int flags){
        boolean ignoreYears = false;
        boolean ignoreHours = false;
        boolean ignoreMinutes = false;
        boolean ignoreSeconds = false;
        boolean ignoreMillis = false;

        // This method is private, and every caller in this class passes 0. With flags 0 none of
        // these masks match, so all four ignore flags become true, and the checks below leave
        // ignoreYears false.
        ignoreHours = ! matchesFlags(flags, 0x40);
        ignoreMinutes = ! matchesFlags(flags, 0x80);
        ignoreSeconds = ! matchesFlags(flags, 0x100);
        ignoreMillis  = ! matchesFlags(flags, 0x200);

        if(matchesFlags(flags, 0x20)){
            ignoreYears = false;
        }

        if(matchesFlags(flags, 1)){
            ignoreYears = true;
        }
        if(matchesFlags(flags, 2)){
            ignoreHours = true;
        }
        if(matchesFlags(flags, 4)){
            ignoreMinutes = true;
        }
        if(matchesFlags(flags, 8)){
            ignoreSeconds = true;
        }
        if(matchesFlags(flags, 0x10)){
            ignoreMillis = true;
        }

        CalendarDate ymd_in = ymd;
        // A null argument is compared as a copy of this date with year, month and day cleared, so
        // it lands in the unknown-year branch below. Its hours stay as copied.
        if(ymd_in == null){
            ymd_in = createCopy();
            ymd_in.year = 0;
            ymd_in.month = 0;
            ymd_in.day = 0;
            assert(ymd_in != null) : "compare(): 引数のymdがnull  " + CalendarConverter.formatDate(this,0x4003D) + " " + CalendarConverter.formatDate(ymd_in,0x4003D) + " " +
                    ignoreHours + " " + ignoreMinutes + " " + ignoreSeconds + " " + ignoreMillis
                     + " " + ignoreYears
                    ;
        }

        // When either year is unknown and the types differ, the fields are compared in plain order
        // (year, month, day, then the ordinal of the current type) without conversion. An unknown
        // year 0 against 2020 gives -2020, so it sorts before any positive year and after any
        // negative one.
        if(this.year == 0 || ymd_in.year==0){
            if(this.getCurrentCalendarType() != ymd_in.getCurrentCalendarType()){
                int ret_ev = this.year - ymd_in.year;
                if(ret_ev ==0){
                    ret_ev = this.month - ymd_in.month;
                }
                if(ret_ev == 0){
                    ret_ev = this .day - ymd_in.day;
                }
                if(ret_ev == 0){
                    ret_ev = getCurrentCalendarType().ordinal() - ymd_in.getCurrentCalendarType().ordinal();
                }
                return ret_ev;
            }else{
                // For the same type, equal months (including both unknown) are decided by the day
                // alone; the assertion expects both days to be known.
                if(this.month == ymd_in.month){
                    assert(this.day!=0 && ymd_in.day!=0);
                    return this.day - ymd_in.day;
                }
                // If exactly one month is unknown, only the days are compared.
                if(this.month == 0 && ymd_in.month != 0 || this.month != 0 && ymd_in.month==0){
                    return this.day - ymd_in.day;
                }else{
                    // Months compare by absolute value, so a leap month sorts beside its regular
                    // month. On a tie the negative one is later: month -4 against 4 returns 1, and
                    // 4 against -4 returns -1.
                    if(Math.abs(this.month) != Math.abs(ymd_in.month)){
                        return Math.abs(this.month) - Math.abs(ymd_in.month);
                    }else{
                        if(this.month < 0){
                            assert(ymd_in.month > 0);
                            return 1;
                        }else{
                            assert(ymd_in.month < 0);
                            return -1;
                        }
                    }
                }
            }
        }
        if(ignoreYears==true){
            assert(this.year != 0 && this.month != 0 && this.day != 0 && ymd_in.year != 0 && ymd_in.month != 0 && ymd_in.day != 0)
                : "Nengappi_#compare(): this=" + formatWithFlags(0x42DF9) + " ymd=" + ymd_in.formatWithFlags(0x42DF9)
                        + " *** !hour=" + ignoreHours + " !min=" + ignoreMinutes + " !sec=" + ignoreSeconds + " !msec=" + ignoreMillis + " !year=" + ignoreYears;
            assert(this.getCurrentCalendarType() == ymd_in.getCurrentCalendarType());

            final CalendarDate ymd_within_thistype = CalendarConverter.convert(ymd_in,this.getCalendarType());
            if(ymd_within_thistype == null){
                String message = "年月日オブジェクトの暦タイプを変換できない this=" + formatWithFlags(0x42DF9) + " ymd(変換に失敗)=" + ymd_in.formatWithFlags(0x42DF9);
                return 0;
            }
            ymd_in = ymd_within_thistype;
            ymd_in.year = this.year;
        }else{
            if(this.year == 0 || ymd_in.year == 0){
                return 0;
            }
            // With both years known, an unknown month on either side makes the raw year difference
            // the answer, even when that difference is 0.
            if(this.month ==0 || ymd_in.month==0) {
                return (this.year - ymd_in.year);
            }
            // A gap of two or more years is decided at once: 2001 against 1999 returns 2. Equal or
            // adjacent years go on to the finer comparison below, which may convert between
            // calendar types before looking at months.
            int delta_y = Math.abs(this.year - ymd_in.year);
            if(delta_y >= 2){
                return this.year - ymd_in.year;
            }
        }
        if(this.getCurrentCalendarType() == ymd_in.getCurrentCalendarType()){
            return compareSameCalendar(ymd_in,ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
        }

        // With both days known, the other date is converted to this date's getCalendarType and
        // compared there. If the conversion fails, the years and then the months are compared raw.
        // One is added to this month when this is DKkSAKUBOU, and otherwise to the other date's
        // month: this DKkSAKUBOU month 3 against month 3 of the same year gives 4 - 3 = 1.
        if(this.day != 0 && ymd_in.day != 0){
            assert(this.month != 0 && ymd_in.month != 0);
            int ret_ev = 0;
            int arg_year = ymd_in.year;
            int arg_month = ymd_in.month;
            final CalendarDate converted = CalendarConverter.convert(ymd_in,this.getCalendarType());
            if(converted==null){
                String message = "年月日オブジェクトの暦タイプを変換できない this=" + formatWithFlags(0x42DF9)
                        + " ymd(変換に失敗)=" + CalendarConverter.formatDate(converted,0x42DF9);
                ret_ev = this.year - arg_year;
                if(ret_ev ==0){
                    int this_month = this.month;
                    if(getCurrentCalendarType() == CalendarType.DKkSAKUBOU){
                        this_month++;
                    }else{
                        arg_month++;
                    }
                    ret_ev = this_month - arg_month;
                }
                return ret_ev;
            }
            assert(getCurrentCalendarType() == converted.getCurrentCalendarType());
            return compareSameCalendar(converted , ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
        }

        // What remains are differing current types with at least one unknown day; the months are
        // asserted to be known.
        assert(this.getCurrentCalendarType() != ymd_in.getCurrentCalendarType());
        assert(this.month != 0 && ymd_in.month != 0);
        assert(!(this.day != 0 && ymd_in.day != 0));
        CalendarDate ymd1 = this;
        CalendarDate ymd2 = ymd_in;

        // A missing day is compared as the first day of the month.
        if(this.day == 0){
            // Only copies get the day of 1, so this date and the argument keep their unknown day
            // for the tests that follow.
            ymd1 = this.createCopy();
            assert(ymd1 != null);
            ymd1.day = 1;
        }
        if(ymd_in.day == 0){
            ymd2 = ymd_in.createCopy();
            assert(ymd2 != null);
            ymd2.day = 1;
        }

        // Lunar years outside the table fall back to a Gregorian date.
        if(ymd1.getCurrentCalendarType() == CalendarType.DKkSAKUBOU){
            // Example: a DKkSAKUBOU month 5 in an unsupported year becomes Gregorian month 4, day
            // 1, of the same year number. Month 1, and any negative month, becomes Gregorian month
            // 1.
            if(!CalendarTable.isSupportedYear(ymd1.year)){
                int arg_month = ymd1.month-1;
                if(arg_month <= 0){
                    arg_month = 1;
                }
                ymd1 = CalendarConverter.create(ymd1.year,arg_month, 1, CalendarType.DKkGREGORIO);
            }
        }
        if(ymd2.getCurrentCalendarType() == CalendarType.DKkSAKUBOU){
            if(!CalendarTable.isSupportedYear(ymd2.year)){
                int arg_month = ymd2.month-1;
                if(arg_month <= 0){
                    arg_month = 1;
                }
                ymd2 = CalendarConverter.create(ymd2.year,arg_month, 1, CalendarType.DKkGREGORIO);
            }
        }

        // The second date is brought into the first one's current type before compareSameCalendar
        // runs, which asserts that the two types match.
        final CalendarDate other = CalendarConverter.convert(ymd2,ymd1.getCurrentCalendarType());
        assert(other != null);
        int keka = ymd1.compareSameCalendar(other, ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
        if(keka == 0 || Math.abs(keka) >= 31){
            return keka;
        }
        if(this.day != 0 && ymd_in.day == 0){
            if(keka <= 0){
                return keka;
            }
            ymd2.day = ymd2.getLastDayOfMonth();
            assert (ymd2.day >= 28);
            final CalendarDate ymd2_instead = CalendarConverter.convert(ymd2,ymd1.getCurrentCalendarType());
            assert(ymd2_instead != null);
            int keka_instead = ymd1.compareSameCalendar(ymd2_instead, ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
            if(keka_instead >= 0){
                return keka_instead;
            }
            return 0;
        }
        if(this.day == 0 && ymd_in.day != 0){
            if(keka > 0){
                return keka;
            }
            ymd1.day = ymd1.getLastDayOfMonth();
            assert (ymd1.day >= 28);
            int keka_instead = ymd1.compareSameCalendar(other, ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
            if(keka_instead <= 0){
                return keka_instead;
            }
            return 0;
        }
        if(this.day == 0 && ymd_in.day == 0){
            if(keka < 0){
                ymd1.day = other.getLastDayOfMonth();
                assert (ymd1.day >= 28);
                int keka_instead = ymd1.compareSameCalendar(other, ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
                if(keka_instead <= 0){
                    return keka_instead;
                }
                return 0;
            }
            ymd2.day = ymd2.getLastDayOfMonth();
            assert (ymd2.day >= 28);
            final CalendarDate ymd2_instead = CalendarConverter.convert(ymd2,ymd1.getCurrentCalendarType());
            assert(ymd2_instead != null);
            int keka_instead = ymd1.compareSameCalendar(ymd2_instead, ignoreHours,ignoreMinutes,ignoreSeconds,ignoreMillis,ignoreYears);
            if(keka_instead >= 0){
                return keka_instead;
            }
            return 0;
        }
        assert(false);
        return keka;
    }

    /**
     * Compares two dates of the same current type on a coarse scale. Different years give ±365
     * (yearday), and an unknown month gives the year gap times 365. Equal months give the day gap
     * times 365. Two regular months give ±32 (monthday). A leap month gives the month gap shifted
     * left by 5, or ±31 against the regular month of the same number. The ignore booleans are
     * packed into bits 2, 4, 8, 0x10 and 1 and read back through matchesFlags, the same decoding
     * compareWithFlags uses.
     */
    private int compareSameCalendar(CalendarDate arg_ymd, boolean arg_ignoreHours, boolean arg_ignoreMinutes, boolean arg_ignoreSeconds, boolean arg_ignoreMillis, boolean arg_ignoreYears) {
        int flags = arg_ignoreHours ? 2 : 0;
        flags = arg_ignoreMinutes ? flags | 4 : flags;
        flags = arg_ignoreSeconds ? flags | 8 : flags;
        flags = arg_ignoreMillis ? flags | 0x10 : flags;
        flags = arg_ignoreYears ? flags | 1 : flags;

        CalendarDate ymd_in = arg_ymd;

        int ret = 0;
        final int yearday = 365;
        final int monthday = 32;
        boolean ignoreHours = false;
        boolean ignoreMinutes = false;
        boolean ignoreSeconds = false;
        boolean ignoreMillis  = false;
        boolean ignoreYears = false;

        ignoreHours = !matchesFlags(flags, 0x40);
        ignoreMinutes = !matchesFlags(flags, 0x80);
        ignoreSeconds = !matchesFlags(flags, 0x100);
        ignoreMillis = !matchesFlags(flags, 0x200);

        if(matchesFlags(flags, 0x20)){
            ignoreYears = false;
        }
        if(matchesFlags(flags, 1)){
            ignoreYears = true;
        }
        if(matchesFlags(flags,2)){
            ignoreHours = true;
        }
        if(matchesFlags(flags,4)){
            ignoreMinutes = true;
        }
        if(matchesFlags(flags,8)){
            ignoreSeconds = true;
        }
        if(matchesFlags(flags,0x10)){
            ignoreMillis = true;
        }

        // A null argument compares equal.
        if(ymd_in == null){
            assert(ymd_in!=null) : "compareSameKoyomi(): 引数のymdがnull  " + CalendarConverter.formatDate(this,0x4003D) + " " + CalendarConverter.formatDate(ymd_in,0x4003D) + " " +
                    ignoreHours + " " + ignoreMinutes + " " + ignoreSeconds + " " + ignoreMillis
                    + " " + ignoreYears
                    ;
            ret = 0;
            return ret;
        }

        assert(this.getCurrentCalendarType() == ymd_in.getCurrentCalendarType());

        if(ignoreYears==true){
            assert(this.month != 0 && this.day != 0 && ymd_in.month != 0 && ymd_in.day != 0)
            : "Nengappi_#compareSameKoyomi(): this=" + this.formatWithFlags(0x4003D) + " ymd=" + ymd_in.formatWithFlags(0x4003D)
                    + " *** !hour=" + ignoreHours + " !min=" + ignoreMinutes + " !sec=" + ignoreSeconds
                    + " !msec=" + ignoreMillis + " !year=" + ignoreYears
            ;
            if(ymd_in.year != this.year){
                ymd_in = ymd_in.createCopy();
                if(ymd_in == null){
                    assert(ymd_in!=null);
                    String message = "年月日オブジェクトが複写できない this(複写失敗)=" + this.formatWithFlags(0x42DF9) + " ymd=" + ymd_in.formatWithFlags(0x42DF9);
                    ret = 0;
                    return ret;
                }
                ymd_in.year = this.year;
            }
        }else{
            // An unknown year on either side is equality. An unknown month turns the year gap into
            // days: 2001 against 1999 gives 730.
            if(this.year == 0 || ymd_in.year == 0){
                return ret;
            }
            if((this.month == 0 || ymd_in.month == 0)){
                ret = (this.year - ymd_in.year) * yearday;
                return ret;
            }
        }

        // Different years give ±365 whatever the gap: 2020 against 2010 gives 365.
        if(this.year < ymd_in.year){
            ret = -yearday;
        }else if(this.year > ymd_in.year){
            ret = yearday;
        }else{
            if(this.month == 0 || ymd_in.month == 0){
                return ret;
            }
            // Equal months, including the same negative month, multiply the day gap by 365: day 15
            // against day 13 gives 730.
            if(this.month == ymd_in.month){
                ret = (this.day -ymd_in.day) * yearday;
            }else if(this.month > 0 && ymd_in.month > 0){
                if(this.month < ymd_in.month){
                    ret = -monthday;
                }else if(this.month > ymd_in.month){
                    ret = monthday;
                }else{
                    assert(false) : "既に処理されている条件式なので、この項が実行されることはないはず(多分バグ)";
                    ret = this.day - ymd_in.day;
                    if(this.day == 0 || ymd_in.day == 0){
                        ret = 0;
                    }
                }
            }else{
                // Negative months are leap months of the lunar calendar.
                assert(this.month != 0 && ymd_in.month != 0);
                assert(this.getCurrentCalendarType() == CalendarType.DKkSAKUBOU);
                // Months 5 and -4 give (5 - 4) << 5 = 32. Month 3 against -3 ties on the shift and
                // gets -31, which puts the regular month first.
                int month1 = this.month;
                int month2 = ymd_in.month;
                ret = (Math.abs(month1) - Math.abs(month2)) << 5;
                if(ret == 0){
                    if(month1 < 0 && month2 > 0){
                        ret =  31;
                    }else if(month1 > 0 && month2  < 0){
                        ret = -31;
                    }
                }
                if(ret == 0){
                    assert(month1 == month2);
                    ret = this.day - ymd_in.day;
                    if(this.day == 0 || ymd_in.day == 0){
                        ret = 0;
                    }
                }
            }
        }

        // Any decided result, or an unknown part on either side, ends the comparison here.
        if(ret != 0 || this.year == 0 || this.month == 0 || this.day == 0 || ymd_in.year == 0 || ymd_in.month == 0 || ymd_in.day == 0){
            return ret;
        }

        if(ret == 0 && !ignoreHours){
            ret = DayHour.compare(this.hours, ymd_in.hours, flags);
            if(ret < 0){
                ret = -1;
            }else if(ret > 0){
                ret = 1;
            }
        }

        return ret;
    }

    private boolean isNotAfter(CalendarDate arg_ymd2, int arg_flags) {
        boolean ret = false;

        // True when compareWithFlags finds this date not later than the argument, and also when
        // the argument is null.
        if(arg_ymd2 != null){
            ret = compareWithFlags(arg_ymd2, 0) > 0;
        }
        ret = !ret;
        return ret;
    }

    private boolean isNotBefore(CalendarDate arg_ymd2, int arg_flags) {
        boolean ret = false;

        // True when this date is not earlier than the argument, and also when the argument is
        // null.
        if(arg_ymd2 != null){
            ret = compareWithFlags(arg_ymd2, 0) < 0;
        }
        ret = !ret;
        return ret;
    }

    /**
     * Tests whether this date lies between the two arguments, inclusive and in either order.
     */
    public final boolean overlaps(CalendarDate arg_mybegin, CalendarDate arg_myend){
        return intersects(arg_mybegin,arg_myend);
    }

    private boolean intersects(CalendarDate arg_mybegin, CalendarDate arg_myend) {
        int flags = 0;
        assert(arg_mybegin!=null&&arg_myend!=null);

        // Equal comparisons count as inside, and the bounds are tried in both orders, so a
        // reversed pair still works.
        if(isNotBefore(arg_mybegin,flags)){
            if(isNotAfter(arg_myend, flags)){
                return true;
            }
        }
        if(isNotBefore(arg_myend,flags)){
            if(isNotAfter(arg_mybegin,flags)){
                return true;
            }
        }
        return false;
    }

    public static boolean isRangeContained(final CalendarDate[] arg_mybegin, final CalendarDate[] arg_myend){
        // Each array holds a start and an end. A null array, an array shorter than two, or a null
        // entry gives false.
        if(arg_mybegin==null || arg_mybegin.length < 2 || arg_mybegin[0] == null || arg_mybegin[1] == null){
            return false;
        }
        if(arg_myend==null || arg_myend.length < 2 || arg_myend[0] == null || arg_myend[1] == null){
            return false;
        }

        final CalendarDate left1 = arg_mybegin[0];
        final CalendarDate right1 = arg_mybegin[1];
        final CalendarDate left2 = arg_myend[0];
        final CalendarDate right2 = arg_myend[1];

        assert(left1.isNotAfter(right1, 0))
                : "isContained(): 範囲が昇順ではない " + left1.formatWithFlags(0x4283D)
                + ">" + right1.formatWithFlags(0x4283D);
        assert(left2.isNotAfter(right2, 0))
                : "isContained(): 範囲が昇順ではない " + left2.formatWithFlags(0x4283D)
                + ">" + right2.formatWithFlags(0x4283D);

        // True when either end of the first range falls within the second, or, below, when the
        // first encloses the second. For ascending ranges this amounts to the two closed ranges
        // sharing at least one date: [Mar 1, Mar 10] and [Mar 5, Mar 20] match through Mar 10.
        if (left1.intersects(left2, right2) || right1.intersects(left2, right2)) {
            return true;
        }
        // The first range encloses the second one.
        if (left1.isNotAfter(left2, 0) && right1.isNotBefore(right2, 0)) {
            return true;
        }
        return false;
    }

    // Shifts the year, skipping year 0 when crossing between BC and AD.
    final int addYears(final int arg_shift){
        int old_year = this.year;

        if(old_year == 0){
            return 0;
        }

        // Example: 1 minus 1 gives -1, and 2 minus 5 gives -4 because year 0 is skipped.
        this.shiftYear(arg_shift);
        if(old_year > 0 && this.year <=0){
            this.shiftYear(-1);
        }else if(old_year < 0 && this.year >= 0){
            this.shiftYear(1);
        }
        return this.year;
    }

    public int addMonths(final int arg_shift){
        int old_year = this.year;
        // With an unknown year nothing is shifted and 0 is returned; addDays stops on that 0.
        if(old_year == 0){
            return 0;
        }

        assert(getCalendarType() == CalendarType.DKkYURIUS || getCalendarType() == CalendarType.DKkYURIUS_GREGORIO
                || getCalendarType() == CalendarType.DKkGREGORIO || getCurrentCalendarType() == CalendarType.DKkGREGORIO
        ) : "Nengappi_#nextMonth(): 暦タイプが西暦ではない : " + formatWithFlags(0x4283D) +
                " 暦=" + EraNames.nameOf(this) + " 暦タイプ=" + getCalendarType() + " 暦タイプnow=" + getCurrentCalendarType()
        ;
        assert(!(getCalendarType() == CalendarType.DKkWAREKI ||
                getCalendarType() == CalendarType.DKkSAKUBOU
                || getCalendarType() == CalendarType.DKkKYUREKI
        )) : "Nengappi_#nextMonth(): 暦タイプが朔望暦 : " + formatWithFlags(0x4283D) +
                " 暦=" + EraNames.nameOf(this) + " 暦タイプ=" + getCalendarType() + " 暦タイプnow=" + getCurrentCalendarType()
        ;

        // Examples: month 11 plus 3 is 14, which gives one more year and month 2. Month 1 minus 3
        // is -2, which the loop turns into month 10 of the previous year. Month 12 plus 0 first
        // becomes month 0 of the next year, and the loop restores month 12 of the original year.
        shiftMonth(arg_shift);

        this.shiftYear(this.month/12);
        this.month %= 12;

        while(this.month <= 0){
            this.shiftMonth(12);
            this.shiftYear(-1);
        }

        while(this.month > 12){
            this.shiftMonth(-12);
            this.shiftYear(1);
        }

        // Crossing between AD and BC skips year 0, as in addYears.
        if(old_year > 0 && this.year <=0){
            shiftYear(-1);
        }else if(old_year < 0 && this.year >= 0){
            shiftYear(1);
        }

        return this.month;
    }

    public final int addMonthsSolar(int arg_months){
        assert(getCurrentCalendarType() != CalendarType.DKkSAKUBOU);
        return addMonths(arg_months);
    }

    public final int addDays(int arg_days){
        shiftDay(arg_days);
        // Month 0 outside DKkSAKUBOU is read as the last month of the previous year, borrowing
        // that month's length into the day. Month 13 becomes month 1 of the next year, or, when
        // the day is not positive, the last month of the same year with its length added.
        if(month == 0 && getCurrentCalendarType() != CalendarType.DKkSAKUBOU){
            addYears(-1);
            month = getMaxMonth();
            shiftDay(getMonthLength());
        }else if(month == 13){
            if(day <= 0){
                month = getMaxMonth();
                shiftDay(getMonthLength());
            }else{
                addYears(1);
                month = 1;
            }
        }
        // Forward carry, one month per step: in a 31-day January, day 30 plus 5 is day 35, which
        // becomes February 4. A 0 from addMonths (unknown year) stops the loop and returns 0.
        if(day > 0){
            int last_day_of_month = getLastDayOfMonth();
            while(this.day > last_day_of_month){
                assert(last_day_of_month>0) : formatWithFlags(0x4283D);
                if(this.day > last_day_of_month){
                    shiftDay(-last_day_of_month);
                    if(addMonths(1) == 0){
                        return 0;
                    }
                }else{
                    break;
                }
                last_day_of_month = getLastDayOfMonth();
            }
        }else{
            // Backward borrow: March 1 minus 1 is day 0, so addMonths(-1) moves to February and
            // its length (28 in a common year) gives February 28. A non-positive length counts as
            // 30.
            while(this.day <= 0){
                if(addMonths(-1) == 0){
                    return 0;
                }
                int monthdays = getMonthLength();
                if(monthdays <= 0){
                    monthdays = 30;
                }
                shiftDay(monthdays);
            }
        }
        return day;
    }

    public final int addFractionalDays(final double arg_shift_days){
        // The day shift is turned into hours first: 20 hours plus 0.25 days is 26 hours, which
        // splits into 1 day and 2 hours.
        this.hours = (float)(this.hours + arg_shift_days * 24.0);

        // The cast truncates toward zero, so negative totals need the loop below. For example, 3
        // hours minus 0.5 days is -9 hours, which gives 0 days; the loop then makes it 15 hours
        // and -1 day.
        int days = (int)(this.hours / 24.0);
        this.hours -= (float)(days * 24);

        while(this.hours < 0){
            this.hours += 24;
            days -= 1;
        }
        assert(this.hours >= 0 && this.hours < 24.0);

        // Whole days go into the day field unnormalized, and addDays(0) then carries them across
        // month and year ends.
        this.day += days;

        this.addDays(0);
        if(!isValid()){
            assert(false) : "Nengappi_#nextDay(double): Nengappi_オブジェクトの値の整合性が狂った : 追加日=" + arg_shift_days + " " + formatWithFlags(0x4283D) + " ret=日=" + day + " " + CalendarConverter.dateInfo(this);
            return 0;
        }
        return day;
    }

    public final CalendarDate[] getRange(final int arg_flags) {
        int flags = arg_flags;
        final CalendarDate[] ret2 = new CalendarDate[2];
        ret2[0] = CalendarConverter.copy(this);
        ret2[1] = CalendarConverter.copy(this);

        // Bit 8 is replaced by bit 2 alone, so flags 0x09 give a whole-month range rather than the
        // fill-in range of bit 1.
        if(BitFlags.hasBit(flags, 8)){
            flags = 2;
        }

        // The bits are tested in the order 1, 2, 4. Bit 1 fills only unknown parts, so 2020.0.0
        // spans from 2020.1.1 to the last day of the last month. Bit 2 fills an unknown month but
        // always spans whole months. Bit 4 spans the whole year. The end copy's month is set
        // before its last day is looked up.
        if(BitFlags.hasBit(flags, 1)){
            if(ret2[0].month == 0){
                ret2[0].month = 1;
            }
            if(ret2[1].month == 0){
                ret2[1].month = ret2[1].getMaxMonth();
            }
            if(ret2[0].day == 0){
                ret2[0].day   = 1;
            }
            if(ret2[1].day == 0){
                ret2[1].day = ret2[1].getLastDayOfMonth();
            }
        }else if(BitFlags.hasBit(flags, 2)){
            if(ret2[0].month == 0){
                ret2[0].month = 1;
            }
            if(ret2[1].month == 0){
                ret2[1].month = getMaxMonth();
            }

            ret2[0].day   =   1;
            ret2[1].day = ret2[1].getLastDayOfMonth();
        }else if(BitFlags.hasBit(flags, 4)){
            ret2[0].month = 1;
            ret2[0].day   =   1;
            ret2[1].month = ret2[1].getMaxMonth();
            ret2[1].day = ret2[1].getLastDayOfMonth();
        }else{
            assert(BitFlags.hasBit(flags, 1) || BitFlags.hasBit(flags, 2) || BitFlags.hasBit(flags, 4))
                    : "Nengappi_#getRange(): 引数が異常=" + flags ;
            // Reached when none of bits 1, 2 or 4 is set after the bit-8 substitution.
            return null;
        }
        assert(ret2[0].year != 0 && ret2[0].month != 0 && ret2[0].day != 0);
        assert(ret2[1].year != 0 && ret2[1].month != 0 && ret2[1].day != 0);
        // The range starts at hour 0 and ends at hour 24, so it covers all of its last day.
        ret2[0].hours  = 0;
        ret2[1].hours = 24;
        return ret2;
    }

    public final String describeAbnormal(){
        String ret = "";
        int flags = getAbnormalFlags();
        if(flags == 0){return ret;}
        ret = "";
        // Parts appear in the order year, month, day, joined by ・: flags 5 gives 年が異常・日が異常.
        if((flags & 4) != 0){
            ret += "年が異常";
        }
        if((flags & 2) != 0){
            if(ret.length() > 0){
                ret += "・";
            }
            ret += "月が異常";
        }
        if((flags & 1) != 0){
            if(ret.length() > 0){
                ret += "・";
            }
            ret += "日が異常";
        }
        return ret;
    }

    // Removes unknown trailing parts ("?" or "0") and collapses a fully unknown date to "?".
    private static String stripPlaceholders(String txt, int arg_flags) {
        String txt1 = txt;
        // Empty input gives an empty string. Without bit 0x40000 the text passes through
        // unchanged.
        if(StringUtils.isEmpty(txt1)){
            return "";
        }
        if((arg_flags & 0x40000) == 0){
            return txt1;
        }

        // The patterns are tried in this order and only the first one found is applied, so ".?.?"
        // is listed ahead of ".?" to remove both unknown parts in one cut.
        String[] search_words = new String[]{
                ".?.?", ".0.0", ")?.?", ")0.0",
                ".?", ")?", ")0",
                "年?月?日", "年0月0日", "月?日", "月0日",
        };
        String[] unknownDates = new String[]{
                "?.?.?", "0.0.0",
                "?.?", "0.0",
                "0",
                "?年?月?日",
                "?月?日", "?日",
                "0年0月0日", "0月0日", "0日",
        };

        int ip1 = 0;
        int ndx_of_null = 0;
        for(ip1=0;ip1<search_words.length;ip1++) {
            // A match at index 0 is not taken here and is left for the whole-text check below. For
            // patterns that open with ')', '年' or '月', that first character is kept. Example:
            // "2020.3.?" becomes "2020.3", and "2020年3月?日" becomes "2020年3月".
            ndx_of_null = txt1.lastIndexOf(search_words[ip1]);
            if(ndx_of_null > 0){
                assert(
                        txt1.charAt(ndx_of_null) == search_words[ip1].charAt(0) &&
                                txt1.charAt(ndx_of_null+1) == search_words[ip1].charAt(1)
                );
                final int ep = (ndx_of_null + search_words[ip1].length());
                if(search_words[ip1].charAt(0) == ')' ||
                        search_words[ip1].charAt(0) == '年' || search_words[ip1].charAt(0) == '月'){
                    ndx_of_null++;
                }
                assert(ep <= txt1.length());
                // At the end of the text the tail is cut. Inside the text the pattern is spliced
                // out unless a '.' follows it, in which case the text stays as it was.
                if(ep >= txt1.length()) {
                    txt1 = txt1.substring(0, ndx_of_null);
                }else if(txt1.charAt(ep) != '.') {
                    assert(ep < txt1.length());
                    txt1 = txt1.substring(0,ndx_of_null) + txt1.substring(ep);
                }
                break;
            }
        }

        // A wholly unknown text collapses to "?": "0.0.0" first loses ".0.0" to become "0" and
        // then matches "0".
        for(ip1=0;ip1<unknownDates.length;ip1++){
            if(txt1.equals(unknownDates[ip1])){
                txt1 = "?";
                break;
            }
        }
        return txt1;
    }

    @Override
    public String toString(){
        // Bits 0x08, 0x10 and 0x20 ask formatBase for year, month and day in dotted form (0x04 is
        // clear), and 0x40000 enables stripping. None of 0x1000, 0x10000 or 0x20000 is set, so
        // formatWithFlags takes its branch without conversion: March 15, 2020 in a type other than
        // DKkSAKUBOU prints "2020.3.15".
        return formatWithFlags(0x40038);
    }

    public String toFullString(){
        // This value also lacks 0x1000, 0x10000 and 0x20000, so no conversion takes place. It adds
        // the time (0x40) and the short calendar name (0x01) to year, month and day.
        return formatWithFlags(0x42DF9);
    }

    public String formatWithFlags(int arg_flags) {
        // Together the two tests mean that none of 0x1000, 0x10000 or 0x20000 is set; then only
        // this date's own text is produced.
        if((arg_flags & 0x11000) == 0 && (arg_flags & 0x21000) == 0){
            return stripPlaceholders(formatBase(arg_flags), arg_flags);
        }

        int flags = arg_flags | 0x1000;
        // A DKkGREGORIO date is shown only in its converted form. Bit 0x20000 becomes 0x10000, and
        // 0x10000 or neither becomes 0x20000, with 0x1000 kept, before the converted date formats
        // itself. A failed conversion falls back to formatBase without stripping.
        if(getCurrentCalendarType() == CalendarType.DKkGREGORIO){
            final LunarDate koyomi = (LunarDate)CalendarConverter.convert(this,CalendarType.DKkSAKUBOU);
            if(koyomi == null){
                return formatBase(arg_flags);
            }
            int koyomi_flags;
            if((flags & 0x20000) != 0){
                koyomi_flags = (flags - 0x21000) | 0x11000;
            }else{
                if((flags & 0x10000) != 0){
                    flags -= 0x11000;
                }
                koyomi_flags = flags | 0x21000;
            }
            return stripPlaceholders(koyomi.formatWithFlags(koyomi_flags), koyomi_flags);
        }
        // For the other types, 0x20000 gives "converted(own)" and 0x10000 gives "own(converted)".
        // Plain 0x1000 also gives "own(converted)" but passes the flags unchanged. The converted
        // date gets the flags with 0x21000 and 0x10000 cleared in the first case, and with 0x11000
        // cleared in the second. A failed conversion leaves only the own text, and an empty part
        // drops its parentheses.
        if(getCurrentCalendarType() != CalendarType.DKkSAKUBOU){
            final LunarDate koyomi = (LunarDate)CalendarConverter.convert(this,CalendarType.DKkSAKUBOU);
            String ret = stripPlaceholders(formatBase(arg_flags), arg_flags);
            if(koyomi == null){
                return ret;
            }
            if((flags & 0x20000) != 0){
                int koyomi_flags = flags - 0x21000;
                if((koyomi_flags & 0x10000) != 0){
                    koyomi_flags -= 0x10000;
                }
                String ret2 = stripPlaceholders(koyomi.formatWithFlags(koyomi_flags), koyomi_flags);
                if(!StringUtils.isEmpty(ret)){
                    ret = ret2 + "(" + ret + ")";
                }else{
                    ret = ret2;
                }
            }else if((flags & 0x10000) != 0){
                int koyomi_flags = flags - 0x11000;
                if((koyomi_flags & 0x21000) != 0){
                    koyomi_flags -= 0x21000;
                }
                String ret2 = stripPlaceholders(koyomi.formatWithFlags(koyomi_flags), koyomi_flags);
                if(!StringUtils.isEmpty(ret2)){
                    ret += "(" + ret2 + ")";
                }
            }else {
                String ret2 = stripPlaceholders(koyomi.formatWithFlags(flags), flags);
                if(!StringUtils.isEmpty(ret2)){
                    ret += "(" + ret2 + ")";
                }
            }
            return ret;
        }
        if(getCurrentCalendarType() == CalendarType.DKkSAKUBOU){
            return stripPlaceholders(this.formatWithFlags(flags), flags);
        }
        return formatBase(arg_flags);
    }

    public final String formatBase(int arg_flags){
        String ret = "";
        // Bits 0x08, 0x10, 0x20 and 0x40 choose year, month, day and time. Bit 0x04 picks the 年月日
        // form over the dotted form. Bits 0x01 and 0x02 append the short and full calendar names,
        // and the full name wins when both are set.
        boolean hasyear = (arg_flags & 0x08) != 0;
        boolean hasmonth = (arg_flags & 0x10) != 0;
        boolean hasday = (arg_flags & 0x20) != 0;
        boolean hastime = (arg_flags & 0x40) != 0;

        if((arg_flags & 0x04) != 0){
            String leapPrefix = "";
            int monthdisp = this.month;

            // A negative lunar month is a leap month.
            if(this.month <= 0 && getCurrentCalendarType() == CalendarType.DKkSAKUBOU){
                // Example: DKkSAKUBOU month -4 prints 閏4月, while month 0 prints ?月 without the
                // prefix.
                leapPrefix = "閏";
                monthdisp = Math.abs(monthdisp);
                if(this.month == 0){
                    leapPrefix = "" ;
                }
            }

            if(hasyear){
                // Year 0 prints ?年, year -44 prints 紀元前44年, and a DKkSAKUBOU year is wrapped in
                // parentheses, as in (2020)年.
                if(this.year == 0){
                    ret = "?年";
                }else if(this.year < 0){
                    ret = "紀元前" + Math.abs(this.year) + "年";
                }else if(CalendarType.DKkSAKUBOU == getCurrentCalendarType()){
                    ret = "(" + this.year + ")" + "年";
                }else{
                    ret = ""+ this.year+"年";
                }
            }
            if(hasmonth){
                if(monthdisp == 0 ){
                    ret = ret + leapPrefix + "?" + "月";
                }else{
                    ret = ret + leapPrefix + monthdisp+"月";
                }
            }
            if(hasday){
                if(day == 0 ){
                    ret += "?"+"日";
                }else{
                    ret += day  +"日";
                }
            }
        }else{
            // In dotted form, year 2020 gives "2020.", and month and day follow as "3" and ".15".
            // BC years get a "BC" prefix and unknown parts print "?". A DKkSAKUBOU year in
            // parentheses takes no dot, so year 2020 with month 3 reads "(2020)3".
            if(hasyear){
                if(this.year == 0){
                    ret = "?.";
                }else{
                    String yearstr = "" + Math.abs(this.year);
                    if(this.year < 0){
                        yearstr = "BC" + yearstr;
                    }
                    if(CalendarType.DKkSAKUBOU == getCurrentCalendarType()){
                        ret = "(" + yearstr + ")";
                    }else{
                        ret = "" + yearstr + ".";
                    }
                }
            }
            if(hasmonth){
                if(this.month == 0){
                    ret = ret + "?";
                }else{
                    ret = ret + "" + this.month;
                }
            }
            if(hasday){
                if(day == 0){
                    ret = ret + ".?";
                }else{
                    ret = ret + "." + day;
                }
            }
        }

        // The time text comes from DayHour.formatValue, with hours given as a fraction of a day
        // (12 hours gives 0.5). The flags passed carry 0x80000 and, when the day was printed, lose
        // 0x20. In dotted form a non-empty time is joined with ";".
        if(hastime){
            arg_flags |= 0x80000;
            if(hasday){
                arg_flags -= 0x20;
            }
            String strhour = DayHour.formatValue(this.hours/24.0,arg_flags);
            if((arg_flags & 0x04)==0){
                if(!StringUtils.isEmpty(strhour)){
                    ret += ";";
                }
            }
            ret += strhour;
        }

        // Stripping runs before the calendar name is appended, so only the date and time text is
        // searched for placeholders.
        ret = stripPlaceholders(ret, arg_flags);

        String calendarName = "";
        if((arg_flags & 0x01) != 0){
            calendarName = EraNames.nameOf(this);
        }
        if((arg_flags & 0x02) != 0){
            calendarName = EraNames.fullNameOf(this);
        }
        ret += calendarName;

        return ret;
    }
}
