/**
 * Builds calendar date objects of several calendar types from a year, month and day (optionally an
 * era name and era year), and converts existing dates between types. build does the work: it picks
 * the calendar type, guessing it when DKkFUMEI is given and falling back to DKkGREGORIO. It then
 * constructs the matching date subclass, records mismatches as labels on a CalendarFlags and
 * stores the date there as its target. create calls build and returns that target, while convert
 * fills a missing month or day, hands off to a JapaneseDate converter, then zeroes the filled
 * fields again.
 */
class CalendarConverter {

  static {
    // Runs once when the class is loaded; the constructed CalendarFlags is not kept.
    new CalendarFlags();
  }

  // 引数の暦種別で、指定された日付の暦日付オブジェクトを生成して返す。
  // Flagsには生成されたオブジェクトと、補正やエラー情報が格納される。
  // 暦種別にDKkFUMEIを指定すると、暦種別は自動的に判別される。


  public static CalendarDate create(int year, int month, int day, CalendarType calendarType) {
    // No flags, no era name, era year 0 and hours 0 are passed, so with DKkFUMEI the type can only
    // be guessed from the year.
    CalendarFlags flags = build(null, null, 0, year, month, day, 0, calendarType);
    return flags.getTarget();
  }


  // 日付オブジェクトは、フラグに格納されて返される。


  public static CalendarFlags build(
          CalendarFlags flags,
          String eraName, int eraYear,
          int year, int month, int day,
          double hours,
          CalendarType typeRequired) {

    // A caller may pass its own flags to collect labels; otherwise a fresh one is made and
    // returned.
    if (flags == null) {
      flags = new CalendarFlags();
    }
    assert flags != null;

    int y = year;
    int m = month;
    int d = day;


    // FUMEIの場合は、代表年または元号から暦種別を判定する
    CalendarType calendarType = typeRequired;
    // During detection a nonzero year wins over the era name; only year 0 falls back to the era
    // name and era year.
    if (typeRequired == CalendarType.DKkFUMEI) {
      if (y != 0) {
        calendarType = EraNames.typeOfDate(y);
      } else {
        calendarType = EraNames.typeOfName(eraName, eraYear);
      }

      // 判定できなかった場合はグレゴリオ暦とみなす
      if (calendarType == CalendarType.DKkFUMEI) {
        calendarType = CalendarType.DKkGREGORIO;
      }
    }
    CalendarDate dateObj = null;

    switch (calendarType) {
      case DKkYURIUS_GREGORIO:
        dateObj = new DualCalendarDate(y, m, d, hours);
        break;

      case DKkGREGORIO:
      case DKkNENGOU: {
        // resolve() returning 0 means the era year could not be mapped to a year. A mismatch is
        // labelled only for a positive input year, so year 0 simply takes its year from the era.
        if (!StringUtils.isEmpty(eraName)) {
          JapaneseEraDate tmpObj = new JapaneseEraDate(eraName, eraYear, y, m, d, hours);
          if (tmpObj.resolve() == 0) {
            flags.setLabel("元号年度の値が異常(元号年度を代表年に変換できない) : " + stringOf(tmpObj));
          } else if (tmpObj.getYear() != year && y > 0) {
            // 元号と代表年の数値と不一致なので、Labelをセットする
            flags.setLabel("元号年度と代表年値の値が一致しない) : " + stringOf(tmpObj) + " : inp=" + y + "年" + m + "月" + d + "日");
          }
          // The year flag is cleared whenever the era gave a nonzero year, even after a mismatch
          // label.
          if (tmpObj.getYear() != 0)
            flags.clearYear();
          dateObj = tmpObj;
        } else {
          // Only DKkNENGOU with a nonzero supported year tries an era date; DKkGREGORIO or an
          // unsupported year ends as a GregorianDate.
          if (y != 0 && CalendarTable.getInstance().isSupportedYear(y) && calendarType == CalendarType.DKkNENGOU) {
            JapaneseEraDate tmpObj = new JapaneseEraDate(y, m, d, hours);
            // On a null result the label is set but the era date is still used; success clears the
            // gap and none flags.
            if (tmpObj.ensureLoaded() == null) {
              flags.setLabel("元号年度の値が異常(代表年を元号年度に変換できない) : " + formatDate(tmpObj, 262205));
            } else {
              flags.clearGap();
              flags.clearNone();
            }
            dateObj = tmpObj;
          }

          // 元号年度の日付が作れなかった場合はグレゴリオ暦の日付とする
          if (dateObj == null)
            dateObj = new GregorianDate(y, m, d, hours);
        }
        break;
      }
      case DKkYURIUS:
        dateObj = new JulianDate(y, m, d, hours);
        break;
      case DKkWAREKI:
        dateObj = new HybridDate(y, m, d, hours);
        break;
      case DKkKYUREKI:
      case DKkSAKUBOU:
        // 元号が指定されていない場合は、代表年から生成する
        if (StringUtils.isEmpty(eraName)) {
          // Same pattern as the era branch: only DKkKYUREKI with a supported nonzero year yields a
          // LunisolarDate, otherwise a LunarDate.
          if (y != 0 && CalendarTable.getInstance().isSupportedYear(y) && calendarType == CalendarType.DKkKYUREKI) {
            LunisolarDate tmpObj = new LunisolarDate(y, m, d, hours);
            if (tmpObj.ensureLoaded() == null) {
              flags.setLabel("元号年度の値が異常(代表年を元号年度に変換できない) : " + formatDate(tmpObj, 262205));
            } else {
              flags.clearGap();
              flags.clearNone();

            }
            dateObj = tmpObj;
          }
          if (dateObj == null)
            dateObj = new LunarDate(y, m, d, hours);
        } else {
          LunisolarDate tmpObj = new LunisolarDate(eraName, eraYear, y, m, d, hours);
          if (tmpObj.resolve() == 0) {
            flags.setLabel("元号年度の値が異常(元号年度を旧暦代表年に変換できない) : " + stringOf(tmpObj) + " : " + y + "年" + m + "月" + d + "日" +" "+tmpObj.formatShort());
          } else if (tmpObj.getYear() != y && y > 0) {

            // 天武の期間(672～686年)で代表年が1年ずれている場合は、補正して再判定する
            boolean yearAccepted = false;
            // For era "天武" and years 672 to 686, an off-by-one year is shifted onto the date. It
            // is accepted if the era year equals year minus 672 or minus 673. Example: input 680,
            // resolved 679, diff 1, year becomes 680, accepted when era year is 8 or 7.
            if(y>=672 && y<=686 && "天武".equals(eraName) && Math.abs(tmpObj.getYear()-y)==1) {
              int diff = y-tmpObj.getYear();
              tmpObj.addYears(diff);
              if(tmpObj.getYear()-672 == tmpObj.getEraYear()|| tmpObj.getYear()-672-1 == tmpObj.getEraYear())
                yearAccepted = true;

            }
            if(!yearAccepted)
              // 元号と旧暦代表年の数値と不一致なので、Labelをセットする
              flags.setLabel("元号年度と旧暦代表年値の値が一致しない) : " + stringOf(tmpObj) + " : inpYear=" + y + "年" + m + "月" + d + "日");
          }

          if (tmpObj.getYear() != 0)
            flags.clearYear();
          dateObj = tmpObj;
        }
        break;
      default:
        flags.setLabel("暦の種類が正しくない : " + EraNames.nameOfType(calendarType) + " " + y + "年" + m + "月" + d + "日 ");
        assert calendarType == CalendarType.DKkFUMEI : "暦タイプは定義済の値を指定すること。よく判らない場合は、\"DKkFUMEI\"を指定する";

        dateObj = null;
        break;
    }
    // Hours are applied after construction, and initFlags runs only once the target is stored.
    dateObj.setHours(hours);
    flags.setTarget(dateObj);
    flags.initFlags();

    return flags;
  }


  public static CalendarDate copy(CalendarDate srcObj) {
    if (srcObj == null)
      return null;

    return srcObj.createCopy();
  }

  // 指定された日付、暦種別から、指定されたtypeRequiredの暦日付オブジェクトを作成して返す。
  // 月日が欠けている場合は仮の月日で補完して変換し、変換後に月日を0に戻す。

  public static CalendarDate convert(CalendarDate srcObj, CalendarType typeRequired) {
    CalendarDate dstObj = null;

    // null なら 変換前も後もnull
    if (isNullOrEmpty(srcObj))
      return null;

    // DKkKYUREKI,DKkNENGOU はそれぞれDKkSAKUBOU,DKkGREGORIOに正規化される
    assert EraNames.normalizeType(CalendarType.DKkKYUREKI) == CalendarType.DKkSAKUBOU;
    assert EraNames.normalizeType(CalendarType.DKkNENGOU) == CalendarType.DKkGREGORIO;

    // 正規化した暦種別が同じなら、変換せずコピーを返す
    if (EraNames.normalizeType(typeRequired) == srcObj.getCurrentCalendarType()) {
      return srcObj.createCopy();
    }

    // 月日の補完
    int mup = 0, dup = 0;
    // For an incomplete date, year 0 gives null. Month 0 becomes June 15 and day 0 becomes 15.
    // Example: 1600/0/0 converts as 1600/6/15 and the result's month and day are reset to 0.
    if (!isValidDate(srcObj)) {
      if (srcObj.getYear() == 0)
        return null;
      // The fill-in is done on the copy returned by createCopy, and the source object itself is
      // never modified.
      srcObj = srcObj.createCopy();
      if (srcObj == null)
        return null;

      if (srcObj.getMonth() == 0) {
        srcObj.setMonth(6);
        srcObj.setDay(15);
        mup = dup = 1;
      } else if (srcObj.getDay() == 0) {
        srcObj.setDay(15);
        dup = 1;
      }
      // 朔望暦が絡み、範囲外の場合は年だけで生成し直す
      if (!CalendarTable.getInstance().isWithinRange(srcObj)
              && (srcObj.getCurrentCalendarType() == CalendarType.DKkSAKUBOU || EraNames.normalizeType(typeRequired) == CalendarType.DKkSAKUBOU))
        return create(srcObj.getYear(), 0, 0, typeRequired);

      // A date still invalid after filling cannot be converted, so null is returned.
      if (!srcObj.isValid()) {
        // 補正しても有効にならない
        if (srcObj.getCurrentCalendarType() == CalendarType.DKkSAKUBOU)
          CalendarTable.getInstance().isWithinRange(srcObj);

        return null;
      }
    }

    // Any type not listed, such as DKkFUMEI, leaves the result null.
    switch (typeRequired) {
      case DKkYURIUS_GREGORIO:
        dstObj = JapaneseDate.toYgdate(srcObj);
        break;
      case DKkGREGORIO:
        dstObj = JapaneseDate.toGdate2(srcObj);
        break;
      case DKkNENGOU:
        dstObj = JapaneseDate.toNdate2(srcObj);
        break;
      case DKkYURIUS:
        dstObj = JapaneseDate.toYdate2(srcObj);
        break;
      case DKkWAREKI:
        dstObj = JapaneseDate.toWdate2(srcObj);
        break;
      case DKkSAKUBOU:
        dstObj = JapaneseDate.toSdate2(srcObj);
        break;
      case DKkKYUREKI:
        dstObj = JapaneseDate.toKdate2(srcObj);

        break;
      default:
        break;
    }

    // 補完した月日を元に戻す
    if (dstObj != null) {
      if (mup != 0) {
        dstObj.setMonth(0);
        dstObj.setDay(0);
      } else if (dup != 0) {
        dstObj.setDay(0);
      }
    }

    return dstObj;
  }


  /**
   * Null prints as "0" so the label messages never fail on a missing date.
   */
  private static String stringOf(CalendarDate obj) {
    return (obj == null) ? "0" : obj.toString();
  }

  public static String formatDate(CalendarDate obj, int flags) {
    return (obj == null) ? "0" : obj.formatWithFlags(flags);
  }

  public static boolean isNullOrEmpty(CalendarDate obj) {
    if (obj == null)
      return true;

    return obj.isEmpty();
  }


  /**
   * Null or empty dates are invalid without calling isValid.
   */
  public static boolean isValidDate(CalendarDate obj) {
    if (isNullOrEmpty(obj))
      return false;

    return obj.isValid();
  }

  /**
   * A null date reports year, month and day all as abnormal.
   */
  public static String dateInfo(CalendarDate obj) {
    if (obj == null)
      return "年が異常・月が異常・日が異常";

    return obj.describeAbnormal();
  }
}
