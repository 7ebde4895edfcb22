/**
 * コマンドパラメータからフラグ [-H]、フラグ付き引数 [-Daa]、単独の引数を切り出す
 */

class CommandOption {
	/**
	 * The second character of the raw argument, upper-cased, or (char) 0 for a plain argument.
	 */
	private char flag;
	private String argument;
	/**
	 * True when the value was taken from the next raw argument, so the caller must skip that
	 * argument.
	 */
	private boolean separateValue;
	/**
	 * False only for a plain argument that starts with neither '-' nor '/'.
	 */
	private boolean flagged;

	private CommandOption(char flag, String argument, boolean separateValue,
			boolean flagged) {
		this.flag = flag;
		this.argument = argument;
		this.separateValue = separateValue;
		this.flagged = flagged;
	}

	/**
	 * Used for "-Xvalue" followed by a plain word; the word is not stored, and separateValue stays
	 * false, so the caller handles it as its own argument.
	 */
	private CommandOption(char flag, String argument, String rawNext) {
		this.flag = flag;
		this.argument = argument;
		this.separateValue = false;
		assert (!StringUtils.isEmpty(rawNext));
		this.flagged = true;
	}

	public final char getFlag() {
		return flag;
	}

	public final String getArgument() {
		return argument;
	}

	public final boolean isSeparateValue() {
		return separateValue;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public static CommandOption parse(String[] rawArgs, int rawIndex) {
		// An empty array or a negative index gives null.
		if (StringUtils.allEmpty(rawArgs) || rawIndex < 0) {
			assert (!StringUtils.allEmpty(rawArgs) && rawIndex >= 0);
			return null;
		}
		if (rawIndex >= rawArgs.length) {
			return null;
		}

		// フラグが有るかどうか判断
		if (rawArgs[rawIndex].charAt(0) != '-'
				&& rawArgs[rawIndex].charAt(0) != '/') {
			// この引数には '-' も '/' のどちらかにも該当しない。この場合は、
			// この引数は単独の引数
			return new CommandOption((char) 0, rawArgs[rawIndex], false, false);
		}

		// A lone "-" or "/" has no character at index 1 and gives the flag (char) 0.
		char flag = rawArgs[rawIndex].length() < 2 ? 0 : Character.toUpperCase(rawArgs[rawIndex].charAt(1));

		// 引数が指定されているか判断
		if (rawArgs[rawIndex].length() > 2) {
			// この引数は "-AAA" フラグに引数が付属",または"/AAA"フラグに引数が 付属
			String arg = rawArgs[rawIndex].substring(2);
			// 次のrawargcが -, / で始まらない場合はこれも単独の引数
			if (rawIndex + 1 < rawArgs.length
					&& !StringUtils.isEmpty(rawArgs[rawIndex + 1])
					&& rawArgs[rawIndex + 1].charAt(0) != '-'
					&& rawArgs[rawIndex + 1].charAt(0) != '/') {
				return new CommandOption(flag, arg, rawArgs[rawIndex + 1]);
			}
			return new CommandOption(flag, arg, false, true);
		} else {
			// この引数は "-" or "/" フラグのみ、 次のrawargcが引数
			if (rawIndex + 1 < rawArgs.length
					&& !StringUtils.isEmpty(rawArgs[rawIndex + 1])
					&& rawArgs[rawIndex + 1].charAt(0) != '-'
					&& rawArgs[rawIndex + 1].charAt(0) != '/') {
				// For example, "-c" followed by "3" gives flag 'C', argument "3" and separateValue
				// true.
				return new CommandOption(flag, rawArgs[rawIndex + 1], true, true);
			}
			return new CommandOption(flag, null, false, true);
		}
	}
}
