/**
 * Describes one era: its names, its start date stored as a LunarDate, and the previous and next
 * eras as EraDate name and year pairs. The constructor replaces an unknown month or day with 1 and
 * records that in monthUnknown and dayUnknown. The public constructor always passes calendar type
 * "S". Start-date accessors go through resolveStartDate, which yields a DKkSAKUBOU date. toEraYear
 * and toEraIndex convert between era years and absolute years using that start year.
 */
class EraEntry {
	public EraEntry (
		String periodName,
		String eraName,
		String eraKana,
		int year,
		int month,
		int day,
		String prevEraName,
		int prevEraYear,
		String nextEraName,
		int nextEraYear) {
		// The public constructor fixes the start-date type to "S", so the "G" and fallback
		// branches below are reachable only through the private constructor.
		this(periodName, eraName, eraKana, year, month, day, "S", prevEraName, prevEraYear, nextEraName, nextEraYear);
	}

	private EraEntry (
		String periodName,
		String eraName,
		String eraKana,
		int year,
		int month,
		int day,
		String calendarType,
		String prevEraName,
		int prevEraYear,
		String nextEraName,
		int nextEraYear) {
		this.periodName = periodName;
		this.eraName = eraName;
		this.eraKana = eraKana;
		// Month 0 or a month outside -12..12 is unknown and stored as 1; a negative month such as
		// -5 is kept as given.
		if (month == 0 || month < -12 || month > 12) {
			monthUnknown = true;
			month = 1;
		}
		else {
			monthUnknown = false;
		}

		// Day 0 is the unknown marker and is stored as 1; only a negative day or a day over 31
		// trips the assertion.
		if (day <= 0 || day > 31) {
			dayUnknown = true;
			if (!assertionsDisabled && (day < 0 || day > 31)) {
				throw new AssertionError("日は0..31日の筈(0は不明の意味:_fumeiDayをセットする)");
			}
			day = 1;
		}
		else {
			this.dayUnknown = false;
		}
		// The type is compared case-insensitively. "G" and any unrecognised type throw when
		// assertions are enabled. Otherwise "G" converts the date from Gregorian through
		// gdateToSdate, and an unrecognised type is treated like "S".
		if ("S".equalsIgnoreCase(calendarType)) {
			startDate = new LunarDate(year, month, day);
		}
		else if ("G".equalsIgnoreCase(calendarType)) {
			if (!assertionsDisabled) {
				throw new AssertionError(
					"GengouTbl(イニシャライザ): 開始年月日のデータタイプが異常 "
					+ periodName
					+ ":"
					+ eraName
					+ "("
					+ eraKana
					+ ")"
					+ year
					+ "."
					+ month
					+ "."
					+ day
					+ "."
					+ calendarType
					+ " "
					+ prevEraName
					+ "."
					+ prevEraYear
					+ " "
					+ nextEraName
					+ "."
					+ nextEraYear);
			}
			startDate = JapaneseDate.gdateToSdate(new GregorianDate(year, month, day));
		}
		else {
			if (!assertionsDisabled) {
				throw new AssertionError(
					"GengouTbl(イニシャライザ): 開始年月日のデータタイプが異常 "
					+ periodName
					+ ":"
					+ eraName
					+ "("
					+ eraKana
					+ ")"
					+ year
					+ "."
					+ month
					+ "."
					+ day
					+ "."
					+ calendarType
					+ " "
					+ prevEraName
					+ "."
					+ prevEraYear
					+ " "
					+ nextEraName
					+ "."
					+ nextEraYear);
			}
			startDate = new LunarDate(year, month, day);
		}
		maeGensou = new EraDate(prevEraName, prevEraYear);
		atoGensou = new EraDate(nextEraName, nextEraYear);
	}

	public final String getEraName () {
		// The era name may contain several names separated by TokenUtil's delimiters; only the
		// first token is returned, or null when every token is empty.
		String[] an = TokenUtil.splitToArray(eraName, TokenUtil.getDelimiters());

		if (StringUtils.allEmpty(an)) {
			if (!assertionsDisabled && an == null) {
				throw new AssertionError();
			}
			else {
				return null;
			}
		}
		else {
			return an[0];
		}
	}

	public final LunarDate getStartDate () {
		return resolveStartDate(true);
	}

	/**
	 * With fastMode false and an unknown month or day, a copy is returned with that field set to
	 * 0, so callers see the unknown marker instead of the stored 1. Otherwise the stored date is
	 * returned as is when it is already DKkSAKUBOU, or converted through toSdate2.
	 */
	private LunarDate resolveStartDate (boolean fastMode) {
		LunarDate date;

		date = null;
		if (!fastMode) {
			if (monthUnknown) {
				(date = new LunarDate(startDate)).setMonth(0);
			}
			if (dayUnknown) {
				if (date == null) {
					date = new LunarDate(startDate);
				}
				date.setDay(0);
			}
			if (date != null) {
				return date;
			}
		}

		LunarDate date1;

		if (startDate.getCalendarType() == CalendarType.DKkSAKUBOU) {
			date1 = startDate;
		}
		else {
			date1 = JapaneseDate.toSdate2(startDate);
		}
		if (!assertionsDisabled && date1.getCalendarType() != CalendarType.DKkSAKUBOU) {
			throw new AssertionError();
		}

		return date1;
	}

	public final int getStartYear () {
		LunarDate date;

		return (date = resolveStartDate(true)) == null ? 0 : date.getYear();
	}

	public final int getStartYearOf (boolean fastMode) {
		LunarDate sDate;

		return (sDate = resolveStartDate(fastMode)) == null ? 0 : sDate.getYear();
	}

	public final int getStartMonth () {
		LunarDate date;

		return (date = resolveStartDate(true)) == null ? 0 : date.getMonth();
	}

	public final int getStartDay () {
		LunarDate date;

		return (date = resolveStartDate(true)) == null ? 0 : date.getDay();
	}

	public final CalendarType getStartCalendar () {
		LunarDate date;

		return (date = resolveStartDate(true)) == null ? CalendarType.DKkFUMEI : date.getCalendarType();
	}

	public final String getNextEraName () {
		return atoGensou.getFirstEraName();
	}

	public final int getNextYear () {
		return atoGensou.getFirstYear();
	}

	public final int toEraYear (int y) {
		// Converts an era year to an absolute year: start + y - 1, e.g. start 700 and era year 3
		// give 702. When yearStartsAtZero is set and the start year equals the Heisei start year,
		// era year 0 is the first year, so the result is start + y.
		if (this.yearStartsAtZero && getStartYear() == CalendarEraBounds.getHeiseiStartYear()) {
			return getStartYear() + y;
		}
		else {
			return getStartYear() + y - 1;
		}
	}

	public final int toEraIndex (int y) {
		// Inverse of toEraYear, e.g. start 700 and year 702 give 3, or 2 under the zero-based
		// rule.
		if (this.yearStartsAtZero && getStartYear() == CalendarEraBounds.getHeiseiStartYear()) {
			return y - getStartYear();
		}
		else {
			return y - getStartYear() + 1;
		}
	}

	@Override
	public String toString () {
		return periodName
			+ ":"
			+ eraName
			+ "("
			+ eraKana
			+ ")"
			+ " 開始年="
			+ startDate.toString()
			+ " 前元号="
			+ maeGensou.toString()
			+ " 次元号="
			+ atoGensou.toString()
			+ " 開始0="
			+ yearStartsAtZero
			+ " 月?="
			+ monthUnknown
			+ " 日?="
			+ dayUnknown;
	}

	public static boolean isValidName (String eraName) {
		// The 2..5 length rule is applied both before and after trimming, so " A " passes the
		// first test and fails the second.
		if (eraName == null || eraName.length() < 2 || eraName.length() > 5) {
			return false;
		}

		if ((eraName = eraName.trim()) == null || eraName.length() < 2 || eraName.length() > 5) {
			return false;
		}

		return true;
	}

	public static boolean isValidEraYear (int eraYear) {
		// Accepts era years 0 through 102 inclusive.
		if (eraYear < 0 || eraYear > 102) {
			return false;
		}

		return true;
	}

	private String periodName;
	private String eraName;
	private String eraKana;
	private LunarDate startDate;
	private EraDate maeGensou;
	private EraDate atoGensou;
	/**
	 * Package-private and never set by the constructors, so it stays false unless code elsewhere
	 * sets it.
	 */
	boolean yearStartsAtZero;
	private boolean monthUnknown;
	private boolean dayUnknown;
	private static boolean assertionsDisabled = !EraEntry.class.desiredAssertionStatus();
}
