/*
 * Keeps a process-wide default charset name and a fixed-size list of display names, in which any
 * text in parentheses after the Java name is a description that TokenUtil.firstToken strips before
 * lookup. setDefaultCharset checks the name through isSupported and stores it. It then adds the
 * name to the list unless an existing entry resolves to the same Charset. getDefaultCharset falls
 * back to the JVM default when nothing is set, and getCharsetNames returns the live shared array.
 */
import java.nio.charset.Charset;

final class CharsetUtil
{
	//<><><><><><>< インターフェース ><><><><><><>//
	/**
	 * デフォルトのキャラクタセットを取得する。未設定ならシステムデフォルトを保存しておく。
	 */
	public static String getDefaultCharset()
	{
		if (StringUtils.isEmpty(defaultCharset))
		{
			defaultCharset = Charset.defaultCharset().name();
		}
		String charsetName = defaultCharset;
		assert( ! StringUtils.isEmpty(charsetName));

		// Strips the parenthesized description, so a stored "MS932(Win標準)" is returned as "MS932".
		charsetName = TokenUtil.firstToken(charsetName, "()");
		return charsetName;
	}

	public static boolean setDefaultCharset(String charsetName)
	{
		if ( ! isSupported(charsetName))
		{
			return false;
		}

		// 文字セットの名称リストへの登録も行う
		defaultCharset = charsetName;


		// 名前リストを走査
		int i = -1;
		if (!StringUtils.isEmpty(charsetName))
		{
			// Skips empty slots. As an example, "Shift_JIS" matches the entry "SJIS" because both
			// resolve to one Charset, so the list is left unchanged.
			for (i = 0; i < CHARSET_NAMES.length; i ++)
			{
				if (StringUtils.isEmpty(CHARSET_NAMES[i]))
				{
					continue;
				}
				// 登録されている名称が、当キャラ名称に互換である
				if (sameCharset(TokenUtil.firstToken(charsetName, "()"), TokenUtil.firstToken(CHARSET_NAMES[i], "()")))
				{
					break;
				}
			}
			// The loop ran past the end, so no entry matched, and -1 makes the name be added
			// below.
			if (i == CHARSET_NAMES.length)
				i = -1;
		}
		else
		{
			i = -1;
		}

		// 互換な名称がなければ、空き項目に登録する
		if (i < 0)
		{
			boolean flag = false;
			for (i = 0; i < CHARSET_NAMES.length; i ++)
			{
				if (StringUtils.isEmpty(CHARSET_NAMES[i]))
				{
					CHARSET_NAMES[i] = defaultCharset;
					flag = true;
					break;
				}
			}
			// 空き項目がなければ、最後の項目を書き換える
			if ( ! flag)
			{
				// Once both trailing slots are used, each further new name replaces the last
				// entry.
				CHARSET_NAMES[CHARSET_NAMES.length - 1] = defaultCharset;
			}
		}

		return true;
	}

	public static boolean isSupported(String name)
	{
		if (StringUtils.isEmpty(name))
			return false;

		Charset c = null;
		try
		{
			// Charset.forName throws for illegal or unsupported names, and that case is reported
			// as false.
			c = Charset.forName(TokenUtil.firstToken(name, "()"));
		}
		catch (Exception e)
		{
			return false;
		}

		if (c == null)
			return false;
		return true;
	}

	public static String getCharsetList()
	{
		return TokenUtil.joinIndexed(CHARSET_NAMES);
	}

	public static String[] getCharsetNames()
	{
		return CHARSET_NAMES;
	}

	public static String getCharsetName(int index)
	{
		if (0 <= index && index < CHARSET_NAMES.length)
		{
			return CHARSET_NAMES[index];
		}
		return null;
	}

	/**
	 * 表示用の文字セット名称（括弧内の説明付き）を、javaの文字セット名称に変換する。
	 *
	 * @param str String 表示用の文字セット名称
	 * @return String Java用の文字セット名称
	 */
	public static String toJavaName(String str)
	{
		return TokenUtil.firstToken(str, "()");
	}

	private static boolean sameCharset(String name1, String name2)
	{
		if (StringUtils.isEmpty(name1))
			return false;
		if (StringUtils.isEmpty(name2))
			return false;

		Charset c1 = null;
		try
		{
			c1 = Charset.forName(TokenUtil.firstToken(name1, "()"));
		}
		catch (Exception e)
		{
			return false;
		}
		if (c1 == null)
			return false;
		Charset c2 = null;
		try
		{
			c2 = Charset.forName(TokenUtil.firstToken(name2, "()"));
		}
		catch (Exception e)
		{
			return false;
		}
		if (c2 == null)
			return false;

		// Canonical names are compared, so different aliases of one charset count as the same.
		return c1.name().equals(c2.name());
	}

	//<><><><><><>< 内部情報 ><><><><><><>//
	/** デフォルトのキャラクタセット名称 */
	private static String defaultCharset = null;

	/** 表示用の文字セット名称のリスト（空き項目は追加登録用） */
	private static String[] CHARSET_NAMES =
	{
		"MS932(Win標準)", "JIS(漢字in/out)", "EUCJP(日本語EUC)",
		"UTF8(Mac/Linux)", "UTF16(UNICODE)", "SJIS", "", "",
	};
}
