/**
 * Splits a day count held as a double into whole days, hours, minutes, seconds and milliseconds,
 * then compares two such values field by field or formats one as text. compare and formatValue
 * both build instances through the private constructor, which runs setFromDays, so the
 * half-millisecond nudge and the flooring of negative values apply to both. formatFields reads a
 * bit set that chooses which units appear, long or short style, rounding to the smallest shown
 * unit, and how negative and relative values are written.
 */
class DayHour {
	private short day;
	private short hour;
	private short minute;
	private short second;
	private short millisecond;

	public DayHour() {
		day = 0;
		hour = 0;
		minute = 0;
		second = 0;
		millisecond = 0;
	}

	private DayHour(double x) {
		setFromDays(x);
	}

	private void setFromDays(double arg) {
		double x = arg;
		int i;
		if (x != 0) {
			// Half a millisecond in days, added so values that sit just below a millisecond
			// boundary after floating-point error still truncate to the intended unit. A negative
			// value is floored below, so it is moved up by the same amount.
			x += 5.787037037037037e-09;
		}
		i = (int) x;
		// The loop turns truncation into flooring so the fraction lands in [0,1): -0.25 gives i =
		// 0 and x = -0.25, then day -1 with fraction 0.75, which later becomes hour 18.
		x -= i;
		while (x < 0) {
			x += 1.0;
			-- i;
		}
		// A fraction that reaches exactly 1.0 after the adjustment rolls into the next day.
		if (x == 1.0) {
			++i;
			x = 0.0;
		}
		day = (short) i;
		assert x >= 0.0 && x < 1.0 : "DayHour#set(): " + x + "が、0から1.0迄の範囲に収まらない";

		double temp;
		int j;
		// Each unit takes the integer part of the fraction times its size and passes the remainder
		// down: 1.5 days gives day 1, hour 12, and zero minutes, seconds and milliseconds.
		temp = x * 24.0;
		j = (int) temp;
		this.hour = (short) j;
		x = temp - this.hour;
		assert x >= 0.0 && x < 1.0;

		temp = x * 60.0;
		this.minute = (short) (j = (int) temp);
		x = temp - j;
		assert x >= 0.0 && x < 1.0;

		temp = x * 60.0;
		this.second = (short) (j = (int) temp);
		x = temp - j;
		assert x >= 0.0 && x < 1.0;

		temp = x * 1000.0;
		this.millisecond = (short) (j = (int) temp);
		assert 0 <= this.hour && this.hour < 24
			&& 0 <= this.minute && this.minute < 60
			&& 0 <= this.second && this.second < 60
			&& 0 <= this.millisecond && millisecond < 1000 : "" + temp
			+ " " + formatFields(new DayHour(272445.0), 1508)
			;
	}

	/** 0なら一致。一致しなければ最初に不一致だった桁の内部値の差を返す。
	 */
	public static int compare(double first, double second, int maxField) {
		int op = maxField;
		boolean omitHour = false;
		boolean omitMinute = false;
		boolean omitSecond = false;
		boolean omitMillisecond = false;

		// Inputs are hours and are turned into days here: 25.0 and 1.0 become day 1 and day 0, so
		// the result is 1 whatever the omit bits.
		first /= 24.0;
		second /= 24.0;

		// Bits 0x02, 0x04, 0x08 and 0x10 stop the comparison before hours, minutes, seconds or
		// milliseconds respectively; days are always compared.
		if ((op & 0x02) != 0) {
			omitHour = true;
		}
		if ((op & 0x04) != 0) {
			omitMinute = true;
		}
		if ((op & 0x08) != 0) {
			omitSecond = true;
		}
		if ((op & 0x10) != 0) {
			omitMillisecond = true;
		}
		DayHour dh = new DayHour(first);
		DayHour sdh = new DayHour(second);

		int diff;
		diff = dh.day - sdh.day;
		if (diff != 0) return diff;

		if (omitHour) return 0;
		diff = dh.hour - sdh.hour;
		if (diff != 0) return diff;

		if (omitMinute) return 0;
		diff = dh.minute - sdh.minute;
		if (diff != 0) return diff;

		if (omitSecond) return 0;
		diff = dh.second - sdh.second;
		if (diff != 0) return diff;

		if (omitMillisecond) return 0;
		diff = dh.millisecond - sdh.millisecond;
		return diff;
	}

	/**
	 * 日時分秒を表す文字列を返す
	 */
	@Override
	public String toString() {
		return formatFields(this, 1508);
	}

	/** 日単位の値から日時分秒を表す文字列を返す
	 */
	public static String formatValue(double x, int maxField) {
		return formatFields(new DayHour(x), maxField);
	}

	/** 日時分秒を表す文字列を返す
	 * 負の値には'-'や'(-)'を付加する。
	 */
	private static String formatFields(DayHour dhour, int maxField) {
		int op = maxField;
		boolean relative = false;
		boolean short_ = false;
		boolean omitDay = true;
		boolean omitHour = true;
		boolean omitMinute = true;
		boolean omitSecond = true;
		boolean omitMillisecond = true;
		boolean roundUp = false;
		boolean useParen = false;
		boolean mainMinusFlag = false;

		if ((op & 0x80000) != 0) {
			relative = true;
		}
		// The long style with unit suffixes needs bit 0x04; without it values are joined with
		// spaces and colons.
		if ((op & 0x04) == 0) {
			short_ = true;
		}
		if ((op & 0x20) != 0) {
			omitDay = false;
		}
		if ((op & 0x40) != 0) {
			omitHour = false;
		}
		if ((op & 0x80) != 0) {
			omitMinute = false;
		}
		if ((op & 0x100) != 0) {
			omitSecond = false;
		}
		if ((op & 0x200) != 0) {
			omitMillisecond = false;
		}
		if ((op & 0x400) != 0) {
			roundUp = true;
		}
		if ((op & 0x100000) != 0) {
			useParen = true;
		}

		int day, hour, minute, second, millisecond;

		day = dhour.day;
		hour = dhour.hour;
		minute = dhour.minute;
		second = dhour.second;
		millisecond = dhour.millisecond;

		if ((relative == false && dhour.hour < 0) || dhour.minute < 0 || dhour.second < 0 || dhour.millisecond < 0) {
			assert !(dhour.hour < 0 || dhour.minute < 0 || dhour.second < 0 || dhour.millisecond < 0);
			return null;
		}
		// setFromDays floors, so only the day can be negative; it is shown as a sign plus its
		// absolute value.
		if (day < 0) {
			mainMinusFlag = true;
			day = Math.abs(day);
		}
		if (relative) { /// 相対指定では日数を時に含める
			// With parentheses the absolute day is added, otherwise the signed one: day -1 and
			// hour 18 give "(-)42時" with parentheses and "-6時" without.
			if (useParen) {
				hour += day * 24;
			} else {
				hour += dhour.day * 24;
			}
			if (hour < 0) {
				mainMinusFlag = true;
				hour = Math.abs(hour);
			}
			omitDay = true;
			day = 0;
		}
		// Rounding works only while milliseconds are hidden, and rounds to the smallest shown
		// unit; the carries below push any overflow upward, so 59 s 500 ms with seconds shown
		// becomes one more minute and 0 s.
		if (roundUp) { /// 表示する最小の桁に四捨五入する場合
			if (omitMillisecond) {
				if (omitSecond == false) {
					if (millisecond >= 500) ++second;
				} else if (omitMinute == false) {
					if (second >= 30) ++minute;
				} else if (omitHour == false) {
					if (minute >= 30) ++hour;
				} else if (omitDay == false && hour >= 12) {
					++day;
				}
			}
			if (second >= 60) {
				++minute;
				second = 0;
			}
			if (minute >= 60) {
				if (relative && useParen == false && mainMinusFlag) {
					--hour;
				} else {
					++hour;
				}
				minute = 0;
			}
			// In relative mode hours are never folded into days, so totals like 42 stay as hours.
			if (hour >= 24 && relative == false) {
				if (useParen == false && mainMinusFlag) {
					--day;
				} else {
					++day;
				}
				hour = 0;
			}
		}

		String s;
		s = "";
		if (mainMinusFlag) {
			if (useParen) {
				s += "(-)";
			} else {
				s += "-";
			}
		}
		if (short_ == false) {
			if (omitDay == false && relative == false) s += day + "日";
			if (omitHour == false) {
				s += hour + "時";
				// This replaces everything built so far, including the sign and day text, with
				// only the hour text.
				if (day == 0 && mainMinusFlag && useParen == false && relative == false) {
					/// 日が0の負の時刻は24時と表示する
					s = "24時";
				}
			}
			if (omitMinute == false) s += minute + "分";
			if (omitSecond == false) s += second + "秒";
			if (omitMillisecond == false) s += millisecond + "ミリ秒";
		} else {
			if (omitDay == false && relative == false) s += day + " ";
			if (omitHour == false) {
				s += hour + "";
				if (day == 0 && mainMinusFlag && useParen == false && relative == false) {
					/// 日が0の負の時刻は24時と表示する
					s = "24";
				}
				if (omitMinute == false) s += ":";
			}
			if (omitMinute == false) {
				s += minute + "";
				if (omitSecond == false) s += ":";
			}
			if (omitSecond == false) {
				s += second + "";
				if (omitMillisecond == false) s += ":";
			}
			if (omitMillisecond == false) s += millisecond + "";
		}

		// When every unit is hidden, the result is "0".
		if (s.trim().length() == 0) {
			return "0";
		}
		return s;
	}

}
