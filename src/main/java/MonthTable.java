/**
 * 月ごとの日数と、年初からの通過日数の定数データテーブルを扱う。
 */

final class MonthTable
{
	/**
	 * 月ごとの日数
	 */
	private static final int[][] DAYS_IN_MONTH =
	{
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}, //  1-12 (normal)
		{ 31, 29, 31, 30, 31, 30, 31, 30, 31, 30, 31, 30}, //  1-12 (years -45..-9)
	};

	/**
	 * 月ごとの、その月の前までに通過した日数
	 * [使い方] 1月は０日通過済、2月は31日通過済、・・
	 */
	private static final int[][] DAYS_BEFORE_MONTH =
	{
		{ 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334}, //  1-12 (normal)
		{ 0, 31, 60, 91, 121, 152, 182, 213, 243, 274, 304, 335}, //  1-12 (years -45..-9)
	};

	/**
	 * 月に対しての日数を取得する。
	 * @param month int 月（通月）
	 * @return int 日数
	 */
	public static int daysInMonth(int month) { return daysInMonth( month, true); }

	/**
	 * 通常の表か紀元前45～9年の表かを示す値から月に対しての日数を取得する。
	 * @param month int 月（通月）
	 * @param normalYear boolean 通常の表ならtrue、紀元前45～9年の表ならfalse
	 * @return int 日数、月が範囲外なら-1
	 */
	public static int daysInMonth(int month, boolean normalYear) {
		// Months outside 1 to 12 give -1, not an exception; callers must check the result.
		if ( month > 0 && month <= 12 ) {
			month --;	// 0 ベースの配列の添え字にする
			int result;

			if (normalYear) {
				// The one-argument overload passes true, so it always gives the non-leap value;
				// callers add the February leap day themselves.
				result = DAYS_IN_MONTH [ 0 ] [ month ];
			}
			else {
				result = DAYS_IN_MONTH [ 1 ] [ month ];
			}

			return result;
		}
		else {
			return -1;	// 範囲外
		}
	}

	/**
	 * 月に対しての足し上げ計算済みの日数を取得する。
	 * @param month int 月（通月）
	 * @return int 日数
	 */
	public static int daysBeforeMonth(int month)
	{
		return daysBeforeMonth( month, true );
	}

	/**
	 * 通常の表か紀元前45～9年の表かを示す値から月に対しての足し上げ計算済みの日数を取得する。
	 * @param month int 月（通月）
	 * @param normalYear boolean 通常の表ならtrue、紀元前45～9年の表ならfalse
	 * @return int 日数、月が範囲外なら-1
	 */
	public static int daysBeforeMonth(int month, boolean normalYear)
	{
		if ( month > 0 && month <= 12 )
		{
			month --;	// 0 ベースの配列の添え字にする
			if ( normalYear )
			{
				// Cumulative days before the month, e.g. month 3 in a normal year gives 59 (31 +
				// 28). As with daysInMonth, the one-argument overload always uses the normal-year
				// row.
				return DAYS_BEFORE_MONTH[ 0][ month];
			}
				else
				{
					return DAYS_BEFORE_MONTH[ 1][ month];
				}
		}
		else
		{
			return -1;	// 範囲外
		}
	}
}
