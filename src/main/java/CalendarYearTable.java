/**
 * Holds YearTable entries in ascending start-year order and answers per-year questions by finding
 * the entry whose start year equals the year asked. Those questions cover the leap month, month
 * count, start month and day, and long or short months. findEntry does a binary search over
 * indices 0 to size()-1. It starts from the static cachedIndex, which every instance shares, so
 * repeated lookups of nearby years begin at the last hit. Years outside CalendarTable's min and
 * max year give null, and the accessors then return 0, or -1 for the month flag.
 */
class CalendarYearTable {
	CalendarYearTable (YearTable[] entries) {
		this.entries = entries;
	}

	/**
	 * Scans back from the last slot to find the last non-null one, treating trailing nulls as
	 * unused; index 0 is never tested, so {e, null, null} and an all-null array of any length both
	 * give 1, while an empty array gives 0.
	 */
	public int size () {
		int i;

		for (i = entries.length - 1; i > 0; i--) {
			if (entries[i] != null) {
				break;
			}
		}

		return (i + 1);
	}

	/**
	 * Invalid dates are rejected before the overlap test against CalendarTable's Gregorian span.
	 */
	public boolean matches (GregorianDate date) {
		if (!CalendarConverter.isValidDate(date)) {
			return false;
		}
		else {
			return date.overlaps(CalendarTable.getMinGregorian(), CalendarTable.getMaxGregorian());
		}
	}

	/**
	 * With assertions enabled an out-of-range index throws; otherwise null comes back, and
	 * getEntryYear relies on callers passing only in-range indices.
	 */
	private YearTable getEntry (int ind) {
		if (ind < 0 || ind >= entries.length) {
			if (!assertionsDisabled && (ind < 0 || ind >= entries.length)) {
				throw new AssertionError(
					"getDataInd("
					+ ind
					+ ")  size="
					+ size()
					+ " dim="
					+ entries.length
					+ " : 暦日テーブルの範囲外にアクセスしようとした");
			}
			return null;
		}
		else {
			return entries[ind];
		}
	}

	private int getEntryYear (int ind) {
		return getEntry(ind).getStartYear();
	}

	public final boolean isLongMonthOf (int year, int monthIndex) {
		return getFlag(year, monthIndex) == 1;
	}

	public final boolean isShortMonthOf (int year, int monthIndex) {
		return getFlag(year, monthIndex) == 0;
	}

	public final boolean isLeapYearOf (int year) {
		return leapMonthOf(year) > 0;
	}

	/**
	 * The while loop runs a single pass and serves only as a block that the range checks and the
	 * final step can break out of.
	 */
	public final YearTable findEntry (int year) {
		YearTable result = null;

		while (true) {
			int startInd1 = -1;

			if (year < CalendarTable.getMinYear()) {
				break;
			}
			if (year > CalendarTable.getMaxYear()) {
				break;
			}

			int end = size() - 1;
			int start = 0;

			if (year < CalendarTable.getMinYear()) {
				;
			}
			else {
				if (year > CalendarTable.getMaxYear()) {
					;
				}
				else {
					// The cached index is used only when it lies strictly between 0 and end;
					// otherwise the search starts at the midpoint, e.g. size 10 with cachedIndex 0
					// gives end 9 and ind 4.
					int ind = cachedIndex > 0 && cachedIndex < end ? cachedIndex : end / 2;

					if (!assertionsDisabled && (ind < 0 || ind > end)) {
						throw new AssertionError();
					}
					int testYear;

					do {
						// Once the window closes, the loop stops and leaves ind at the last probe;
						// the check after the loop decides whether that probe matched.
						if (start >= end) {
							break;
						}

						testYear = getEntryYear(ind);
						if (testYear == year) {
							break;
						}
						else if (getEntryYear(start) == year) {
							ind = start;

							break;
						}
						else if (getEntryYear(end) == year) {
							ind = end;

							break;
						}
						else {
							// The probe and both bounds were just tested and missed, so the bound
							// past the probe moves and the opposite bound also steps in by one;
							// e.g. years 100..109 at indices 0..9 searching 102: probe 4 gives
							// 104, end becomes 3, start 1, ind 2, and the next pass matches 102.
							if (testYear > year) {
								end = ind - 1;
								start++;
							}
							else {
								start = ind + 1;
								end--;
							}

							ind = (start + end) / 2;
							// These debug checks confirm that the narrowed window still brackets
							// the year and that the entries ascend at the new probe.
							if (!assertionsDisabled
								&& (getEntryYear(start) > year
									|| getEntryYear(end) < year)) {
								throw new AssertionError(
									"RekijituTblArray#findYearInd("
									+ year
									+ "):範囲縮小に失敗(バグ) "
									+ getEntryYear(start)
									+ "["
									+ start
									+ "]"
									+ " .. "
									+ getEntryYear(ind)
									+ "["
									+ ind
									+ "]"
									+ " .. "
									+ getEntryYear(end)
									+ "["
									+ end
									+ "]"
									+ " "
									+ " "
									+ CalendarTable.getInstance().getMinYear()
									+ ".."
									+ CalendarTable.getInstance().getMaxYear());
							}
							else if (
								!assertionsDisabled
									&& ind + 1 < size()
									&& getEntryYear(ind)
										> getEntryYear(ind + 1)) {
								throw new AssertionError(
									"findYearInd(): RekijituTblDataのデータが昇順になっていない "
									+ getEntryYear(ind)
									+ "年("
									+ ind
									+ ") > "
									+ getEntryYear(ind + 1)
									+ "年("
									+ (ind + 1)
									+ ")");
							}
							else {
								;
							}
						}
					}
					while (true);

					// A miss turns into a negative index, -1 for index 0, and with assertions
					// disabled findEntry then returns null.
					if (getEntryYear(ind) != year) {
						if (!assertionsDisabled) {
							throw new AssertionError(
								"RekijituTblArray#findYearInd("
								+ year
								+ "): 途中で、抜けた年はないはず(多分、テーブルのデータが誤っている) : "
								+ getEntryYear(start)
								+ "["
								+ start
								+ "]"
								+ " .. "
								+ getEntryYear(ind)
								+ "["
								+ ind
								+ "]"
								+ " .. "
								+ getEntryYear(end)
								+ "["
								+ end
								+ "]"
								+ " "
								+ CalendarTable.getInstance().getMinYear()
								+ ".."
								+ CalendarTable.getInstance().getMaxYear());
						}
						startInd1 = -ind - 1;
					}
					else {
						// remember the hit as the starting point of the next search
						cachedIndex = ind;
						if (!assertionsDisabled && (cachedIndex < 0 || cachedIndex >= entries.length)) {
							throw new AssertionError();
						}
						startInd1 = ind;
					}
				}
			}
			// With assertions enabled a miss throws here; with them disabled result is left null.
			if (startInd1 < 0) {
				if (!assertionsDisabled) {
					throw new AssertionError(
						"RekijituTblArray.getData("
						+ year
						+ ","
						+ false
						+ "): 一致する年を探してもないのは、プログラムのバグ : "
						+ startInd1
						+ "("
						+ getEntryYear(-startInd1 - 1)
						+ ")"
						+ " *"
						+ cachedIndex
						+ "("
						+ getEntryYear(cachedIndex)
						+ ")"
						+ " "
						+ CalendarTable.getInstance().getMinYear()
						+ ".."
						+ CalendarTable.getInstance().getMaxYear());
				}
			}
			else if (!assertionsDisabled && getEntryYear(startInd1) != year) {
				throw new AssertionError(
					"RekijituTblArray.getData("
					+ year
					+ ","
					+ false
					+ "): 途中で、抜けた年はないはず(多分、テーブルのデータが誤っている) : "
					+ startInd1
					+ "("
					+ getEntryYear(Math.abs(startInd1))
					+ ")"
					+ " *"
					+ cachedIndex
					+ "("
					+ getEntryYear(cachedIndex)
					+ ")"
					+ " "
					+ CalendarTable.getInstance().getMinYear()
					+ ".."
					+ CalendarTable.getInstance().getMaxYear());
			}
			else {
				// Only a matching index reaches this point, so the returned entry has exactly the
				// requested start year.
				result = getEntry(startInd1);
			}
			break;
		}

		return result;
	}

	/**
	 * Returns -1 when no entry covers the year, so neither isLongMonthOf nor isShortMonthOf is true.
	 */
	private int getFlag (int year, int monthIndex) {
		YearTable rekiTbl;

		return (rekiTbl = findEntry(year)) == null ? (-1) : rekiTbl.leapMonthType(monthIndex);
	}

	/**
	 * isLeapYearOf relies on this count, so it is false both for missing years and for entries whose
	 * getLeapMonth is 0 or less.
	 */
	public final int leapMonthOf (int year) {
		YearTable rekiTbl;

		return (rekiTbl = findEntry(year)) == null ? 0 : rekiTbl.getLeapMonth();
	}

	/**
	 * An unknown year gives 0 here, as in getStartDay and monthCountOf.
	 */
	public int getStartMonth (int year) {
		YearTable rekiTbl;

		return (rekiTbl = findEntry(year)) == null ? 0 : rekiTbl.getStartMonth();
	}

	public int getStartDay (int year) {
		YearTable rekiTbl;

		return (rekiTbl = findEntry(year)) == null ? 0 : rekiTbl.getStartDay();
	}

	public final int monthCountOf (int year) {
		YearTable rekiTbl;

		return (rekiTbl = findEntry(year)) == null ? 0 : rekiTbl.getMonthCount();
	}

	/**
	 * Read once at class load; every assertion guard in this class tests this flag rather than
	 * using assert statements.
	 */
	private static boolean assertionsDisabled =
		!CalendarYearTable.class.desiredAssertionStatus();
	/**
	 * Static, so a hit in one table becomes the starting probe in every other table; the range
	 * check before use keeps it only a hint.
	 */
	private static int cachedIndex = 0;
	private YearTable[] entries;
}
