/**
 * 和暦の日付データを扱う。
 * [*][実装]内部的に自動変換する（暦種別を意識しない）日付として機能する。
 *
 */
class HybridDate extends LunarDate
{
	/**
	 * [実装] 和暦の日付データとして、空の日付を作成する。
	 */
	public HybridDate()
	{
		// Date that switches between lunisolar rules inside the old-calendar range and solar
		// Gregorian rules outside it, chosen per value by CalendarEraBounds.
		this.clear();
	}

	/**
	 * [実装] 和暦の日付データとして、初期日付を指定して日付を作成する。
	 * @param year int 初期西暦年
	 * @param month int 初期月（暦月N単位）
	 * @param day int 初期日
	 */
	public HybridDate(int year, int month, int day)
	{
		this.setDate(year, month, day);
	}

	/**
	 * [実装] 和暦の日付データとして、初期日付を指定して日付を作成する。
	 * @param year int 初期西暦年
	 * @param month int 初期月（暦月N単位）
	 * @param day int 初期日
	 * @param hours double 初期時刻
	 */
	public HybridDate(int year, int month, int day, double hours)
	{
		this.setDateTime(year, month, day, hours);
	}

	/**
	 * [実装] 和暦として、コピー元を指定して日付を作成する。
	 * @param source HybridDate コピー元となる和暦日付
	 */
	public HybridDate(final HybridDate source)
	{
		if ( source == null )
		{
			this.clear();
		}
			else
			{
				this.copyFrom(source);
				assert( CalendarType.DKkWAREKI == CalendarType.DKkWAREKI);
			}
	}


	/**
	 * [実装] 和暦のクラスで、この日付を複製したインスタンスを作成して取得する。
	 * @return CalendarDate 和暦の日付インスタンス
	 */
	@Override
	public final CalendarDate createCopy() { return new HybridDate( this); }

	/**
	 * [実装] 和暦データを元データから変換して代入設定する。
	 * @param source LunarDate コピー元となる旧暦日付
	 */
	@Override
	public final void assign(LunarDate source)
	{
		// The range test is applied to source, the value being assigned, before deciding whether to
		// convert.
		if ( ! CalendarEraBounds.isInKyurekiOfWareki( source) )
		{
			// 旧暦の範囲外なら、グレゴリオ暦に変換して代入する
			this.copyFrom( JapaneseDate.sdateToGdate( source));
		}
		else
		{
			this.copyFrom( source);
		}
	}


	/**
	 * [実装] 固定的に和暦暦種別を取得する。
	 * @return CalendarType 日付の暦種別（和暦の場合は、中身が旧暦の場合がある）
	 */
	@Override
	public final CalendarType getCalendarType()
	{
		return CalendarType.DKkWAREKI;
	}

	/**
	 * [実装] 現在値による具体的な和暦暦種別を取得する。
	 * @return CalendarType 実際の暦種別
	 */
	@Override
	public final CalendarType getCurrentCalendarType()
	{
		assert( CalendarType.DKkWAREKI == CalendarType.DKkWAREKI);

		// The concrete type follows the value, so the same object reports lunisolar or Gregorian
		// as its fields change.
		if ( CalendarEraBounds.isInKyurekiOfWareki( this) )
		{
			return CalendarType.DKkSAKUBOU;
		}
		else
		{
			return CalendarType.DKkGREGORIO;
		}
	}


	/**
	 * [実装] 指定した日付の年がうるう年の場合はtrueを返す。
	 * @return boolean うるう年ならtrue
	 */
	@Override
	public final boolean isLeapYear()
	{
		int y = this.getYear();

		if ( CalendarEraBounds.isNotInKyurekiOfWareki( this) )
		{
			// Outside the old-calendar range the Gregorian leap rule is used: divisible by 4,
			// except centuries not divisible by 400.
			return ( ( y % 4 == 0 && y % 100 != 0)
				|| ( y % 400 == 0 ) );
		}
			else
			{
				return super.isLeapYear();
			}
	}

	/**
	 * [実装] 日付をJ-day値(修正ユリウス日)で取得する。
	 * @return long J-day値
	 */
	@Override
	public final long getSerialDay() { return JapaneseDate.wdateToJday( this); }

	/**
	 * [実装] 日付を測微ユリウス日に変換して取得する。
	 * @return double 測微ユリウス日
	 */
	@Override
	public final double getRawValue() { return JapaneseDate.wdateToJd( this); }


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

		if ( CalendarEraBounds.isNotInKyurekiOfWareki( this) )
		{
			// 明治の開始年月で開始日以降の日付は範囲外
			if ( this.year == CalendarEraBounds.getMeijiStartYear() && this.month == CalendarEraBounds.getMeijiStartMonth() && this.day >= CalendarEraBounds.getMeijiStartDay() )
			{
				return false;
			}

			// 月判定
			if ( this.month <= 0 || this.month > 12)
			{
				return false;
			}

			// 日判定
			if ( this.month == 2 && this.day > 28 && this.day > this.getLastDayOfMonth() )
			{
				return false;
			}
			// Day 31 is accepted only if the month actually has 31 days; February beyond its
			// length is caught by the check above.
			return ( this.day > 0 && this.day <= 31
				&& ( this.day != 31 || this.day <= this.getLastDayOfMonth() ) );
		}

		// 旧暦の範囲は旧暦の判定を使う
		return super.isValid();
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
			if ( this.year == 0)
			{
				// ゼロ値ならエラー
				flags = 4;
			}

		// ＊＜＜＜＜＜＜ ここから、旧暦と異なる処理 ＞＞＞＞＞＞＊ //

			if ( CalendarEraBounds.isNotInKyurekiOfWareki( this) )
			{
				// 明治の開始年月で開始日以降の日付は範囲外
				if ( this.year == CalendarEraBounds.getMeijiStartYear() && this.month == CalendarEraBounds.getMeijiStartMonth() && this.day >= CalendarEraBounds.getMeijiStartDay() )
				{
					// A day at or past the Meiji start day in the start month sets the day flag
					// (1), not the year flag.
					flags |= 1;
				}

				// 月判定
				if ( this.month <= 0 || this.month > 12)
				{
					flags |= 2;
				}

				// 日判定
				if ( this.month == 2 && this.day > 28 && this.day > this.getLastDayOfMonth() )
				{
					flags |= 1;
				}
				if ( this.day <= 0 || this.day > 31
					|| ( this.day == 31 && this.day > this.getLastDayOfMonth() ) )
				{
					// 範囲外は、該当フラグを立てる
					flags |= 1;
				}

				// On the solar side the result is returned here, so the lunisolar table checks
				// never run for these dates.
				return flags;
			}

		// 旧暦の範囲は旧暦の判定を使う
		return super.getAbnormalFlags();
	}

	/**
	 * [実装] 指定した日付の年における最大月を取得する。
	 * @return int 当該年における最大月
	 */
	@Override
	public final int getMaxMonth()
	{
		// Up to and including the Meiji start year the lunisolar month count applies; later years
		// always have 12.
		if ( this.getYear() <= CalendarEraBounds.getMeijiStartYear() )
		{
			// 明治開始年までは旧暦の最大月を使う
			return super.getMaxMonth();
		}
			else
			{
				return 12;
			}
	}

	/**
	 * [実装] 指定した日付の月における最終日を取得する。
	 * @return int 当該月における最終日
	 */
	@Override
	public final int getLastDayOfMonth()
	{
		return this.daysInMonthOf( this.getMonth());
	}

	/**
	 * [実装] 指定した月における最終日を取得する。
	 * @param month int 対象となる月
	 * @return int 当該月における最終日
	 */
	@Override
	public final int daysInMonthOf(int month)
	{
		if ( this.getYear() == CalendarEraBounds.getMeijiStartYear() && month == CalendarEraBounds.getMeijiStartMonth() )
		{
			// 明治の開始年月は、開始日の前日までとする
			return CalendarEraBounds.getMeijiStartDay() - 1;
		}

		int daysOfMonth;

		if ( CalendarEraBounds.isNotInKyurekiOfWareki( this) )
		{
					// 判明月数チェック
					if ( month <= 0 || month > 12) {
						// addMonths(0) is called to normalize the stored month, but month is a
						// local copy, so the recheck still uses the caller's value.
						this.addMonths(0);
						if ( month <= 0 || month > 12) {
							return -1; // 極端な範囲外
						}
					}

					// 通年の通月の日数テーブルから該当月の日数を取得
					daysOfMonth = MonthTable.daysInMonth(month);

					// さらに、現在の年がうるう年ならば、日数に＋１する
					if (month == 2 && this.isLeapYear())
					{
						daysOfMonth += 1;
					}
			}
				else
				{
					// 旧暦の処理を利用する
					daysOfMonth = super.daysInMonthOf( month);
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
	 * [実装] 指定した月における最終日を取得する。
	 * @param month int 対象となる月
	 * @return int 当該月における最終日
	 */
	@Override
	public final int monthLength(int month)
	{
		return this.daysInMonthOf( month);
	}


	/**
	 * [実装] 日付が1年の中で何日目かを取得する。
	 * @return int 年の1月1日を0日目とした通日
	 */
	@Override
	public final int getDayOfYear()
	{
		int toMonth = this.getMonth();
		int doDay   = this.getDay() - 1;

		if ( CalendarEraBounds.isNotInKyurekiOfWareki( this) )
		{
			// 範囲外の月ではテーブルが-1を返すので注意
			doDay += MonthTable.daysBeforeMonth( toMonth);

			// さらに、うるう年の場合は＋日
			if ( toMonth > 2 && this.isLeapYear())
			{
				// One day is added after February in a leap year because the table used is the
				// non-leap one.
				doDay += 1;
			}
		}
			else
			{
				// 旧暦の処理を利用する
				return super.getDayOfYear();
			}

		return doDay;
	}


	/**
	 * [実装] 月を加減算する。旧暦の範囲では旧暦の暦月として加減算する。
	 * @param months int 加算する月数
	 * @return int 加算された結果の月
	 */
	@Override
	public final int addMonths(int months) {
		if ( CalendarEraBounds.isNotInKyurekiOfWareki( this) ) {
			// Solar months are added with 12 months per year; the lunisolar leap-month handling
			// applies only inside the old-calendar range.
			return addMonthsSolar(months);
		}
		else {
			return super.addMonths(months);
		}
	}

}
