/**
 * Proleptic Julian calendar date with months 1 to 12; a negative year counts before year 1, and
 * year 0 is invalid.
 */
final class JulianDate extends CalendarDate
{
	/**
	 * [実装] ユリウス暦の日付として、初期日付を指定して日付を作成する。
	 * @param year int 初期西暦年
	 * @param month int 初期月（暦月N単位）
	 * @param day int 初期日
	 */
	public JulianDate(int year, int month, int day) { setDateTime( year, month, day, 0.0); }

	/**
	 * [実装] ユリウス暦の日付として、初期日付を指定して日付を作成する。
	 * @param year int 初期西暦年
	 * @param month int 初期月（暦月N単位）
	 * @param day int 初期日
	 * @param hours double 初期時刻
	 */
	public JulianDate(int year, int month, int day, double hours) {
		setDateTime( year, month, day, hours);
	}


	/**
	 * [実装] ユリウス暦として、ゼロ値日付を作成する。
	 */
	public JulianDate() { this.clear(); }

	/**
	 * [実装] ユリウス暦として、コピー元を指定して日付を作成する。
	 * @param source JulianDate コピー元となるユリウス暦日付
	 */
	public JulianDate(final JulianDate source) { this.copyFrom(source); }


	/**
	 * [実装] ユリウス暦のクラスで、この日付を複製したインスタンスを作成して取得する。
	 * @return CalendarDate ユリウス暦の日付インスタンス
	 */
	@Override
	public final CalendarDate createCopy() { return new JulianDate(this); }


	/**
	 * [実装] 固定的にユリウス暦暦種別を取得する。
	 * @return CalendarType 日付の暦種別
	 */
	@Override
	public final CalendarType getCalendarType() { return CalendarType.DKkYURIUS; }

	/**
	 * [実装] 現在値による具体的なユリウス暦暦種別を取得する。
	 * @return CalendarType 実際の暦種別
	 */
	@Override
	public final CalendarType getCurrentCalendarType() { return CalendarType.DKkYURIUS; }



	/**
	 * [実装] 日付をJ-day値(修正ユリウス日)で取得する。
	 * @return long J-day値
	 */
	@Override
	public final long getSerialDay() { return JapaneseDate.ydateToJday(this); }

	/**
	 * [実装] 日付を測微ユリウス日に変換して取得する。
	 * @return double 測微ユリウス日
	 */
	@Override
	public final double getRawValue() { return JapaneseDate.ydateToJd(this); }


	/**
	 * [実装] 日付が正しいかどうか判定する。
	 * @return boolean 日付が正しい場合true
	 */
	@Override
	public final boolean isValid()
	{
		if ( this.year == 0)
		{
			return false;
		}

		// 月判定
		if ( this.month <= 0 || this.month > 12)
		{
			// それ以外は、異常とする
			return false;
		}

		// 日判定
		// 2月の日数超過
		if ( this.month == 2 && this.day > 28 && this.day > this.getLastDayOfMonth() )
		{
			return false;
		}
		// 極端な範囲外
		else if ( this.day <= 0 || this.day > 31)
		{
			return false;
		}
			// 小の月でかつ31日指定ならエラー
			else if ( this.day == 31
				&& this.day > this.getLastDayOfMonth() )
			{
				return false;
			}

		return true;
	}


	/**
	 * [実装] 日付に異常があれば、異常の種類を示すビットフラグのORを取得する。
	 * @return int 間違いがある場合のビットフラグのOR（年=4、月=2、日=1）、正常ならフラグ値＝0
	 */
	@Override
	public final int getAbnormalFlags()
	{
		int flags = 0;

		// 西暦年判定
			if ( this.year == 0) { flags = 4; }

		// 月判定
			if ( this.month <= 0 || this.month > 12)
			{
				flags |= 2;
			}

		// 日判定
			if ( ( this.month == 2 && this.day > 28 && this.day > this.getLastDayOfMonth() )
				|| this.day <= 0 || this.day > 31
				|| ( this.day == 31 && this.day > this.getLastDayOfMonth() ) )
			{
				// 範囲外は、該当フラグを立てる
				flags |= 1;
			}

			return flags;
	}


	/**
	 * [実装] 指定した日付の年における最大月を取得する。
	 * @return int 当該年における最大月
	 */
	@Override
	public final int getMaxMonth()
	{
		return 12;
	}

	/**
	 * [実装] 指定した日付の月における最終日を取得する。
	 * @return int 当該月における最終日
	 */
	@Override
	public final int getLastDayOfMonth()
	{
		int daysOfMonth;

			int month = this.getMonth();

		// 判明月数チェック
		if ( month <= 0 || month > 12 )
		{
			return -1;
		}

			// 通年の通月の日数テーブルから該当月の日数を取得
			daysOfMonth = MonthTable.daysInMonth( month);

		// うるう年の2月は＋１日
		if ( month == 2 )
		{
			// 紀元前の年は1年ずらして4の倍数で判定する
			int yearValue = this.getYear();
			// With no year 0, year -1 is the leap year before year 1, so the year is shifted by
			// one before the test: -1 becomes 0 and -5 becomes -4, both divisible by 4.
			if ( yearValue < 0 ) { yearValue ++; }

			// Julian rule: every fourth year is a leap year, with no century exception.
			if ( yearValue % 4 == 0)
			{
				daysOfMonth += 1;
			}
		}

		return daysOfMonth;
	}

	/**
	 * [実装] 指定した日付の月における最終日を取得する。
	 * @return int 当該月における最終日
	 */
	@Override
	public final int getMonthLength() { return this.getLastDayOfMonth(); }


	/**
	 * [実装] ユリウス日付のフォーマット表示
	 * @param flags int ビットフラグセット（フォーマット制御用）
	 * @return String フォーマットした日付文字列
	 */
	@Override
	public final String formatWithFlags(int flags)
	{
		String result = "";

		// 他の暦との併記の場合は、どちらかの表現を括弧内に付ける
			if ( BitFlags.hasBit( flags, 0x10000) || BitFlags.hasBit( flags, 0x20000) )
			{
				String result2 = "";

				// こちらの表記を優先で出す
				if ( BitFlags.hasBit( flags, 0x10000) )
				{
					result = this.formatBase( flags);

					// グレゴリオ暦に変換して併記する
					CalendarDate convDate;
					if ((convDate = CalendarConverter.convert( this, CalendarType.DKkGREGORIO)) != null)
					{
						result2 = convDate.formatBase( BitFlags.withoutFlag8( flags));
					}
				}
					// グレゴリオ暦の表記を優先で出す
					else
					{
						result2 = this.formatBase( BitFlags.withoutFlag8( flags));

						CalendarDate convDate;
						if ((convDate = CalendarConverter.convert( this, CalendarType.DKkGREGORIO)) != null)
						{
							result = convDate.formatBase( flags);
						}
					}

					if ( ! StringUtils.isEmpty( result2))
					{
						result = result + "(" + result2 + ")";
					}
			}
				else
				{
					// 併記オプションのない、通常の表記
					result = this.formatBase( flags);
				}

		return result;
	}
}
