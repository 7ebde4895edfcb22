/**
 * Null-tolerant string helpers: null counts as empty in isEmpty and nullToEmpty, and allEmpty is
 * true for a null array or one whose elements are all null or empty.
 */
class StringUtils {

	public static boolean isEmpty(String str) {
		if (str == null)
			return true;
		else if (str.length() == 0)
			return true;
		else
			return false;
	}

	public static boolean allEmpty(String[] str) {
		if (str == null)
			return true;
		for (int i = 0; i < str.length; i++) {
			if (!StringUtils.isEmpty(str[i]))
				return false;
		}

		return true;
	}

	public static String nullToEmpty(String str) {
		if (str == null)
			return "";
		else
			return str;
	}

	static {
		StringUtils.class.desiredAssertionStatus();
	}
}
