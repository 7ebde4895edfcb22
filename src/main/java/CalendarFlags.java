/**
 * Holds a bit set describing a target date being edited: bits 0x01, 0x02 and 0x04 are set by the
 * public mark methods, 0x08 by setLabel, and 0x10 to 0x200 record which parts of the target are
 * zero or empty. Callers set the target, then call initFlags to derive the part bits from it, and
 * may clear single bits afterwards. toString dumps the formatted target with each bit as 0 or 1,
 * plus the label. Bits are only OR-ed in, or subtracted when present, so no operation disturbs
 * another bit.
 */
class CalendarFlags {

	/** CalendarDateへの参照
	 */
	private CalendarDate target = null;

	/** フラグ値
	 */
	private int flags = 0;

	public CalendarFlags() { }

	///////////////////////////////////////////////////////////////////////////

	/** 編集済日付の取得
	 */
	public final CalendarDate getTarget() {
		return target;
	}

	/** 編集済日付の設定
	 */
	public final void setTarget(CalendarDate target) {
		this.target = target;
	}

	/** 不定フラグを立てる
	 */
	public final void markUnknown() {
		flags |= 0x01;
	}

	/** より小さいフラグを立てる
	 */
	public final void markLessThan() {
		flags |= 0x04;
	}

	/** より大きいフラグを立てる
	 */
	public final void markGreaterThan() {
		flags |= 0x02;
	}

	private boolean isYear() {
		return (flags & 0x10) != 0;
	}

	private boolean isMonth() {
		return (flags & 0x20) != 0;
	}

	private boolean isDay() {
		return (flags & 0x40) != 0;
	}

	private boolean isGap() {
		return (flags & 0x100) != 0;
	}

	private boolean isNone() {
		return (flags & 0x80) != 0;
	}

	private void markYear() {
		flags |= 0x10;
	}

	private void markMonth() {
		flags |= 0x20;
	}

	private void markDay() {
		flags |= 0x40;
	}

	private void markFraction() {
		flags |= 0x200;
	}

	/** スペース
	 */
	private void markGapFlag() {
		flags |= 0x100;
	}

	/** 空
	 */
	private void markNoneFlag() {
		flags |= 0x80;
	}

	/** 全ての未設定フラグを立て、フラグ値を返す
	 */
	public final int markAll() {
		markYear();
		markMonth();
		markDay();
		markFraction();
		markGapFlag();
		markNoneFlag();
		// Bits already set are kept, including the 0x01 to 0x08 markers, so the result is 0x3F0
		// combined with whatever was set before.
		return flags;
	}

	/** 内部編集用フラグの初期化
	 */
	public final void initFlags() {
		DateField lu;
		// With no target, every part counts as missing.
		if (target == null) {
			markAll();
			return;
		}
		// Bits are only added here and never removed, so calling initFlags again after changing
		// the target keeps the bits from the earlier target; the clear methods undo single bits.
		if (target.getYear() == 0) {
			markYear();
		}
		if (target.getMonth() == 0) {
			markMonth();
		}
		if (target.getDay() == 0) {
			markDay();
		}
		// Zero hours sets the 0x200 bit, which toString does not print.
		if (target.getHours() == 0) {
			markFraction();
		}
		if (target instanceof DateField) {
			lu = (DateField) target;
			if (StringUtils.isEmpty(lu.getEraName())) {
				markGapFlag();
			}
			if (lu.getEraYear() == 0) {
				markNoneFlag();
			}
		} else {
			// Dates without era data always count as having no era name and no era year.
			markGapFlag();
			markNoneFlag();
		}
	}

	/** 年のフラグを取り消す
	 */
	public final void clearYear() {
		if (isYear()) {
			// Subtracting only when the bit is set keeps the value from borrowing into
			// neighbouring bits.
			flags -= 0x10;
		}
	}

	/** 月のフラグを取り消す
	 */
	public final void clearMonth() {
		if (isMonth()) {
			flags -= 0x20;
		}
	}

	/** 日のフラグを取り消す
	 */
	public final void clearDay() {
		if (isDay()) {
			flags -= 0x40;
		}
	}

	/** 小数時のフラグを取り消す
	 */
	public final void clearFraction() {
		boolean isFraction = (flags & 0x200) != 0;
		if (isFraction) {
			flags -= 0x200;
		}
	}

	/** 空のフラグを取り消す
	 */
	public final void clearGap() {
		if (isGap()) {
			flags -= 0x100;
		}
	}

	/** 空のフラグを取り消す
	 */
	public final void clearNone() {
		if (isNone()) {
			flags -= 0x80;
		}
	}

	/** 付加文字列
	 */
	private String label = "";
	/** 付加文字列を設定し、フラグを立てる
	 */
	public final void setLabel(String label) {
		// The 0x08 bit is set even when the label is an empty string.
		assert label != null;
		this.label = label;
		flags |= 0x08;
	}

	///////////////////////////////////////////////////////////////////////////
	/// 文字列化

	@Override
	public String toString() {
		String s;
		s = CalendarConverter.formatDate(target, 273917);
		s += " ?:" + ((flags & 0x01) != 0 ? 1 : 0);
		s += " >:" + ((flags & 0x02) != 0 ? 1 : 0);
		s += " <:" + ((flags & 0x04) != 0 ? 1 : 0);
		s += " x:" + ((flags & 0x08) != 0 ? 1 : 0);
		s += " g:" + (isGap() ? 1 : 0);
		s += " n:" + (isNone() ? 1 : 0);
		s += " y:" + (isYear() ? 1 : 0);
		s += " m:" + (isMonth() ? 1 : 0);
		s += " d:" + (isDay() ? 1 : 0);
		// The label is empty unless setLabel was called, which leaves a trailing space.
		s += " " + label;
		return s;
	}

}
