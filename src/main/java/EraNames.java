/**
 * Maps calendar types to display names and picks a calendar type from a year or an era name. Names
 * come from a table indexed by CalendarType.ordinal(), with the long name in column 0 and the
 * short name in column 1, so the row order must follow the enum's declaration order. Choices based
 * on the year use the Gregorian adoption year from CalendarEraBounds and the entries in
 * CalendarTable.
 */
final class EraNames {
	/** 暦名の配列 (長い名前, 短い名前)
	 */
	private final static String[][] calendarNames = {
		{"旧暦", "K"}
		/// 0
		,{"和暦", "W"}
		/// 1
		,{"朔望暦", "S"}
		/// 2
		,{"ユリウス・グレゴリオ暦", "YG"}
		/// 3
		,{"年号グレゴリオ暦", "N"}
		/// 4
		,{"グレゴリオ暦", "G"}
		/// 5
		,{"ユリウス暦", "Y"}
		/// 6
		,{"ユリウス通日", "T"}
		/// 7
		,{"抽象暦年号", "n"}
		/// 8
		,{"抽象暦時", "h"}
		/// 9
		,{"?", "?"}
	};

	private static int FLAG_SHORT = 0x0001;
	private static int FLAG_LONG = 0x0002;
	private static int FLAG_FROM_VALUE = 0x0004;
	private static int FLAG_IGNORE_SAKUBOU = 0x0008;
	private static int FLAG_DEFAULT = FLAG_LONG | FLAG_IGNORE_SAKUBOU;

	/** 日付の使用カレンダーを取得する
	 */
	static public CalendarType calendarOf(CalendarDate date) {
		if (date == null) return CalendarType.DKkFUMEI;
		return date.getCurrentCalendarType();
	}

	/** 日付の使用カレンダー名を取得する
	 */
	static public String nameOf(CalendarDate date) {
		// Uses the declared calendar type and the short name; a null date gives the DKkFUMEI row.
		return nameWithFlags(date, FLAG_SHORT);
	}

	/** 日付の使用カレンダー名を取得する
	 */
	static private String nameWithFlags(CalendarDate date, int flags) {
		CalendarType calType;
		if ((flags & FLAG_FROM_VALUE) != 0) {
			calType = calendarOf(date);
		} else {
			calType = date == null ? CalendarType.DKkFUMEI : date.getCalendarType();
		}
		return nameOfTypeWithFlags(calType, flags);
	}

	/** 日付の使用カレンダー名を取得する
	 */
	static public String nameOfType(CalendarType type) {
		return nameOfTypeWithFlags(type, FLAG_SHORT);
	}

	/** 日付の使用カレンダー名を取得する
	 */
	static private String nameOfTypeWithFlags(CalendarType type, int flags) {
		int prop = 0;
		// The short name wins when both bits are set; with neither bit the long name is used.
		if ((flags & FLAG_SHORT) != 0) {
			prop = 1;
		} else if ((flags & FLAG_LONG) != 0) {
			prop = 0;
		}
		// With this bit a SAKUBOU type is named as KYUREKI, so fullNameOf never shows the SAKUBOU
		// row.
		if ((flags & FLAG_IGNORE_SAKUBOU) != 0) {
			if (type == CalendarType.DKkSAKUBOU) type = CalendarType.DKkKYUREKI;
		}
		return EraNames.calendarNames[type.ordinal()][prop];
	}

	/** 日付の使用カレンダー名を取得する
	 */
	static public String fullNameOf(CalendarDate date) {
		// Uses the current calendar type rather than the declared one, and the long name.
		return nameWithFlags(date, FLAG_DEFAULT | FLAG_FROM_VALUE);
	}

	/** 暦名を標準系に正規化する
	 */
	public static CalendarType normalizeType(CalendarType type) {
		CalendarType normalType;
		switch (type) {
		case DKkKYUREKI:
		case DKkSAKUBOU:
			normalType = CalendarType.DKkSAKUBOU;
			break;
		case DKkNENGOU:
		case DKkGREGORIO:
		case DKkTUUJITU:
			normalType = CalendarType.DKkGREGORIO;
			break;
		default:
			normalType = type;
			break;
		}
		return normalType;
	}

	/** 年が改暦前ならSAKUBOU、そうでなければGREGORIOを返す
	 *
	 * @param calYear 年
	 */
	public static CalendarType typeOfDate(int calYear) {
		// Only years that have a table entry and fall before the adoption year count as SAKUBOU;
		// any year without an entry is Gregorian.
		boolean sakubou = CalendarTable.getInstance().hasEntry(calYear);
		if (sakubou) {
			if (calYear < CalendarEraBounds.getGregorianAdoptionYear()) {
				return CalendarType.DKkSAKUBOU;
			} else {
				return CalendarType.DKkGREGORIO;
			}
		} else {
			return CalendarType.DKkGREGORIO;
		}
	}

	/** 元号から暦法を推定する
	 */
	public static CalendarType typeOfName(String eraName, int yearNumber) {
		// An empty era name is treated as year 0.
		if (StringUtils.isEmpty(eraName)) {
			return typeOfDate(0);
		}
		int year;
		year = EraRegistry.getInstance().getStartYear(eraName);
		// The era year counts from 1 within the era: a start year of 1000 and era year 3 give
		// 1002; a zero start year or zero era year leaves the start year unchanged.
		if (year != 0 && yearNumber != 0) {
			year += yearNumber - 1;
		}
		return typeOfDate(year);
	}

}
