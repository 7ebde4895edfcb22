/**
 * Combines the date fields of the GregorianDate base with an EraDate held in value. Every
 * constructor assigns value before clear, setDateTime or copyFrom runs, building it empty, copying
 * it from another instance, or making it from sGengou and nNen. Formatting may first run resolve
 * or ensureLoaded, then prints this date alone or as main(sub) beside a converted date.
 */
class JapaneseEraDate extends GregorianDate {
	private static boolean assertionsDisabled = !JapaneseEraDate.class.desiredAssertionStatus();

	public JapaneseEraDate() {
		super();
		value = new EraDate();
		clear();
	}

	public JapaneseEraDate(int year, int month, int day, double hours) {
		super();
		value = new EraDate();
		setDateTime(year, month, day, hours);
	}

	private JapaneseEraDate(JapaneseEraDate fromDate) {
		super();
		value = new EraDate(fromDate.value);
		if (value == null) {
			if (!assertionsDisabled && (value == null)) {
				throw new AssertionError();
			}
			value = new EraDate();
		}
		copyFrom(fromDate);
	}

	public JapaneseEraDate(GregorianDate fromDate) {
		super();
		value = new EraDate();
		if (value == null) {
			value = new EraDate();
		}
		copyFrom(fromDate);
	}

	public JapaneseEraDate(String sGengou, int nNen, int year, int month, int day, double hours) {
		super();
		value = new EraDate(sGengou, nNen);
		setDateTime(year, month, day, hours);
	}

	@Override
	public final CalendarType getCalendarType() {
		return CalendarType.DKkNENGOU;
	}

	/**
	 * inputCalndarTypeに対応する内部の表現形式を返す 旧暦→太陽暦 和暦→西暦 など
	 */
	@Override
	public final CalendarType getCurrentCalendarType() {
		return CalendarType.DKkGREGORIO;
	}

	@Override
	public final CalendarDate createCopy() {
		return new JapaneseEraDate(this);
	}

	@Override
	public final String formatWithFlags(int opt) {

		// 遅延サーチ
		{
			// For dates CalendarTable matches, a usable EraDate with year 0 first calls resolve,
			// and a nonzero year then calls ensureLoaded. The resolving flag keeps either call
			// from starting again while one is already running.
			if (CalendarTable.getInstance().matches(this)) {
				// 年度に有効な値がないとき →元号覚書で再遷
				if (!EraDate.isNullOrIncomplete(getValue()) && (getYear() == 0)) {
					if (!resolving) {
						resolving = true;
						resolve();
						resolving = false;
					}
				}

				if (getYear() != 0) {
					if (!resolving) {
						resolving = true;
						ensureLoaded();
						resolving = false;
					}
				}
			}
		}

		// 変換表示の指定がなければそのまま書式化
		if (!BitFlags.hasBit(opt, 65536) && !BitFlags.hasBit(opt, 131072)) {
			return formatWithEraYear(opt);
		}

		String main = "";
		String sub = "";

		// With bit 65536, main is this date and sub is its DKkSAKUBOU conversion formatted with
		// flag 8 removed. Otherwise bit 131072 is set: sub is this date without flag 8, and main
		// is the DKkKYUREKI conversion, in era-year form when bit 8 is set.
		if (BitFlags.hasBit(opt, 65536)) {
			CalendarDate tDate;
			if (BitFlags.hasBit(opt, 8)) {
				main = formatWithEraYear(opt);
			} else {
				main = formatBase(opt);
			}

			if ((tDate = CalendarConverter.convert(this, CalendarType.DKkSAKUBOU)) != null) {
				opt = BitFlags.withoutFlag8(opt);
				sub = tDate.formatBase(opt);
			}
		} else {
			int opt2 = BitFlags.withoutFlag8(opt);
			sub = formatBase(opt2);

			DateField tDate;
			if ((tDate = (DateField) (CalendarConverter.convert(this, CalendarType.DKkKYUREKI))) != null) {
				if (CalendarTable.getInstance().matches(this)) {
					tDate.ensureLoaded();
				}
				if (BitFlags.hasBit(opt, 8)) {
					main = tDate.formatWithEraYear(opt);
				} else {
					main = tDate.formatBase(opt2);
				}
			}
		}

		String ret;
		// For example, main "A" and sub "B" give "A(B)", and an empty sub gives main alone. A
		// failed DKkKYUREKI conversion leaves main empty, which gives "(B)".
		if (!StringUtils.isEmpty(sub)) {
			ret = "" + main + "(" + sub + ")";
		} else {
			ret = main;
		}
		return ret;
	}
}
