/**
 * Represents a proleptic Gregorian date on DateField's year, month, day and hours, and both
 * calendar-type getters report DKkGREGORIO. Leap years follow the 4, 100 and 400 rule, with
 * negative years shifted by one because there is no year 0. isValid stops at the first failed
 * check, while getAbnormalFlags collects bits for the same checks. formatWithFlags sends era-style
 * flags to JapaneseEraDate and otherwise can pair the date with its DKkSAKUBOU conversion.
 */
class GregorianDate extends DateField {
	public GregorianDate () {
		clear();
	}

	public GregorianDate (int y, int m, int d) {
		setDateTime(y, m, d, 0.0);
	}

	public GregorianDate (int y, int m, int d, double h) {
		setDateTime(y, m, d, h);
	}

	/**
	 * A null source throws when assertions are enabled and otherwise yields a cleared date.
	 */
	public GregorianDate (GregorianDate that) {
		if (!assertionsDisabled && (that == null || that.getCurrentCalendarType() != CalendarType.DKkGREGORIO)) {
			throw new AssertionError();
		}
		else if (that == null) {
			clear();
		}
		else {
			copyFrom(that);
			if (!assertionsDisabled && that.getCurrentCalendarType() != CalendarType.DKkGREGORIO) {
				throw new AssertionError();
			}
		}
	}

	@Override
	public CalendarDate createCopy () {
		return new GregorianDate(this);
	}

	@Override
	public final boolean isEmpty () {
		return year == 0 && month == 0 && day == 0 && hours == 0.0f;
	}

	@Override
	public CalendarType getCalendarType () {
		return CalendarType.DKkGREGORIO;
	}

	@Override
	public CalendarType getCurrentCalendarType () {
		return CalendarType.DKkGREGORIO;
	}

	@Override
	public long getSerialDay () {
		return JapaneseDate.gdateToJdDay(this, false);
	}

	@Override
	public final double getRawValue () {
		return JapaneseDate.gdateToJd(this);
	}

	@Override
	public final boolean isValid () {
		if (year == 0) {
			return false;
		}
		if (month <= 0 || month > 12) {
			return false;
		}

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

		// Unlike in isValid, the February test here runs only when the month is in range.
		if (month <= 0 || month > 12) {
			flags |= 2;
		}
		else if (month == 2 && day > 28) {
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
		int m;

		// An out-of-range month gives -1, and February is the only month adjusted afterwards.
		int result = (m = getMonth()) <= 0 || m > 12 ? (-1) : MonthTable.daysInMonth(m);

		if (m == 2) {
			int y;

			// years before 1 are shifted by one, as there is no year 0
			boolean isLeapYear =
				(y = getYear()) != 0
					? ((y = y < 0 ? y + 1 : y) % 4 == 0 && y % 100 != 0 || y % 400 == 0)
					: false;

			// E.g. year -1 is tested as 0 and is leap, -2 is tested as -1 and is not, 1900 is not
			// leap, and 2000 is.
			if (isLeapYear) {
				result++;
			}
		}

		return result;
	}

	@Override
	public final int getMonthLength () {
		return getLastDayOfMonth();
	}

	@Override
	public String formatWithFlags (int flags) {
		String thisStr, thatStr;

		// Flags 4096 and 2048 hand the whole formatting to a JapaneseEraDate built from this date.
		if (BitFlags.hasBit(flags, 4096) || BitFlags.hasBit(flags, 2048)) {
			return new JapaneseEraDate(this).formatWithFlags(flags);
		}

		thisStr = thatStr = "";
		// With 65536, this date comes first with the DKkSAKUBOU conversion in parentheses; with
		// 131072, the conversion comes first with this date in parentheses, and flag 8 is dropped
		// for the parenthesised part.
		if (BitFlags.hasBit(flags, 65536) || BitFlags.hasBit(flags, 131072)) {
			if (BitFlags.hasBit(flags, 65536)) {
				thisStr = formatBase(flags);
				CalendarDate that1;

				if ((that1 = CalendarConverter.convert(this, CalendarType.DKkSAKUBOU)) != null) {
					thatStr = that1.formatBase(BitFlags.withoutFlag8(flags));
				}
			}
			else {
				thatStr = formatBase(BitFlags.withoutFlag8(flags));
				CalendarDate that1;

				if ((that1 = CalendarConverter.convert(this, CalendarType.DKkSAKUBOU)) != null) {
					thisStr = that1.formatBase(flags);
				}
			}

			if (!StringUtils.isEmpty(thatStr)) {
				thisStr += "(" + thatStr + ")";
			}

			return thisStr;
		}

		return formatBase(flags);
	}

	private static boolean assertionsDisabled = !GregorianDate.class.desiredAssertionStatus();
}
