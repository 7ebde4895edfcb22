/**
 * 数字文字列を数値データに変換 
 */
final class NumericParser {
		
	/**
	 * Static state overwritten by every parse call, so isError and getErrorIndex describe only the
	 * most recent call.
	 */
	private static boolean error = false;
	private static int errorIndex = 0;
	
	public static boolean isError(){
		return error;
	}

	/**
	 * Returns -1 when the last parse succeeded.
	 */
	public static int getErrorIndex(){
		if(error) {
			return errorIndex;
		}
		else {
			return -1;
		}
	}

	public static int parseInt(String s) {
		return parseIntLenient(s, false);
	}
	
	/**
	 * 数字文字列を int 型数値データに変換する。文字列の最後に?が１つだけあっても受け付ける
	 * 例 123?			 : 123
	 * 
	 * @param s			数字文字列
	 * @param lenient	エラー時にそこまでに読めた数値を返すか
	 * @return			数値データ
	 */
	public static int parseIntLenient(String s, boolean lenient) {
		error = false;
		errorIndex = 0;
		if(StringUtils.isEmpty(s)) {
			error = true;
			return 0;
		}
		String num = s.trim();
		if(num.length() == 0) {
			error = true;
			return 0;
		}

		boolean minus = false;
		if (num.charAt(0) == '-') {
			if (num.length() == 1) {
				error = true;
				return 0;
			}
			minus = true;
			num = num.substring(1);
		}

		// 123? のように末尾の?1つは取り除く。ただし ?? で終わる場合は取り除かない
		if (num.length() >= 2 && !(num.charAt(num.length() - 2) == '?')
				&& num.charAt(num.length() - 1) == '?') {
			num = num.substring(0, num.length() - 1);
		}

		// Any remaining '?' counts as a zero digit, so "?5" reads as 5.
		num = num.replace("?", "0");

		if (!Character.isDigit(num.charAt(0))) {
			error = true;
			// The index is set only in lenient mode, and only when trimming or the minus sign
			// shifted the text.
			if(lenient && num.charAt(0) != s.charAt(0)) {
				errorIndex = s.indexOf(num);
			}
			return 0;
		}

		int d = 0;
		int si;
		// A digit that would overflow an int stops the reading there, as any other character does.
		for (si = 0; si < num.length() && Character.isDigit(num.charAt(si))
				&& d <= (Integer.MAX_VALUE - Character.digit(num.charAt(si), 10)) / 10; si++) {
			d = d * 10 + Character.digit(num.charAt(si), 10);
		}
		if (si < num.length()) {
			error = true;
			// Maps the position back into s: for " 12x", the error at 2 in "12x" becomes 3.
			if(num.charAt(0) != s.charAt(0)) {
				si += s.indexOf(num);
			}
			errorIndex = si;
			// In lenient mode the digits read so far are kept, so "12x" gives 12; otherwise the
			// result is 0.
			if(!lenient) {
				d = 0;
			}
		}
		return minus ? -d : d;
	}
	
	/**
	 * 数字文字列を double 型数値データに変換する。文字列の最後に?が１つだけあっても受け付ける
	 * 例 123? : 123.0
	 * 
	 * @param s int.(frac)(e/E)(+-)exp で表現された数字文字列
	 * @return 数値データ
	 */
	public static double parseDouble(String s) {
		// errorIndex is not reset here; null, empty or "?" input returns 0.0 without setting
		// error.
		error = false;
		if (s == null) {
			return 0.0;
		}
		s = s.trim();
		if (s.length() == 0
				|| (s.length() == 1 && "?".equals(s))) {
			return 0.0;
		}

		// A single trailing '?' is dropped, so "1??" becomes "1?", is cut at the '?', and reads as
		// 1.0.
		if (s.charAt(s.length() - 1) == '?') {
			s = s.substring(0, s.length() - 1);
			if (s.length() == 0) {
				return 0.0;
			}
		}

		// For example, "3.5kg" sets errorIndex to 3 and parses "3.5".
		for (int si = 0; si < s.length(); si++) {
			// 数字、符号、小数点、指数記号以外の文字があればそこまでで切る
			if (!Character.isDigit(s.charAt(si)) && !(s.charAt(si) == '+')
					&& !(s.charAt(si) == '-') && !(s.charAt(si) == '.')
					&& !(s.charAt(si) == 'e') && !(s.charAt(si) == 'E')) {
				error = true;
				errorIndex = si;
				s = s.substring(0, si);
				break;
			}
		}
		double d = 0.0;
		try {
			d = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			error = true;
		}
		return d;
	}

}
