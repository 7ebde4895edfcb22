/**
 * Lunisolar date whose month field is signed: 1 to 12 is an ordinary month and a value of zero or
 * below marks the leap month of that year, stored as the negated number of the month it follows.
 */
class LunarDate extends DateField
{
	/**
	 * [実装] 太陰太陽暦(旧暦)として、空の日付を作成する。
	 */
	public LunarDate()
	{
		// A null source is passed so the fields take the copy routine's empty state; isEmpty then
		// depends on year, month, day and hours all being zero.
		copyFrom(null);
	}

	/**
	 * [実装] 太陰太陽暦(旧暦)として、初期日付を指定して日付を作成する。
	 * @param year int 初期西暦年
	 * @param month int 初期月（暦月N単位）
	 * @param day int 初期日
	 */
	public LunarDate(int year, int month, int day)
	{
		setDate(year, month, day);
	}

	/**
	 * [実装] 太陰太陽暦(旧暦)として、初期日付を指定して日付を作成する。
	 * @param year int 初期西暦年
	 * @param month int 初期月（暦月N単位）
	 * @param day int 初期日
	 * @param hours double 初期時刻
	 */
	public LunarDate(int year, int month, int day, double hours)
	{
		setDateTime(year, month, day, hours);
	}

	/**
	 * [実装] 太陰太陽暦(旧暦)として、コピー元を指定して日付を作成する。
	 * @param source LunarDate コピー元となる旧暦日付
	 */
	public LunarDate(LunarDate source)
	{
		copyFrom(source);
	}


	/**
	 * [実装] 太陰太陽暦(旧暦)で、この日付を複製したインスタンスを作成して取得する。
	 * @return CalendarDate 旧暦の日付インスタンス
	 */
	@Override
	public CalendarDate createCopy()
	{
		return new LunarDate(this);
	}


	/**
	 * [実装] 太陰太陽暦(旧暦)の日付情報を代入設定する。
	 * @param source LunarDate コピー元となる旧暦日付
	 */
	public void assign(LunarDate source) { copyFrom(source); }


	/**
	 * [実装] 固定的に旧暦暦種別を取得する。
	 * @return CalendarType 日付の暦種別
	 */
	@Override
	public CalendarType getCalendarType()
	{
		return CalendarType.DKkSAKUBOU;
	}

	/**
	 * [実装] 現在値による具体的な旧暦暦種別を取得する。
	 * @return CalendarType 実際の暦種別
	 */
	@Override
	public CalendarType getCurrentCalendarType()
	{
		return CalendarType.DKkSAKUBOU;
	}


	/**
	 * [実装] 日付が空（無効）かどうか判定する。
	 * @return boolean 空ならtrue
	 */
	@Override
	public final boolean isEmpty() {
		// The empty date is exactly the all-zero state, so year 0 alone with a nonzero month is
		// not empty but is still flagged invalid by getAbnormalFlags.
		if (year == 0 && month == 0 && day == 0 && hours == 0.0f) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * [実装] 指定した日付の年がうるう年の場合はtrueを返す。
	 * @return boolean うるう年ならtrue
	 */
	public boolean isLeapYear()
	{
		CalendarTable ct = CalendarTable.getInstance();
		return ct.isLeapYearOf(this.getYear());
	}

	/**
	 * [実装] 日付をJ-day値(修正ユリウス日)で取得する。
	 * @return long J-day値
	 */
	@Override
	public long getSerialDay() { return JapaneseDate.sdateToJday(this, false); }

	/**
	 * [実装] 日付を測微ユリウス日に変換して取得する。
	 * @return double 測微ユリウス日
	 */
	@Override
	public double getRawValue() { return JapaneseDate.sdateToJd(this); }


	/**
	 * [実装] 日付が正しいかどうか判定する。
	 * @return boolean 日付が正しい場合true
	 */
	@Override
	public boolean isValid() { return ( getAbnormalFlags() == 0 ); }


	/**
	 * [実装] 日付に異常があれば、異常の種類を示すビットフラグのORを取得する。
	 * @return int 間違いがある場合のビットフラグのOR（年=4、月=2、日=1）、正常ならフラグ値＝0
	 */
	@Override
	public int getAbnormalFlags()
	{
		int flags = 0;

		// 西暦年判定
			if (this.year == 0) { flags = 4; }
			else if ( this.year  < CalendarTable.getInstance().getMinYear()
				|| this.year  > CalendarTable.getInstance().getMaxYear() )
			{
				// The year right after the table's last year is accepted for the first month, days
				// 1 to 29 only, matching the 29-day fallback in daysInMonthOf.
				if ( ! ( this.year == CalendarTable.getInstance().getMaxYear() + 1
					&& this.month == 1 && this.day <= 29 ) )
				{
					// 最大年の翌年1月29日までを除き、テーブル範囲外の年は該当フラグを立てる
					flags |= 4;
				}
			}

		// 月判定
			if ( this.month < - 12 || this.month > 12)
			{
				// 範囲外は、該当フラグを立てる
				flags |= 2;
			}
				// 負値（閏月）判定
				else if ( this.month <= 0 )
				{
					// 閏月指標：テーブル未定義ならば、フラグを立てる
					if ( CalendarTable.getInstance().leapMonthOf( this.year) == 0 )
					{
						// A leap-month value is only valid in a year the table gives a leap month;
						// the sign alone is checked, not that its magnitude equals that leap
						// month.
						flags |= 2;
					}
				}

		// 日判定
			if (this.day <= 0 || this.day > 30)
			{
				// 範囲外は、該当フラグを立てる
				flags |= 1;
			}

		// 小の月でかつ30日指定ならエラー
			if ( this.day == 30
				&& CalendarTable.getInstance().isShortMonthOf( this.year, this.month) )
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
	public int getMaxMonth()
	{
		int maxMonth;

		// A count of zero or less means the table has no month count for the year; 12 is used only
		// when getEntry also reports no entry, otherwise the nonpositive value is returned.
		if ( (maxMonth = CalendarTable.getInstance().monthCountOf( this.getYear())) <= 0 )
		{
			if ( ! CalendarTable.getInstance().hasEntry( this.getYear()))
			{
				maxMonth = 12;
			}
		}

		return maxMonth;
	}

	/**
	 * [実装] 指定した日付の月における最終日を取得する。
	 * @return int 当該月における最終日
	 */
	@Override
	public int getLastDayOfMonth() {
		return daysInMonthOf(this.getMonth());
	}

	/**
	 * [実装] 指定した日付の月における最終日を取得する。
	 * @param month int 対象となる月（暦月N単位）
	 * @return int 当該月における最終日
	 */
	public int daysInMonthOf(int month)
	{
		int daysOfMonth;

			// 大の月ならば30日
			if ( CalendarTable.getInstance().isLongMonthOf( this.getYear(), month) )
			{ daysOfMonth = 30; }
				// 小の月ならば29日
				else if ( CalendarTable.getInstance().isShortMonthOf( this.getYear(), month) )
				{ daysOfMonth = 29; }
					// テーブルに無い月
					else
					{
						// -1 marks a month the table neither lists as long nor short; callers must
						// treat a nonpositive result as unknown.
						daysOfMonth = -1;

						// 最大年の翌年1月
						if ( this.getYear() == CalendarTable.getInstance().getMaxYear() + 1 && this.getMonth() == 1)
						{
							// 29日の月を返す
							daysOfMonth = 29;
						}
					}

		if ( daysOfMonth <= 0 )
		{
			// For a year with no table entry at all, every month falls back to 29 days.
			if ( CalendarTable.getInstance().hasEntry( this.getYear()) == false )
			{
				daysOfMonth = 29;
			}
		}

		return daysOfMonth;
	}

	/**
	 * [実装] 指定した日付の月における最終日を取得する。
	 * @return int 当該月における最終日
	 */
	@Override
	public int getMonthLength() {
		return this.getLastDayOfMonth();
	}

	/**
	 * [実装] 指定した月における最終日を取得する。
	 * @param month int 対象となる月（暦月N単位）
	 * @return int 当該月における最終日
	 */
	public int monthLength(int month)
	{
		return this.daysInMonthOf(month);
	}


	/**
	 * [実装] 日付が1年の中で何日目かを取得する。
	 * @return int 年の1月1日を0日目とした通日。月日が不正の場合は負の値を返す
	 */
	public int getDayOfYear()
	{
		int toMonth = this.getMonth();
		int doDay   = this.getDay() - 1;
		int leapMonth;

			// Months are counted in table order, where the leap month sits right after month
			// leapMonth. With leap month 4, month 6 adds the lengths of months 1 to 5 plus the
			// leap month.
			if ( (leapMonth = CalendarTable.getInstance().leapMonthOf( year)) > 0 )
			{
				if ( toMonth <= 0 )
				{
						// A leap month is counted as the month after leapMonth, so the loop sums
						// months 1 to leapMonth before it.
						toMonth = leapMonth + 1;
				}
					else if ( toMonth > leapMonth )
					{
						doDay += monthLength( - leapMonth);
					}
			}
				else if ( toMonth <= 0 )
				{
					// A leap-month value in a year without a leap month has no position in the
					// year.
					return -1;
				}

		while ( --toMonth > 0 )
		{
			doDay += monthLength( toMonth);
		}

		return doDay;
	}


	/**
	 * 年方向に対して月数を指定して加算/減算する。
	 * [実装] 旧暦の「月」単位で増減するので、閏月（負数の月）が含まれる可能性がある。
	 * @param months int 加算/減算する月数（通月）
	 * @return int 計算後の月の項目値（暦月＝Ｎ単位、閏月は負数）、計算できない場合は0
	 */
	@Override
	public int addMonths(int months)
	{
		// The steps below assume one signed month field per lunisolar year; subclasses route their
		// solar range elsewhere before calling this.
		assert( this.getCurrentCalendarType() == CalendarType.DKkSAKUBOU);

		if ( this.getMonth() < -12 || this.getMonth() > 12 )
		{
			assert !( this.getMonth() < -12 || this.getMonth() > 12 ) : "nextMonth() : 暦が朔望暦の場合は、引数に正常な月をセットしておかなければいけない";
			// 加減算は対応しない
			return 0;
		}

		{
			int leapMonth;

				// 閏月ありの年である場合は、「(閏月＋１ヶ月)を仮の月」として増減算する。
				if ( (leapMonth = CalendarTable.getInstance().leapMonthOf( this.getYear())) > 0 )
				{
					// In a leap year months are mapped to a running count 1 to 13 where
					// leapMonth+1 is the leap month; e.g. leap month 4: month 5 becomes 6, and -4
					// becomes 5.
					if ( this.getMonth() <= 0 )
					{
						if ( months == 0 )
						{
							// 加減算なし、テーブル値の閏月表現に正規化する
							this.setMonth(-leapMonth);
							// With no shift, any leap-month value is rewritten to the table's own
							// negated leap month and returned.
							return -leapMonth;
						}
							else
							{
								this.setMonth( leapMonth + 1);
								this.shiftMonth( months);
							}
					}
						else if ( this.getMonth() > leapMonth)
						{
							// 閏月より後の月は、閏月の分だけ通月がずれている
							this.shiftMonth( months + 1);
						}
							else
							{
								this.shiftMonth( months);
							}
				}
					// 閏月なしの年ならば、月には負数が無いので判断
					else
					{
						if ( this.getMonth() <= 0 )
						{
							// A leap-month value in a year with no leap month cannot be placed, so
							// 0 signals failure and the date is left unchanged.
							return 0;
						}
						this.shiftMonth( months);
					}

			// 次にこの月を、年の最大月に合わせて年加算
			while ( this.getMonth() > 12 )
			{
				// Each year is unwound by its own length: 12 months without a leap month, 13 with
				// one. The running count stays valid across years because it is re-read per year.
				if ( CalendarTable.getInstance().leapMonthOf( this.getYear()) <= 0 )
				{
					// 閏月なしの年は12ヶ月単位
					if ( this.getMonth() > 12 )
					{
						this.shiftMonth( -12);
						this.shiftYear( 1);
					}
					continue;
				}

				// 閏月ありの年は13ヶ月単位
				if ( this.getMonth() <= 13 )
				{
					break;
				}
				this.shiftMonth( -13);
				this.shiftYear( 1);
			}

			// 月が0以下なら、前年の月数を足して年減算
			while ( this.getMonth() <= 0 )
			{
				// Borrowing goes backwards by the previous year's length, so a negative count
				// lands correctly in that year's 12- or 13-month numbering.
				if ( CalendarTable.getInstance().leapMonthOf( this.getYear() - 1) > 0 )
				{
					// 前年に閏月が存在する
					this.shiftMonth( 13);
				}
					else
					{
						// 前年に閏月は無い
						this.shiftMonth( 12);
					}
				this.shiftYear( -1);
			}

			// 閏月補正
			if ( (leapMonth = CalendarTable.getInstance().leapMonthOf( this.getYear()) ) > 0)
			{
				// 通月が閏月＋１の場合、閏月表現に修正する
				if ( this.getMonth() == leapMonth+1 )
				{
					this.setMonth(-leapMonth);
				}
					// 閏月より後の通月は一つ戻す
					else if ( this.getMonth() > leapMonth)
					{
						this.shiftMonth(-1);
					}
			}

			assert(Math.abs(this.getMonth()) > 0 && Math.abs(this.getMonth()) <= 12);
			return this.getMonth();
		}
	}


	@Override
	public String formatWithFlags(int flags)
	{
		String result = "";

		// 和暦限定表示はそのまま投げる
		if ( BitFlags.hasBit( flags, 0x1000) || BitFlags.hasBit( flags, 0x0800) )
		{
			// Era-limited output is produced by the era-aware date class with the same flags.
			LunisolarDate fixDate = new LunisolarDate( this);
			result = fixDate.formatWithFlags( flags);
		}
			// 他の暦との併記の場合は、どちらかの表現を括弧内に付ける
			else if ( BitFlags.hasBit( flags, 0x10000) || BitFlags.hasBit( flags, 0x20000) )
			{
				String result2 = "";

				// こちらの表記を優先で出す
				if ( BitFlags.hasBit( flags, 0x10000) )
				{
					// With 0x10000 this calendar's text comes first and the Gregorian text follows
					// in parentheses; with 0x20000 the order is reversed. Flag 8 is removed from
					// the parenthesized part.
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

						// 変換先の現代暦
						CalendarDate convDate;
						if ((convDate = CalendarConverter.convert( this, CalendarType.DKkGREGORIO)) != null)
						{
							result = convDate.formatBase( flags);
						}
					}

					if ( ! StringUtils.isEmpty( result2))
					{
						// When the Gregorian conversion fails, no parentheses are added.
						result = result + "(" + result2 + ")";
					}
			}
				else
				{
					// 併記オプションのない、通常の旧暦表記
					result = this.formatBase( flags);
				}

		return result;
	}
}
