/**
 * Represents a lunar date that also carries an EraDate value; getCalendarType reports DKkKYUREKI
 * while getCurrentCalendarType reports DKkSAKUBOU. Most constructors create value before copying
 * or setting the date fields, but the era constructor sets the fields first. formatWithFlags first
 * resolves and loads the date when CalendarTable covers it, then formats it alone or paired with
 * its Gregorian or era form.
 */
class LunisolarDate extends LunarDate {
	public LunisolarDate () {
		this.value = new EraDate();
		clear();
	}

	public LunisolarDate (int y, int m, int d, double h) {
		value = new EraDate();
		setDateTime(y, m, d, h);
	}

	private LunisolarDate (LunisolarDate that) {
		// The copy gets its own EraDate built from that.value, or a fresh empty one when there is
		// none.
		if (that == null || that.value == null) {
			value = new EraDate();
		}
		else {
			value = new EraDate(that.value);
		}
		assign(that);
	}

	public LunisolarDate (LunarDate that) {
		this.value = new EraDate();
		assign(that);
	}

	public LunisolarDate (String eraName, int eraYear, int y, int m, int d, double h) {
		setDateTime(y, m, d, h);
		this.value = new EraDate(eraName, eraYear);
	}

	@Override
	public final CalendarDate createCopy () {
		return new LunisolarDate(this);
	}

	@Override
	public final CalendarType getCalendarType () {
		return CalendarType.DKkKYUREKI;
	}

	@Override
	public final CalendarType getCurrentCalendarType () {
		return CalendarType.DKkSAKUBOU;
	}

	@Override
	public final void assign (LunarDate that) {
		// Keeps value non-null before copyFrom, whichever constructor or caller reaches this
		// method.
		if (value == null) {
			this.value = new EraDate();
		}

		copyFrom(that);
	}

	@Override
	public final String formatWithFlags (int flags) {
		if (CalendarTable.getInstance().isWithinRange(this)) {
			// resolve runs only when the era value is complete but the year is still 0. The
			// resolving flag is set while resolve and ensureLoaded run, so a nested
			// formatWithFlags call on this object skips both steps.
			if (!EraDate.isNullOrIncomplete(getValue()) && getYear() == 0 && !resolving) {
				resolving = true;
				resolve();
				resolving = false;
			}
			if (getYear() != 0 && !resolving) {
				resolving = true;
				ensureLoaded();
				resolving = false;
			}
		}

		String thisStr, thatStr;

		// Flag 65536 puts this date first with the Gregorian date in parentheses. Flag 131072 puts
		// the era form first with this date in parentheses. Flag 8 picks formatWithEraYear for the
		// leading part.
		if (BitFlags.hasBit(flags, 65536) || BitFlags.hasBit(flags, 131072)) {
			thisStr = thatStr = "";
			if (BitFlags.hasBit(flags, 65536)) {
				thisStr =
					BitFlags.hasBit(flags, 8) ? formatWithEraYear(
						flags) : formatBase(flags);
				CalendarDate that1;

				if ((that1 = CalendarConverter.convert(this, CalendarType.DKkGREGORIO)) != null) {
					thatStr = that1.formatBase(BitFlags.withoutFlag8(flags));
				}
			}
			else {
				thatStr = formatBase(BitFlags.withoutFlag8(flags));

				DateField that1;

				// The era form comes from converting to DKkNENGOU and is loaded only when
				// CalendarTable covers this date.
				if ((that1 = (DateField)CalendarConverter.convert(this, CalendarType.DKkNENGOU)) != null) {
					if (CalendarTable.getInstance().isWithinRange(this)) {
						that1.ensureLoaded();
					}
					thisStr =
						BitFlags.hasBit(flags, 8) ? that1.formatWithEraYear(
							flags) : that1.formatBase(flags);
				}
			}

			if (!StringUtils.isEmpty(thatStr)) {
				thisStr += "(" + thatStr + ")";
			}

			return thisStr;
		}

		// Without either dual-format bit, the era-year form is always used, whatever flag 8 says.
		return formatWithEraYear(flags);
	}
}
