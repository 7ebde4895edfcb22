/**
 * Extends a calendar date with optional era data (an EraDate) and decides, per call, whether the
 * date is printed with era names and with a converted calendar in parentheses. formatWithFlags
 * chooses era use from the current calendar type, flag bits 0x800 and 0x1000 and the Gregorian
 * adoption year, and loads era data on demand through ensureLoaded; formatWithEraYear puts the era
 * year in front of the date. The static resolving and fetching flags are shared by every instance
 * and keep conversion and loading from re-entering each other. resolve works the other way,
 * turning the stored era name and era year into a calendar year.
 */
abstract class DateField extends CalendarDate {

	protected EraDate value;

	public final EraDate getValue() {
		return value;
	}

	public final String getEraName() {
		// Null when no era data is held; CalendarFlags treats an empty name as its 0x100 state.
		if (value == null) return null;
		return value.getFirstEraName();
	}

	/**
	 * With no era data the era year reads as 0, which CalendarFlags treats as the "none" state.
	 */
	public final int getEraYear() {
		if (value == null) return 0;
		return value.getFirstYear();
	}

	/** 和暦をコピー
	 */
	protected final void copyFrom(DateField lu) {
		// The base fields are copied first; a null source then empties the era data but keeps the
		// EraDate object.
		super.copyFrom(lu);
		if (lu == null) {
			if (value != null) {
				value.clear();
			}
		} else {
			// When this date has no EraDate yet, a fresh one is created, and the copy stops there
			// if the source's era data is missing, empty or has no first era name, which leaves an
			// empty EraDate; if this date already had one, setFrom runs with whatever the source
			// holds.
			if (value == null) {
				value = new EraDate();
				if (lu.value==null || lu.value.size() <= 0 || StringUtils.isEmpty(lu.value.getEraNameAt(0))) {
					/// コピー元の和暦が空
					return;
				}
			}
			value.setFrom(lu.value);
		}
	}

	/** 他のオブジェクトをコピー
	 */
	@Override
	protected final void copyFrom(CalendarDate date) {
		// Only DateField sources carry era data, so copying from any other date clears ours and no
		// stale era name remains.
		if (date instanceof DateField) {
			copyFrom((DateField) date);
		} else {
			super.copyFrom(date);
			if (value != null) {
				value.clear();
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////

	/** 指定年の和暦を返す
	 */
	public final int elementAt(int year) {
		// Needs era data to be present; with value null this throws NullPointerException.
		return value.shiftYears(year);
	}

	///////////////////////////////////////////////////////////////////////////

	/** 日付のクリア
	 */
	@Override
	public final void clear() {
		// Uses the same base copy with a null source that copyFrom(DateField) performs for a null
		// argument, then empties the era data.
		super.copyFrom(null);
		if (value != null) {
			value.clear();
		}
	}

	/** 日付の空判定
	 */
	@Override
	public boolean isEmpty() {
		// A date counts as empty only when its era data is missing or incomplete and the base date
		// is also empty.
		if (EraDate.isNullOrIncomplete(value) && super.isEmpty()) {
			return true;
		}
		return false;
	}

	///////////////////////////////////////////////////////////////////////////

	/** 和暦年を付加して日付を書式化する
	 */
	public final String formatWithEraYear(int flags) {
		// The base text uses the caller's bits with the one removed by BitFlags.withoutFlag8, plus
		// 4, plus 0x8000 when the current calendar is Gregorian.
		int yearFlags = BitFlags.withoutFlag8(flags) | 4;
		if (getCurrentCalendarType() == CalendarType.DKkGREGORIO) yearFlags |= 0x8000;
		String s = formatBase(yearFlags);
		if (BitFlags.hasBit(flags, 8) == false) return s;

		// Needs value to be non-null; the era year text is formatted for this date's year with the
		// same adjusted bits.
		String yearString = value.format(yearFlags, getYear());
		// Without era year text, the result is "?" when the base text is empty or starts with '?',
		// and otherwise the base text alone.
		if (StringUtils.isEmpty(yearString)) {
			if (StringUtils.isEmpty(s) || s.charAt(0) == '?') {
				return "?";
			}
			return s;
		}
		// Unusable base text is rebuilt with formatShort or formatLong; when bits 1 and 2 are both
		// set the long form wins because it is assigned last, and with neither bit the era year
		// stands alone.
		if (StringUtils.isEmpty(s) || s.charAt(0) == '?') {
			s = "";
			if ((yearFlags & 1) != 0) {
				s = formatShort();
			}
			if ((yearFlags & 2) != 0) {
				s = formatLong();
			}
		}
		return yearString + s;
	}

	/** {@link CalendarDate#toString()}のオーバーライド
	 *
	 */
	@Override
	public String toString() {
		// Only lunisolar and Japanese-era subclasses with complete era data use the flagged
		// format; every other case falls back to the base string.
		if (EraDate.isNullOrIncomplete(value)
		 || (!(this instanceof LunisolarDate) && !(this instanceof JapaneseEraDate))) {
			return super.toString();
		}
		return formatWithFlags(262204);
	}

	/** {@link CalendarDate#toFullString()}のオーバーライド
	 *
	 */
	@Override
	public final String toFullString() {
		if (EraDate.isNullOrIncomplete(value)
		 || (!(this instanceof LunisolarDate) && !(this instanceof JapaneseEraDate))) {
			return super.formatWithFlags(272440);
		}
		return formatWithFlags(272444);
	}

	///////////////////////////////////////////////////////////////////////////
	/// 以下は和暦設定時のみの処理

	/** 相互変換したリトライ抑止のためtrueに設定
	 */
	static boolean resolving = false;

	/** 日付のフラグフォーマット
	 */
	@Override
	public String formatWithFlags(int flags) {
		// Era use is decided in two separate branches, one for a current calendar of SAKUBOU and
		// one for a declared calendar of NENGOU; under any other type it stays false.
		boolean usesEra = false;
		if (CalendarType.DKkSAKUBOU == getCurrentCalendarType()) {
			// With 0x1000, era names apply only to years before the Gregorian adoption year that
			// the table supports; missing era data is loaded when the year is non-zero and no
			// resolution is running, and resolving is set around ensureLoaded so nested formatting
			// during the load does not load again.
			if ((flags & 0x1000) != 0) {
				if (getYear() < CalendarEraBounds.getGregorianAdoptionYear()
				 && CalendarTable.getInstance().isSupportedYear(getYear())) {
					if (EraDate.isNullOrIncomplete(value) == false) {
						usesEra = true;
					} else if (getYear() != 0 && resolving == false) {
						/// 改暦期でかつ、サポート期間内
						resolving = true;
						ensureLoaded();
						resolving = false;
						usesEra = true;
					}
				}
			} else if ((flags & 0x800) != 0) {
				// With 0x800 the adoption year is not checked, only table support.
				if (EraDate.isNullOrIncomplete(value) == false) {
					usesEra = true;
				} else if (getYear() != 0 && resolving == false) {
					if (CalendarTable.getInstance().isSupportedYear(getYear())) {
						resolving = true;
						ensureLoaded();
						resolving = false;
						usesEra = true;
					}
				}
			} else {
				// With neither bit, only era data already held is used, and only for KYUREKI dates
				// before adoption.
				if (getYear() < CalendarEraBounds.getGregorianAdoptionYear()
				 && CalendarType.DKkKYUREKI == getCalendarType() && EraDate.isNullOrIncomplete(value) == false) {
					usesEra = true;
				}
			}
		} else if (CalendarType.DKkNENGOU == getCalendarType()) {
			if ((flags & 0x1000) != 0) {
				// Mirrors the SAKUBOU branch with the year test reversed: era names apply from the
				// adoption year onward.
				if (getYear() >= CalendarEraBounds.getGregorianAdoptionYear()) {
					if (EraDate.isNullOrIncomplete(value) == false) {
						usesEra = true;
					} else if (getYear() != 0 && resolving == false) {
						if (CalendarTable.getInstance().isSupportedYear(getYear())) {
							resolving = true;
							ensureLoaded();
							resolving = false;
							usesEra = true;
						}
					}
				}
			} else if ((flags & 0x800) != 0) {
				if (EraDate.isNullOrIncomplete(value) == false) {
					usesEra = true;
				} else if (getYear() != 0 && resolving == false) {
					if (CalendarTable.getInstance().isSupportedYear(getYear())) {
						resolving = true;
						ensureLoaded();
						resolving = false;
						usesEra = true;
					}
				}
			} else {
				if (getYear() >= CalendarEraBounds.getGregorianAdoptionYear()
				 && EraDate.isNullOrIncomplete(value) == false) {
					usesEra = true;
				}
			}
		}
		// ensureLoaded can return without setting value, and the branches above set usesEra even
		// then, so era use is checked again here.
		if (EraDate.isNullOrIncomplete(value)) {
			usesEra = false;
		}
		// Decorated output is built when either conversion bit is set or era names apply to a
		// KYUREKI or NENGOU date; otherwise the plain base format is returned at the end.
		if ((flags & 0x10000) != 0
		 || (flags & 0x20000) != 0
		 || (usesEra == true && (CalendarType.DKkKYUREKI == getCalendarType() || CalendarType.DKkNENGOU == getCalendarType()))) {
			flags |= 4;
			String s;
			// For 0x20000 the 8 bit is dropped from the primary text.
			if ((flags & 0x20000) != 0) {
				if ((flags & 8) != 0) {
					flags -= 8;
				}
				s = formatBase(flags);
			} else if (usesEra == true && this instanceof DateField && value != null) {
				if ((flags & 8) != 0) {
					s = formatWithEraYear(flags);
				} else {
					s = formatBase(flags);
				}
			} else {
				s = formatBase(flags);
			}

			/// 換算した暦を（）で併記
			if ((flags & 0x10000) != 0
			 || (flags & 0x20000) != 0) {
				// 0x10000 appends the converted date in parentheses after the primary text, and
				// 0x20000 puts the converted date first with the primary text in parentheses; the
				// conversion target is Gregorian when the current calendar is SAKUBOU and SAKUBOU
				// otherwise.
				if ((flags & 0x10000) != 0) {
					flags -= 0x10000;
				}
				if (CalendarType.DKkSAKUBOU == getCurrentCalendarType()) {
					if ((flags & 0x800) != 0) {
						flags -= 0x800;
					}
					DateField converted;
					// Conversion can return null, and then the primary text is returned unchanged.
					converted = (DateField) CalendarConverter.convert(this, CalendarType.DKkGREGORIO);
					if (converted != null) {
						if ((flags & 0x20000) != 0) {
							int innerFlags = flags - 0x20000;
							String convertedString;
							if ((innerFlags & 0x800) != 0 && resolving == false) {
								resolving = true;
								ensureLoaded();
								resolving = false;
								assert value != null;
								if ((innerFlags & 8) != 0) {
									convertedString = converted.formatWithEraYear(innerFlags);
								} else {
									convertedString = converted.formatBase(innerFlags);
								}
							} else {
								convertedString = converted.formatBase(innerFlags | 8);
							}
							if (StringUtils.isEmpty(s) == false) {
								s = convertedString + "(" + s + ")";
							} else {
								s = convertedString;
							}
						} else {
							if ((flags & 8) != 0) {
								flags -= 8;
							}
							s += "(" + converted.formatBase(flags) + ")";
						}
					}
				} else {
					DateField converted;
					converted = (DateField) CalendarConverter.convert(this, CalendarType.DKkSAKUBOU);
					if (converted != null) {
						if ((flags & 0x800) != 0 && resolving == false) {
							resolving = true;
							converted.ensureLoaded();
							resolving = false;
						} else if ((flags & 0x1000) != 0 && resolving== false
						 && converted.getYear() < CalendarEraBounds.getGregorianAdoptionYear()
						 && CalendarTable.getInstance().isSupportedYear(converted.getYear())) {
							resolving = true;
							converted.ensureLoaded();
							resolving = false;
						}
						// The load bits are removed before formatting the converted date, and
						// innerFlags also drops 0x20000; since 0x10000 was removed above, the
						// recursive formatWithFlags call cannot add another parenthesised date.
						if ((flags & 0x800) != 0) {
							flags -= 0x800;
						}
						if ((flags & 0x1000) != 0) {
							flags -= 0x1000;
						}
						if ((flags & 0x20000) != 0) {
							int innerFlags = (flags - 0x20000) | 8;
							// When the primary text is empty, s stays empty and the converted date
							// is not shown.
							if (StringUtils.isEmpty(s) == false) {
								s = converted.formatWithFlags(innerFlags) + "(" + s + ")";
							}
						} else {
							if ((flags & 8) != 0) {
								flags -= 8;
							}
							s += "(" + converted.formatBase(flags) + ")";
						}
					}
				}
			}
			return s;
		}
		return formatBase(flags);
	}

	//////////////////////////////////////////////////////////////////////////
	/// 以下は和暦設定時のみの処理

	/** 和暦文字列から西暦に解決する
	 *
	 */
	public final int resolve() {
		/// 和暦文字列から西暦を求める
		String name = value.getFirstEraName();
		int nengo = value.getFirstYear();
		int foundYear;
		// Registry results below 100 count as failure: 0 is returned and the year is left
		// unchanged.
		foundYear = EraRegistry.getInstance().yearOf(name, nengo);
		if (foundYear < 100) {
			return 0;
		}

		setYear(foundYear);
		return foundYear;
	}

	/** 再入抑止用フラグ
	 */
	private static boolean fetching = false;

	/** 和暦情報を取得して設定する
	 */
	public final EraDate ensureLoaded() {
		// Callers must ensure a non-zero year, or the assertion fails when assertions are enabled.
		assert getYear() != 0 : ""+formatWithFlags(272445);
		/// 相互変換中の再入時は取得しない
		if (fetching && resolving) {
			return null;
		}
		fetching = true;

		EraRegistry reg = EraRegistry.getInstance();
		EraDate every;
		every = reg.buildEraCounts(this, 1);
		// On failure the existing era data is kept, and fetching is reset so later calls can try
		// again.
		if (every == null) {
			/// 取得できない場合
			fetching = false;
			return null;
		}

		// value holds a new EraDate built from the registry result, while the registry's own
		// object is what gets returned.
		value = new EraDate(every);
		fetching = false;
		return every;
	}

}
