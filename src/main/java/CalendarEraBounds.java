/**
 * 暦法の切替などの境界となる日付
 */

final class CalendarEraBounds {
	/**
	 * The last Julian calendar date; the three getJulianLast* methods read its year, month and
	 * day.
	 */
	private static JulianDate julianLastDate = new JulianDate(1582, 10, 5);
	/**
	 * The first Gregorian date; isOnOrAfterGregorianStart compares its year, month and day in
	 * turn.
	 */
	private static GregorianDate gregorianFirstDate = new GregorianDate(1582, 10, 15);
	private static LunarDate meijiStartDate = new LunarDate(1872, 12, 3);
	/**
	 * Its year is the pivot for isInKyurekiOfWareki: with an adoption year of 1873, years up to
	 * 1871 are always old calendar, years from 1874 never are, and only 1872 and 1873 depend on
	 * the calendar type.
	 */
	private static GregorianDate gregorianAdoptionDate = new GregorianDate(1873, 1, 1);
	static {
		new EraDate("明治", 5);
	}
	private static LunarDate showaStartDate = new LunarDate(1926, 11, 21);
	private static LunarDate showaEndDate = new LunarDate(1988, 11, 30);
	static {
		new GregorianDate(1989, 1, 7);
	}
	private static LunarDate heiseiStartDate = new LunarDate(1988, 12, 1);
	static {
		new GregorianDate(1989, 1, 8);
	}
	static final GregorianDate julianDayZeroDate = new GregorianDate(-4714, 11, 24);  // ユリウス日の起点(グレゴリオ暦)
	static final JulianDate julianEpochDate = new JulianDate(-4713, 1, 1);  // ユリウス日の起点(ユリウス暦)

	static int getJulianLastYear() { return julianLastDate.getYear(); }
	static int getJulianLastMonth() { return julianLastDate.getMonth(); }
	static int getJulianLastDay() { return julianLastDate.getDay(); }
	static int getGregorianFirstDay() { return gregorianFirstDate.getDay(); }
	static int getMeijiStartYear() { return meijiStartDate.getYear(); }
	static int getMeijiStartMonth() { return meijiStartDate.getMonth(); }
	static int getMeijiStartDay() { return meijiStartDate.getDay(); }
	static int getGregorianAdoptionYear() { return gregorianAdoptionDate.getYear(); }
	static int getShowaStartYear() { return showaStartDate.getYear(); }
	static LunarDate getShowaEndDate() { return showaEndDate; }
	static int getHeiseiStartYear() { return heiseiStartDate.getYear(); }
	
	/**
	 * True only for years -45 through -9 inclusive, so -46 and -8 both return false.
	 */
	static boolean isInEraRange(int year) { 
		if(year > -46 && year < -8) return true; 
		return false;
	}

	// 日付がグレゴリオ暦の開始日以降かどうかを返す。null や年が 0 の場合も true を返す
	static Boolean isOnOrAfterGregorianStart(CalendarDate ld) {
		if (ld == null || ld.getYear() == 0) {
			return true;
		}
		boolean before = false;
		// When the year of ld differs from the Gregorian first year, that year alone decides the
		// result with no conversion; only a date in the same year is converted.
		if(ld.getYear() < gregorianFirstDate.getYear()) {
			before = true;
		}
		else if(ld.getYear() > gregorianFirstDate.getYear()) {
			before = false;
		}
		else {
			// The converted year can differ from the year of ld, so the year is compared again
			// before the month and day.
			GregorianDate gd = JapaneseDate.toGdate2(ld);
			if(gd.getYear() < gregorianFirstDate.getYear()) {
				before = true;
			}
			else if(gd.getYear() > gregorianFirstDate.getYear()) {
				before = false;
			}
			else {
				if(gd.getMonth() < gregorianFirstDate.getMonth()) {
					before = true;
				}
				else if(gd.getMonth() > gregorianFirstDate.getMonth()) {
					before = false;
				}
				else {
					// An equal day leaves before false, so the first Gregorian day itself counts
					// as on or after the start.
					if(gd.getDay() < gregorianFirstDate.getDay()) {
						before = true;
					}
				}
			}
		}
		return !before;
	}

	// 日付がグレゴリオ暦導入前の旧暦の期間にあるかどうか判断する
	static Boolean isInKyurekiOfWareki(CalendarDate ld) {
		if (ld == null || ld.getYear() == 0) {
			return false;
		}

		// Negative years always count as the old calendar.
		if (ld.getYear() < 0) {
			return true ;
		}
		
		if(ld.getYear() < gregorianAdoptionDate.getYear() - 1) {
			return true;
		}
		
		if(ld.getYear() > gregorianAdoptionDate.getYear()) {
			return false;
		}

		// Only the adoption year and the year before it reach this switch, and the calendar type
		// then sets the cutoff.
		switch (ld.getCalendarType()) {
		case DKkYURIUS_GREGORIO:
		case DKkGREGORIO:
		case DKkNENGOU:
		case DKkWAREKI:
			// For these types the whole year before adoption is old calendar and the adoption year
			// is not.
			if (ld.getYear() < gregorianAdoptionDate.getYear())
				return true;
			else
				return false;
		// Julian dates in the year before adoption count as old calendar through December 19;
		// December 20 and later return false.
		case DKkYURIUS:
			if (ld.getYear() < gregorianAdoptionDate.getYear())
				if (ld.getYear() < gregorianAdoptionDate.getYear() - 1)
					return true;
				else if (ld.getYear() == gregorianAdoptionDate.getYear() - 1) {
					if (ld.getMonth() < 12)
						return true;
					else if (ld.getMonth() == 12 && ld.getDay() < 20)
						return true;
					else
						return false;
				} else
					assert (false);
			else
				return false;
			break;
		case DKkSAKUBOU:
		case DKkKYUREKI:
			if (ld.getYear() < gregorianAdoptionDate.getYear())
				if (ld.getYear() < gregorianAdoptionDate.getYear() - 1)
					return true;
				else if (ld.getYear() == gregorianAdoptionDate.getYear() - 1) {
					// Months 1 to 11 of the year before adoption return true; in month 12 only
					// days 1 and 2 do.
					if (ld.getMonth() < 12)
						return true;
					else if (ld.getMonth() == 12 && ld.getDay() == 1
							|| ld.getDay() == 2)
						return true;
					else
						return false;
				} else
					assert (false);
			else
				return false;
			break;
		default:
			break;
		}
		// The Gregorian-year comparison below is reached by any other calendar type, and also by
		// the Julian and lunar branches when assertions are disabled.
		assert(false):"isInKyuurekiOfWareki(): 前で全ての条件が処理されているので、ここに達することはないはず";
		if (JapaneseDate.toGdate2(ld).getYear() < gregorianAdoptionDate.getYear()) { 
			return true;
		} else { 
			return false; 
		}
	}

	/**
	 * A null date or year 0 therefore gives true here.
	 */
	static Boolean isNotInKyurekiOfWareki(CalendarDate ld) {
		return !isInKyurekiOfWareki(ld);
	}
}
