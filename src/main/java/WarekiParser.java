/*
 * Parses a free-form date string into CalendarFlags, collecting year, month, day, hours and era
 * entries in a shared JapaneseEraDate. parse runs fixed stages over a shrinking string:
 * BC/AD-style prefixes, trailing marker letters, a time after ';', day words, leap-month marks, a
 * parenthesized alternative, and then the leftover numeric or era text. parseYearPart,
 * parseMonthPart and parseDayPart chain into one another, each returning the unread rest, "" when
 * done, or null when the text does not start as expected. The working state sits in static fields
 * that each parse resets, so one parse must finish before the next begins.
 */
import java.util.ArrayList;

class WarekiParser {
	private static boolean assertionsDisabled = !WarekiParser.class.desiredAssertionStatus();
	private static CalendarFlags result = null;
	private static CalendarType calendarType = CalendarType.DKkFUMEI;
	private static DateField dateState = new JapaneseEraDate();

	/**
	 * Returns null for empty input, for the lone string "0", or when any stage leaves unreadable
	 * text; otherwise it returns result after CalendarConverter.build.
	 */
	public static CalendarFlags parse(String text) {
		String s = text;
		result = new CalendarFlags();
		result.markAll();
		calendarType = CalendarType.DKkFUMEI;
		dateState.clear();
		if (StringUtils.isEmpty(s)) {
			result.setLabel("引数の年月日データがない");
			return null;
		}
		{
			String str = s;
			if (StringUtils.isEmpty(str)) {
				s = "";
			} else {
				if (str.length() > 1) {
					String[] eraDelims = { "B.C.", "A.D.", "B.C", "A.D", "BC.", "AD.", "BC", "AD", "b.c.", "a.d.",
							"b.c", "a.d", "bc.", "ad.", "bc", "ad", "紀元前", "紀元後", "紀元", "前", "後" };
					// Only the first delimiter that matches is applied, and a match needs a digit
					// right after it and must either start the string or follow '('. Longer forms
					// are listed first so that "B.C." is consumed whole. For example, "BC660"
					// becomes "-660" and "(AD1600)" becomes "(1600)".
					for (int i = 0; i < eraDelims.length; i++) {
						if (str.length() <= eraDelims[i].length())
							continue;
						int idx = str.indexOf(eraDelims[i]);
						if (idx < 0)
							continue;
						if (str.length() <= idx + eraDelims[i].length())
							continue;
						if (!Character.isDigit(str.charAt(idx + eraDelims[i].length())))
							continue;
						if (idx > 0 && str.charAt(idx - 1) != '(') {
							continue;
						}
						// Delimiters starting with B or b, or containing 前, turn into a minus
						// sign; the others are simply dropped.
						if (eraDelims[i].charAt(0) == 'B' || eraDelims[i].charAt(0) == 'b'
								|| (eraDelims[i].indexOf("前") >= 0)) {
							if (idx > 0) {
								str = "" + str.substring(0, idx) + "-"
										+ str.substring(idx + eraDelims[i].length());
							} else {
								str = "-" + str.substring(idx + eraDelims[i].length());
							}
						} else {
							if (idx > 0) {
								str = "" + str.substring(0, idx) + str.substring(idx + eraDelims[i].length());
							} else {
								str = "" + str.substring(idx + eraDelims[i].length());
							}
						}

						break;
					}

				}
				s = str;
			}
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		{
			String str = s;
			s = normalizeEraLetters(str);
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		// A string made only of digits is taken whole as a year, as with "1600". A lone "0" ends
		// the parse with null before anything is built.
		if (!StringUtils.isEmpty(s) && Character.isDigit(s.charAt(0))) {
			if (s.length() == 1 && s.charAt(0) == '0') {
				return null;
			}
			int n = 1;
			for (; n < s.length(); n++) {
				if (!Character.isDigit(s.charAt(n))) {
					break;
				}
			}
			if (n >= s.length()) {
				String str = s;
				s = parseYearPart(str);
				if (!assertionsDisabled && ((s == null) || (s.length() != 0))) {
					throw new AssertionError();
				}
			}
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		{
			String str = s;
			if (StringUtils.isEmpty(str)) {
				s = "";
			} else {
				parseTime: {
					// Text after the first ';' is a time, and the text before it stays as the
					// date. An empty time part just ends this block.
					if (str.indexOf(";") >= 0) {
						String strHHMMSS = null;
						int n = str.indexOf(";");
						if (n >= 0) {
							if (n + 1 < str.length()) {
								strHHMMSS = str.substring(n + 1);
							}
							str = str.substring(0, n);
							if (StringUtils.isEmpty(strHHMMSS)) {
								break parseTime;
							}
						}
						// The code reads even indexes as numbers and odd indexes as the delimiter
						// after them. So "10:30:15" gives 10 + 30/60 + 15/3600, about 10.504
						// hours.
						String[] sa = TokenUtil.splitKeepDelims(strHHMMSS, ":時分秒");
						if (!assertionsDisabled && ((sa == null) || (sa.length <= 0))) {
							throw new AssertionError();
						}
						if (sa.length == 1 || "時".equals(sa[1]) || ":".equals(sa[1])) {
							double dvalue = NumericParser.parseInt(sa[0]);
							if (!NumericParser.isError()) {
								if (sa.length >= 3) {
									if (sa.length == 3 || "分".equals(sa[3]) || ":".equals(sa[3])) {
										double dvalueMin = NumericParser.parseInt(sa[2]);
										// If the minutes fail to parse, the hours read so far are
										// kept and the rest of the time is ignored.
										if (NumericParser.isError()) {
											if (dvalue != 0.0) {
												result.clearFraction();
											}
											dateState.setHours(dvalue);
											break parseTime;
										}
										dvalue += (dvalueMin / 60.0);
									}
									if (sa.length >= 5 && (sa.length == 5 || "秒".equals(sa[5]) || ":".equals(sa[5]))) {
										double dvalueSec = NumericParser.parseInt(sa[4]);
										if (NumericParser.isError()) {
											if (dvalue != 0.0) {
												result.clearFraction();
											}
											dateState.setHours(dvalue);
											break parseTime;
										}
										dvalue += (dvalueSec / 3600.0);
									}
								}
								if (dvalue != 0.0) {
									result.clearFraction();
								}
								dateState.setHours(dvalue);
							}
						} else {
							if (!assertionsDisabled && (sa.length < 2)) {
								throw new AssertionError();
							}
							// A time that starts with minutes or seconds counts from hour 0, so
							// "30分" is 0.5 hours and "1800秒" is also 0.5.
							if ("分".equals(sa[1])) {
								double dvalue = NumericParser.parseInt(sa[0]);
								if (NumericParser.isError()) {
									dateState.setHours(0.0);
								} else {
									dvalue = 0 + dvalue / 60;
									if (sa.length >= 3 && (sa.length == 3 || "秒".equals(sa[3]) || ":".equals(sa[3]))) {
										double dvalueSec = NumericParser.parseInt(sa[2]);
										if (NumericParser.isError()) {
											if (dvalue != 0.0) {
												result.clearFraction();
											}
											dateState.setHours(dvalue);
											break parseTime;
										}
										dvalue += (dvalueSec / 3600.0);
									}
									if (dvalue != 0.0) {
										result.clearFraction();
									}
									dateState.setHours(dvalue);
								}
							} else if ("秒".equals(sa[1])) {
								double dvalue = NumericParser.parseInt(sa[0]);
								if (NumericParser.isError()) {
									dateState.setHours(0.0);
								} else {
									dvalue = 0 + dvalue / 3600;
									if (dvalue != 0.0) {
										result.clearFraction();
									}
									dateState.setHours(dvalue);
								}
							}
						}
					}
				}
				s = str;
			}
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		{
			String str = s;
			if (StringUtils.isEmpty(str)) {
				s = "";
			} else {
				parseDayWords: {
					// A final 朔 or 朔日 sets day 1, and a final 元日 or 元旦 sets month 1 and day 1.
					// Each one is cut off before the rest is read.
					if (str.charAt(str.length() - 1) == '朔') {
						dateState.setDay(1);
						result.clearDay();
						if (str.length() - 1 <= 0) {
							str = "";
							break parseDayWords;
						}
						str = str.substring(0, str.length() - 1);
					}
					if ((str.length() >= 2) && (str.charAt(str.length() - 2) == '朔')
							&& (str.charAt(str.length() - 1) == '日')) {
						dateState.setDay(1);
						result.clearDay();
						if (str.length() - 2 <= 0) {
							str = "";
							break parseDayWords;
						}
						str = str.substring(0, str.length() - 2);
					}
					if (((str.length() >= 2) && (str.charAt(str.length() - 2) == '元')
							&& (str.charAt(str.length() - 1) == '日'))
							|| ((str.length() >= 2) && (str.charAt(str.length() - 2) == '元')
									&& (str.charAt(str.length() - 1) == '旦'))) {
						dateState.setMonth(1);
						dateState.setDay(1);
						result.clearMonth();
						result.clearDay();
						if (str.length() - 2 <= 0) {
							str = "";
							break parseDayWords;
						}
						str = str.substring(0, str.length() - 2);
					}
					String parsed;
					// Text starting with a digit or '-' is read here as year, month and day. Text
					// starting otherwise, such as an era name, gives null and stays whole for
					// later stages.
					if (!StringUtils.isEmpty(str) && ((parsed = parseYearPart(str)) != null)) {
						str = parsed;
					}
				}
				s = str;
			}
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		{
			String str = s;
			if (StringUtils.isEmpty(str)) {
				s = "";
			} else {
				parseLeapMonth: {
					int n;
					// 正月 sets month 1, and the text after it is read as the day. A 閏 just before
					// it makes the month -1, the leap form, and is cut along with it.
					if ((n = str.indexOf("正月")) >= 0) {
						dateState.setMonth(1);
						result.clearMonth();
						String strHHMMSS = null;

						if (str.length() > n + "正月".length()) {
							strHHMMSS = str.substring(n + "正月".length());
						}

						if (n > 0 && (str.charAt(n - 1) == '閏')) {
							dateState.setMonth(-1);
							n--;
						}

						if (n > 0) {
							str = str.substring(0, n);
						} else {
							str = "";
						}

						if (!StringUtils.isEmpty(strHHMMSS) && (parseDayPart(strHHMMSS) == null)) {
							result.setLabel("正月の後の日の値が異常 : " + strHHMMSS);
						}
					} else {
						n = str.indexOf("閏");
						if (n >= 0) {
							// A usable 閏 needs a digit right after it and at least two characters
							// after it. Before it there must be the start of the string or one of
							// 年 ) . /. Otherwise 閏 becomes '-' and the year step below is skipped.
							if ((str.length() <= n + "閏".length() + 1)
									|| ((n != 0) && str.charAt(n - 1) != '年' && str.charAt(n - 1) != ')' && str.charAt(n - 1) != '.' && str
											.charAt(n - 1) != '/')
									|| !Character.isDigit(str.charAt(n + "閏".length()))) {
								result.setLabel("閏の前後の文字が異常 : " + str);

								// 単に - に変換してみる
								str = str.substring(0, n) + "-" + str.substring(n + 1);
								break parseLeapMonth;
							} else {
								// For example, "慶長5年閏10月1日" sends "10月1日" to parseMonthPart for
								// month 10 and day 1, keeps "慶長5年", and the negation then makes
								// the month -10.
								String strJunichi = str.substring(n + 1);
								str = str.substring(0, n);

								if (parseMonthPart(strJunichi) == null) {
									result.setLabel("閏の後の月日が異常 : " + str);
								}

								// 閏フラグ立てる
								dateState.setMonth(-Math.abs(dateState.getMonth()));
							}
						}
					}

					if (!assertionsDisabled && ((str.indexOf("正月") >= 0))) {
						throw new AssertionError();
					}
					if (!assertionsDisabled && ((str.indexOf("閏") >= 0))) {
						throw new AssertionError();
					}

					String parsed;
					if (!StringUtils.isEmpty(str) && ((parsed = parseYearPart(str)) != null)) {
						str = parsed;
					}
				}
				s = str;
			}
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		{
			String str = s;
			s = parseParenthesized(str);
		}
		if (!assertionsDisabled && (s == null)) {
			throw new AssertionError();
		}
		if (!StringUtils.isEmpty(s)) {
			if ((s.charAt(0) == '-') || Character.isDigit(s.charAt(0))) {
				if (StringUtils.isEmpty(s = parseYearPart(s))) {
				} else {
					s = parseMonthPart(s);
				}
			} else {
				s = parseGannenList(s);
			}
		}
		// build runs even when a stage failed, so result carries labels and partial fields, but
		// the caller receives it only when s is non-null.
		CalendarConverter.build(result, dateState.getEraName(), dateState.getEraYear(), dateState.getYear(),
				dateState.getMonth(), dateState.getDay(), dateState.getHours(), calendarType);

		if (s == null) {
			return null;
		}

		return result;
	}

	/**
	 * Strips trailing markers reading right to left, ignoring case. Y, G/N and K/S choose
	 * calendarType, so the leftmost of them wins. '>' and '<' set comparison marks, and a '?' that
	 * is not inside a date field marks the value unknown. Any '?' left in the body then becomes
	 * '0'.
	 */
	private static String normalizeEraLetters(String text) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}

		String s = text;
		int i = s.length() - 1;
		while (i >= 0) {
			switch (Character.toUpperCase(s.charAt(i))) {
			case 'Y':
				calendarType = CalendarType.DKkYURIUS;
				i--;
				continue;
			case 'G':
			case 'N':
				calendarType = CalendarType.DKkGREGORIO;
				i--;
				continue;
			case 'K':
			case 'S':
				calendarType = CalendarType.DKkSAKUBOU;
				i--;
				continue;
			case '>':
				result.markGreaterThan();
				i--;
				continue;
			case '<':
				result.markLessThan();
				i--;
				continue;
			case '?':
				// A '?' right after '.' or '/', or after ".0" or ".?", stands for a date field and
				// ends the scan. In the second case the character before it is dropped, so
				// "1600.3.0?" becomes "1600.3.?" and finally "1600.3.0".
				if (((i > 0) && (s.charAt(i - 1) == '.'))
						|| ((i > 0) && (s.charAt(i - 1) == '/'))
						|| ((i >= 2)
								&& ((s.charAt(i - 2) == '.') || (s.charAt(i - 2) == '/'))
								&& ((s.charAt(i - 1) == '0') || (s.charAt(i - 1) == '?')))) {
					if ((i >= 2) &&
					((s.charAt(i - 2) == '.') || (s.charAt(i - 2) == '/'))) {
						s = s.substring(0, i - 1) + "?";
						if (!assertionsDisabled && (s.length() != i)) {
							throw new AssertionError();
						}
						i--;
					}
					break;
				}
				result.markUnknown();
				i--;
				continue;
			default:
				break;
			}
			break;
		}
		// For example, "1600.3.1G?" marks unknown, sets DKkGREGORIO, stops at '1', and is cut to
		// "1600.3.1".
		i++;
		if (i < s.length()) {
			s = s.substring(0, i);
			if (!assertionsDisabled && (s.length() != i)) {
				throw new AssertionError();
			}
		}
		return s.replace("?", "0");
	}

	/**
	 * 日の値を読み込み、残りの文字列を返す。数字で始まらなければ null
	 */
	private static String parseDayPart(String text) {
		if (StringUtils.isEmpty(text))
			return "";

		String s = text;
		if (!Character.isDigit(s.charAt(0))) {
			return null;
		}

		int sInxErr = -1;
		// The code treats the error index as the position of the first character after the number;
		// with no error the whole text was the number and nothing remains. For example, "15日" sets
		// day 15, sees 日 at index 2, and returns "".
		int n = NumericParser.parseIntLenient(s, true);
		if (NumericParser.isError()) {
			sInxErr = NumericParser.getErrorIndex();
			if (!assertionsDisabled && (sInxErr <= 0)) {
				throw new AssertionError();
			}
		}
		result.clearDay();
		dateState.setDay(n);

		if (sInxErr >= 0) {
			if ((s.charAt(sInxErr) != '日') && (s.charAt(sInxErr) != ';')) {
				result.setLabel("日の値の後に変な文字がセットされている : " + s);
			}
			++sInxErr;
		}

		if (sInxErr > 0 && sInxErr < s.length()) {
			s = s.substring(sInxErr);
		} else {
			s = "";
		}
		return s;
	}

	/**
	 * Reads a month and hands the rest to parseDayPart, but a number followed by 日 is a day
	 * instead and parsing stops. For example, "3.15" gives month 3, skips '.', and then reads day
	 * 15.
	 */
	private static String parseMonthPart(String text) {
		if (StringUtils.isEmpty(text))
			return "";

		String s = text;
		if (!((s.charAt(0) == '-') || Character.isDigit(s.charAt(0)))) {
			return null;
		}

		int sInxErr = -1;
		int n = NumericParser.parseIntLenient(s, true);
		if (NumericParser.isError()) {
			sInxErr = NumericParser.getErrorIndex();
			if (!assertionsDisabled && (sInxErr <= 0)) {
				throw new AssertionError();
			}
		}

		if ((sInxErr >= 0) && (sInxErr < s.length()) && (s.charAt(sInxErr) == '日')) {
			result.clearDay();
			dateState.setDay(n);

			return "";
		} else {
			result.clearMonth();
			dateState.setMonth(n);

			if (sInxErr >= 0) {
				// After an unexpected character a label is set, and scanning skips ahead to the
				// next digit so the day can still be read.
				if ((s.charAt(sInxErr) != '月') && (s.charAt(sInxErr) != '.') && (s.charAt(sInxErr) != '/')) {
					result.setLabel("月の値の後に変な文字がセットされている : " + s);

					for (; sInxErr < s.length() && !Character.isDigit(s.charAt(sInxErr)); sInxErr++) {
						;
					}
				} else {
					sInxErr++;
				}
			}

			if (sInxErr > 0 && sInxErr < s.length()) {
				s = parseDayPart(s.substring(sInxErr));
			} else {
				s = "";
			}

			return s;
		}
	}

	/**
	 * 年の値を読み込み、続く月日を解析する
	 */
	private static String parseYearPart(String text) {
		if (StringUtils.isEmpty(text))
			return "";

		String s = text;

		if (!((s.charAt(0) == '-') || Character.isDigit(s.charAt(0)))) {
			return null;
		}

		int sInxErr = -1;
		int n = NumericParser.parseIntLenient(s, true);
		if (NumericParser.isError()) {
			sInxErr = NumericParser.getErrorIndex();
			if (!assertionsDisabled && (sInxErr <= 0)) {
				throw new AssertionError();
			}
		}

		// The first number is a year only when it is not followed by 月 or 日, so "3月15日" gives
		// month 3 and day 15 with no year.
		if ((sInxErr >= 0) && (sInxErr < s.length())) {
			if (s.charAt(sInxErr) == '月') {
				result.clearMonth();
				dateState.setMonth(n);
				if (sInxErr + 1 < s.length()) {
					s = s.substring(sInxErr + 1);
					s = parseDayPart(s);
				} else {
					s = "";
				}
				return s;

			} else if (s.charAt(sInxErr) == '日') {
				result.clearDay();
				dateState.setDay(n);
				return "";
			}
		}

		result.clearYear();
		dateState.setYear(n);

		if (sInxErr >= 0) {
			if ((s.charAt(sInxErr) != '年') && (s.charAt(sInxErr) != '.') && (s.charAt(sInxErr) != '/')
					&& (s.charAt(sInxErr) != '(')) {
				result.setLabel("年の値の後に変な文字がセットされている : " + s);
			}

			// '(' is accepted but not skipped, so parseMonthPart then gets text starting with '('
			// and returns null. Callers in parse then keep a string such as "1600(慶長5)" whole for
			// parseParenthesized.
			if ((s.charAt(sInxErr) == '年') || (s.charAt(sInxErr) == '.') || (s.charAt(sInxErr) == '/')) {
				++sInxErr;
			}
		}

		if ((sInxErr > 0) && (sInxErr < s.length())) {
			s = parseMonthPart(s.substring(sInxErr));
		} else {
			s = "";
		}

		return s;
	}

	/**
	 * Splits at the first '(' and the first ')'. Digits after ')' are read as month and day, and
	 * the text inside is either a year, which defaults calendarType to DKkKYUREKI, or era text,
	 * which defaults it to DKkGREGORIO. The text before '(' is returned. For example,
	 * "慶長5年(1600)9月15日" reads month 9, day 15 and year 1600, and returns "慶長5年".
	 */
	private static String parseParenthesized(String text) {
		if (StringUtils.isEmpty(text))
			return "";

		String s = text;
		int n = s.indexOf("(");
		if (n < 0) {
			return s;
		}
		int mm_beg = s.indexOf(")");
		if (mm_beg < 0) {
			mm_beg = s.length();
		}
		String strMonthDay = "";
		if (mm_beg < s.length()) {
			if (mm_beg + 1 < s.length()) {
				for (int j = mm_beg + 1; j < s.length(); ++j) {
					if (Character.isDigit(s.charAt(j)) || s.charAt(j) == '-') {
						strMonthDay = s.substring(j);
						break;
					}
				}
			}
			s = s.substring(0, mm_beg);
			String strNothing = parseMonthPart(strMonthDay);
			if (strNothing == null) {
				result.setLabel("月日の値のがおかしい : " + s);
			}
		}

		String strChouhen = "";
		if (n + 1 < s.length())
			strChouhen = s.substring(n + 1);

		String strFront = "";
		if (n > 0)
			strFront = s.substring(0, n);
		if (!assertionsDisabled && ((strChouhen.indexOf("(") >= 0) || (strChouhen.indexOf(")") >= 0))) {
			throw new AssertionError();
		}
		if (!assertionsDisabled && ((strFront.indexOf("(") >= 0) || (strFront.indexOf(")") >= 0))) {
			throw new AssertionError();
		}

		if (!StringUtils.isEmpty(strChouhen)) {
			if ((strChouhen.charAt(0) == '-') || Character.isDigit(strChouhen.charAt(0))) {
				strChouhen = parseYearPart(strChouhen);
				// calendarType is only defaulted here, so a letter marker read earlier keeps
				// priority.
				if (calendarType == CalendarType.DKkFUMEI) {
					calendarType = CalendarType.DKkKYUREKI;
				}
			} else {
				strChouhen = parseGannenList(strChouhen);
				if (calendarType == CalendarType.DKkFUMEI) {
					calendarType = CalendarType.DKkGREGORIO;
				}
			}
		}
		return strFront;
	}

	/**
	 * Reads era text: 元年 and 元) become 1年 and 1), the earliest of 年 . / ( ends the era-and-year
	 * part, and what follows goes to parseMonthPart. For example, "明治元年3月" gives era 明治, year 1
	 * and month 3.
	 */
	private static String parseGannenList(String text) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}

		String s = text;
		String snengou = s;
		String sTuki = "";
		s = s.replace("元年", "1年");
		s = s.replace("元)", "1)");

		int n = s.indexOf("年");
		int n2 = s.indexOf(".");
		if (n2 >= 0) {
			if (n < 0 || (n > n2)) {
				n = n2;
			}
		}
		int n3 = s.indexOf("/");
		if (n3 >= 0) {
			if (n < 0 || (n > n3)) {
				n = n3;
			}
		}
		n2 = s.indexOf("(");
		if (n2 >= 0) {
			if (n < 0 || (n > n2)) {
				n = n2;
			}
		}

		if (n >= 0) {
			if (n > 0) {
				snengou = s.substring(0, n);
			}
			if (n + 1 < s.length()) {
				sTuki = s.substring(n + 1);
				parseMonthPart(sTuki);
			}
		}

		if (StringUtils.isEmpty(snengou)) {
			return "";
		}
		// Several era entries may be joined by ':'. Each entry's trailing digits are its year and
		// the part before them is its name, and setAll stores the two lists together.
		ArrayList<String> arylNengou = TokenUtil.splitToList(snengou, ":");
		ArrayList<String> arylGengou = new ArrayList<String>();
		ArrayList<Integer> aryiNen = new ArrayList<Integer>();
		String sArg = s;

		for (String s_new : arylNengou) {
			s = s_new;
			// An entry of two characters or fewer, or one with no name or no trailing digits, sets
			// a label, builds result and returns null, which also makes parse return null.
			if (s.length() <= 2) {
				result.setLabel("読込んだ元号年度が正しくない 元号年度=" + snengou + " 月日=" + sTuki + " 引数=" + sArg);
				CalendarConverter.build(result, dateState.getEraName(), dateState.getEraYear(), dateState.getYear(),
						dateState.getMonth(), dateState.getDay(), dateState.getHours(), calendarType);
				return null;
			}

			int i = s.length() - 1;
			for (; i >= 0; i--) {
				if ((s.charAt(s.length() - 1) != '年') && (s.charAt(s.length() - 1) != '.')
						&& (s.charAt(s.length() - 1) != '/')) {
					if (i < s.length() - 1) {
						s = s.substring(0, i + 1);
					}
					break;
				}
			}
			for (; i >= 0; i--) {
				if (!Character.isDigit(s.charAt(i))) {
					break;
				}
			}
			i++;
			if (i <= 0 || i >= s.length() || !Character.isDigit(s.charAt(i))) {
				result.setLabel("読込んだ元号年度が正しくない 元号年度=" + snengou + " 月日=" + sTuki + " 引数=" + sArg);
				CalendarConverter.build(result, dateState.getEraName(), dateState.getEraYear(), dateState.getYear(),
						dateState.getMonth(), dateState.getDay(), dateState.getHours(), calendarType);
				return null;
			}
			arylGengou.add(s.substring(0, i));
			int nen = NumericParser.parseIntLenient(s.substring(i), true);
			aryiNen.add(nen);
		}
		// Entries reach dateState only when at least one was read, and the gap and none flags are
		// then cleared.
		if (arylGengou.size() > 0) {
			dateState.getValue().setAll(arylGengou, aryiNen);
			result.clearGap();
			result.clearNone();
		}
		return "";
	}

}
