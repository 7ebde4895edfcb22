/**
 * Represents a date on a combined Julian and Gregorian calendar, where getCurrentCalendarType
 * reports Julian before the switch date in CalendarEraBounds and Gregorian from it on. isLeapYear,
 * getLastDayOfMonth and getMonthLength apply that rule, and the month of the switch is shortened.
 * isValid and getAbnormalFlags run the same checks: the first returns false at the first failure,
 * and the second ORs bit 4 for year 0, bit 2 for a bad month and bit 1 for a bad day.
 * formatWithFlags can add the same date converted to the other calendar.
 */
class DualCalendarDate extends CalendarDate {
	public DualCalendarDate () {
		clear();
	}

	public DualCalendarDate (int y, int m, int d) {
		setDateTime(y, m, d, 0.0);
	}

	public DualCalendarDate (int y, int m, int d, double h) {
		setDateTime(y, m, d, h);
	}

	public DualCalendarDate (DualCalendarDate that) {
		copyFrom(that);
	}

	@Override
	public final CalendarDate createCopy () {
		return new DualCalendarDate(this);
	}

	@Override
	public final CalendarType getCalendarType () {
		return CalendarType.DKkYURIUS_GREGORIO;
	}

	@Override
	public final CalendarType getCurrentCalendarType () {
		if (!assertionsDisabled) {
			if (CalendarType.DKkYURIUS_GREGORIO != CalendarType.DKkYURIUS_GREGORIO) {
				throw new AssertionError();
			}
		}

		return CalendarEraBounds.isOnOrAfterGregorianStart(this) ?
			CalendarType.DKkGREGORIO : CalendarType.DKkYURIUS;
	}

	@Override
	public final long getSerialDay () {
		return JapaneseDate.ymdToJd(this);
	}

	@Override
	public final double getRawValue () {
		return JapaneseDate.ymdTimeToJd(this);
	}

	/**
	 * From year 5 on, every fourth year is leap, and the century rule applies only after the last
	 * Julian year, so 1900 is not leap when it falls after that year. The era-range years are
	 * checked before the -46 cutoff and use (y + 9) divisible by 3, so -9 and -6 are leap and -8
	 * is not. Years at or below -46 outside that range use (y + 1) divisible by 4, e.g. -49 is
	 * leap and -46 is not. All other years are not leap.
	 */
	public final boolean isLeapYear () {
		boolean leap;
		int gregorianYear = getYear();

		if (gregorianYear > 4) {
			if (gregorianYear % 4 != 0) {
				leap = false;
			}
			else if (
				gregorianYear > CalendarEraBounds.getJulianLastYear()
					&& gregorianYear % 100 == 0
					&& gregorianYear % 400 != 0) {
				leap = false;
			}
			else {
				leap = true;
			}
		}
		else if (CalendarEraBounds.isInEraRange(gregorianYear)) {
			leap = (gregorianYear - -9) % 3 == 0;
		}
		else if (gregorianYear <= -46) {
			leap = (gregorianYear + 1) % 4 == 0;
		}
		else {
			leap = false;
		}

		return leap;
	}

	@Override
	public final boolean isValid () {
		if (year == 0) {
			return false;
		}
		// Days from the last Julian day up to, but not including, the first Gregorian day in the
		// switch month do not exist.
		if ((year == CalendarEraBounds.getJulianLastYear())
			&& (month == CalendarEraBounds.getJulianLastMonth())
			&& (day >= CalendarEraBounds.getJulianLastDay())
			&& (day < CalendarEraBounds.getGregorianFirstDay())) {
			return false;
		}
		if (month <= 0 || month > 12) {
			return false;
		}
		// Together with the day-31 test below, this catches every day past the end of a month
		// shorter than 31 days.
		if (month == 2 && day > 28) {
			if (day > getLastDayOfMonth()) {
				return false;
			}
		}
		if (day <= 0 || day > 31) {
			return false;
		}
		else if (day == 31 && day > getLastDayOfMonth()) {
			return false;
		}

		return true;
	}

	@Override
	public final int getAbnormalFlags () {
		int flags = 0;

		if (year == 0) {
			flags |= 4;
		}
		if ((year == CalendarEraBounds.getJulianLastYear())
			&& (month == CalendarEraBounds.getJulianLastMonth())
			&& (day >= CalendarEraBounds.getJulianLastDay())
			&& (day < CalendarEraBounds.getGregorianFirstDay())) {
			// Nonexistent days of the switch month count as a bad day, the same bit as an
			// out-of-range day.
			flags |= 1;
		}
		if (month <= 0 || month > 12) {
			flags |= 2;
		}
		if (month == 2 && day > 28) {
			if (day > getLastDayOfMonth()) {
				flags |= 1;
			}
		}
		if (day <= 0 || day > 31) {
			flags |= 1;
		}
		else if (day == 31 && day > getLastDayOfMonth()) {
			flags |= 1;
		}

		return flags;
	}

	@Override
	public final int getMaxMonth () {
		return 12;
	}

	@Override
	public final int getLastDayOfMonth () {
		int month = getMonth();
		// The base length comes from MonthTable, with the second argument true outside the era
		// range, and February gains one day in leap years.
		int result = MonthTable.daysInMonth(month, !CalendarEraBounds.isInEraRange(getYear()));

		if (month == 2 && isLeapYear()) {
			result++;
		}

		return result;
	}

	@Override
	public final int getMonthLength () {
		int last = getLastDayOfMonth();

		// the month of the Julian-to-Gregorian switch is ten days shorter
		if (last > 0
			&& getYear() == CalendarEraBounds.getJulianLastYear()
			&& getMonth() == CalendarEraBounds.getJulianLastMonth()) {
			last -= 10;
		}

		return last;
	}

	@Override
	public final String formatWithFlags (int flags) {
		String str1;
		String str2;
		// With neither dual-format bit set, only this date is formatted. With 65536, this date
		// comes first, and with 131072, the converted one does. The other calendar is Gregorian
		// when this date is currently Julian and Julian otherwise, and the part in parentheses is
		// formatted without flag 8.
		if (!BitFlags.hasBit(flags, 65536)
			&& !BitFlags.hasBit(flags, 131072)) {
			return formatBase(flags);
		}
		str1 = "";
		str2 = "";
		if (BitFlags.hasBit(flags, 65536)) {
			str1 = formatBase(flags);
			CalendarDate date2 =
				(getCurrentCalendarType() == CalendarType.DKkYURIUS ?
					CalendarConverter.convert(this, CalendarType.DKkGREGORIO) :
					CalendarConverter.convert(this, CalendarType.DKkYURIUS));
			if (date2 != null) {
				str2 = date2.formatBase(BitFlags.withoutFlag8(flags));
			}
		}
		else {
			str2 = formatBase(BitFlags.withoutFlag8(flags));
			CalendarDate date1 =
				(getCurrentCalendarType() == CalendarType.DKkYURIUS ?
					CalendarConverter.convert(this, CalendarType.DKkGREGORIO) :
					CalendarConverter.convert(this, CalendarType.DKkYURIUS));
			if (date1 != null) {
				str1 = date1.formatBase(flags);
			}
		}
		// Parentheses are added only when the second part is non-empty, e.g. when the conversion
		// returned null.
		if (!StringUtils.isEmpty(str2)) {
			str1 = str1 + "(" + str2 + ")";
		}

		return str1;
	}

	private static boolean assertionsDisabled = !DualCalendarDate.class.desiredAssertionStatus();
}
