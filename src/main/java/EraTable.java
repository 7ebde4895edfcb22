/*
 * Holds an array of era entries and answers questions about them: finding an era by name, working
 * out the last day of each era, and listing the eras whose dates match a target date. Name lookups
 * all pass through findIndex, which findEra, startYearOf, getStartYear and yearOf build on.
 * findIndex records each hit in lastIndex, so the next search starts near the previous one.
 * getEndDate takes an era's end from the start of the next era, uses fixed bounds for eras from
 * Showa onward, and patches a few known eras by hand. findErasFor tests each era's start and end
 * against the target's range, and buildEraCounts folds that list into an EraDate.
 */
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 元号表を保持するクラス
 */
class EraTable {

    /**
     * May end in null slots, which size() leaves out; getEra indexes the array directly, so an
     * index at or past the array length throws.
     */
    private EraEntry[] eras; // 元号データ配列(日本)
    /**
     * Written by every successful findIndex, so lookups change this shared state; the next search
     * begins two entries before it.
     */
    private short lastIndex = 0; // 前回有効な結果を返したindex
    

    public EraTable(EraEntry[] eras) {
        this.eras = eras;
    }


    public int size() {
        
        int i;
        // Scans back from the end for the last non-null slot and returns its index plus one; the
        // scan stops at index 0, so a non-empty array always counts at least one entry.
        for (i = eras.length - 1; i > 0; i--) {
            if (eras[i] != null) {
                break;
            }
        }

        return i + 1;
    }
    
    
    public EraEntry getEra(int i) {
        return eras[i];
    }


    public String getEraName(int i) {
        return getEra(i).getEraName();
    }
    
    
    public LunarDate getStartDate(int i) {
        return getEra(i).getStartDate();
    }
    
    
    // 指定した添字の元号の終了日を返す
    public LunarDate getEndDate(int i) {

        LunarDate endDate = null;
        EraEntry thisEntry = getEra(i);

        if (thisEntry == null) {
            return null;
        }

        assert thisEntry.getStartCalendar() == CalendarType.DKkSAKUBOU
                : "最初に旧暦年月日に変換しているはず";

        String thisEra = thisEntry.getEraName();

        // Eras from Showa onward end on fixed bounds instead of the next era's start; a later era
        // name reaching here with none of these names returns null.
        if (thisEntry.getStartYear() >= CalendarEraBounds.getShowaStartYear()) {

            // Showa ends on the bound from CalendarEraBounds, Heisei on the calendar table's
            // maximum date, and the entry named 未来 on month 12, day 29 of the year after the
            // table's last year.
            if (thisEra.equals("昭和")) {
                endDate = CalendarEraBounds.getShowaEndDate();
            }
            else if (thisEra.equals("平成")) {
                endDate = new LunarDate(CalendarTable.getMaxDate());
            }
            else if (thisEra.equals("未来")) {
                endDate = new LunarDate(CalendarTable.getMaxYear() + 1, 12, 29);
            }

            assert endDate != null : "多分、平成の後の元号が定義されていない";
            
            return endDate;

        }

        // Every other era ends relative to the next era named in its own entry; if that name
        // cannot be found, the result is null.
        EraEntry nextEntry = findEra(thisEntry.getNextEraName());
        if (nextEntry == null) {
            return null;
        }
        assert nextEntry.getStartCalendar() == CalendarType.DKkSAKUBOU
                : "最初に旧暦年月日に変換しているはず";

        // A start day of 0 marks a change day that is not known, so day 29 is used instead. The
        // year is the next era's start year plus getNextYear() minus one, e.g. 1182 + 2 - 1 = 1183
        // for 治承 followed by 寿永.
        if (nextEntry.getStartDay() == 0) {
            endDate = new LunarDate(nextEntry.getStartYear()
                                          + thisEntry.getNextYear() - 1,
                                          nextEntry.getStartMonth(),
                                          29);

            assert nextEntry.getStartYear() 
                                 == 1372 && nextEntry.getStartMonth() == 4
                           : "次元号は、文中1年4月0日改元 : 改元日が不明の唯一の例の筈　("
                           + thisEntry.getStartYear() + "."
                           + thisEntry.getStartMonth() + "."
                           + thisEntry.getStartDay() + ")"
                           + " (" + nextEntry.getStartYear() + "."
                           + nextEntry.getStartMonth() + "."
                           + nextEntry.getStartDay() + ")";

        } else {
            endDate = new LunarDate(nextEntry.getStartYear()
                                       + thisEntry.getNextYear() - 1,
                          nextEntry.getStartMonth(),
                          nextEntry.getStartDay());
        }


        // 弘文 is set to the last day of 672, whatever date was computed above.
        if (thisEntry.getStartYear() == 672 && "弘文".equals(thisEntry.getEraName())) {

            assert thisEntry.getNextYear() == 1 || thisEntry.getNextYear() == 0
                    : "getEndInd(): 次ぎの年度が異常" + thisEntry.getNextYear()
                    + " : " + thisEntry.toString();

            endDate.setYear(672);
            endDate.setMonth(12);
            endDate.setDay(29);

        }
        else if (thisEntry.getNextYear() == 0) {

            // With getNextYear() of 0 the computed year is the one before the next era starts, and
            // the end is moved to the last day of that year's final month. For years inside the
            // calendar table the month length comes from YearTable; outside it, month 12 day 30 is
            // used.
            if (endDate.getYear() >= CalendarTable.getMinYear()
                && endDate.getYear() <= CalendarTable.getMaxYear()) {

                // 元号は必ず１月１日改元
                assert nextEntry.getStartMonth() == 1
                                && nextEntry.getStartDay() == 1;

                // If the calendar table has no entry for the year, the whole result is null.
                YearTable aYear = CalendarTable.getInstance().findEntry(endDate.getYear());
                
                if (aYear == null) {
                    return null;
                }

                // Negative month numbers mean a leap month, so in a year whose leap month is 12
                // the era ends in leap month 12, stored as -12.
                if (aYear.getLeapMonth() == 12) {
                    endDate.setMonth(-12); // 閏12月
                } else {
                    endDate.setMonth(12);
                }
                // isLongMonth and isShortMonth treat any month at or below zero as the year's leap
                // month; a long month gives 30 days and a short one 29.
                if (aYear.isLongMonth(endDate.getMonth())) {
                    endDate.setDay(30); // 大の月の最後の日付
                } else if (aYear.isShortMonth(endDate.getMonth())) {
                    endDate.setDay(29);  // 小の月の最後の日付
                } else {
                    assert Math.abs(endDate.getMonth()) == 12
                            && (aYear.isLongMonth(endDate.getMonth())
                                || aYear.isShortMonth(endDate.getMonth()));
                }

            } else {
                endDate.setMonth(12);
                endDate.setDay(30);
            }

        } else if (thisEntry.getNextYear() > 1) {

            // When the change falls more than one year into the next era, only the computed year
            // is kept. Five known eras get their exact month and day here, and the asserts check
            // that the table agrees.
            if (thisEntry.getStartYear() == 1177
                && thisEntry.getEraName().equals("治承")) {

                assert endDate.getYear() == 1183;
                assert thisEntry.getNextEraName().equals("寿永");
                assert thisEntry.getNextYear() == 2;

                endDate.setMonth(10);
                endDate.setDay(30);

            } else if (thisEntry.getStartYear() == 1182
                       && thisEntry.getEraName().equals("寿永")) {

                assert endDate.getYear() == 1185;
                assert thisEntry.getNextEraName().equals("元暦");
                assert thisEntry.getNextYear() == 2;

                endDate.setMonth(3);
                endDate.setDay(24);

            } else if (thisEntry.getStartYear() == 1332
                    && thisEntry.getEraName().equals("正慶")) {

                assert thisEntry.getNextEraName().equals("元弘");
                assert thisEntry.getNextYear() == 3;
                assert endDate.getYear() == 1333;

                endDate.setMonth(5);
                endDate.setDay(22);

            } else if (thisEntry.getStartYear() == 1350
                    && thisEntry.getEraName().equals("観応")) {

                assert endDate.getYear() == 1351;
                assert thisEntry.getNextEraName().equals("正平");
                assert thisEntry.getNextYear() == 6;

                endDate.setMonth(11);
                endDate.setDay(7);

            } else if (thisEntry.getStartYear() == 1384
                    && thisEntry.getEraName().equals("元中")) {

                assert endDate.getYear() == 1392;
                assert thisEntry.getNextEraName().equals("明徳");
                assert thisEntry.getNextYear() == 3;

                endDate.setMonth(-10); // 閏10月
                endDate.setDay(5);

            } else {

                // Any other era reaching this branch keeps the computed year, with month and day
                // set to 0.
                assert false
                      : "getEndInd(i):元号テーブルが異常 : "
                      + thisEntry.getEraName() + "の終了年は、"
                      + thisEntry.getNextEraName() + thisEntry.getNextYear()
                      + "年ではない筈\n";

                endDate.setMonth(0);
                endDate.setDay(0);
            }

        }
        
        // With getNextYear() of 1, none of the branches above apply, and the date built from the
        // next era's start is returned unchanged.
        return endDate;

    }


    /**
     * 元号の添字(index)を戻す
     */

    public int findIndex(String inStr) {

        // Null or empty names never match and give -1.
        if (inStr == null || inStr.length() == 0) {
            return -1;
        }

        // A name ending in 天皇 is matched without that suffix, e.g. 'XX天皇' becomes 'XX'. The first
        // 天皇 in the string must sit at its very end, after at least two characters; otherwise -1
        // is returned.
        if (inStr.length() > 2 && inStr.indexOf("天皇") >= 0) {
            int pos; // 天皇部分の開始位置

            if ((pos = inStr.indexOf("天皇")) < 2 || pos + 2 != inStr.length()) {
                return -1;
            } else { // 末尾の「天皇」を取り除く
                assert pos >= 2 && inStr.length() >= 4;

                inStr = inStr.substring(0, pos);
            }
        }

        int startIndex;

        // e.g. with lastIndex 10 the search runs from 8 up to the end, then from 7 down to 0, so
        // each entry is checked exactly once.
        if ((startIndex = lastIndex - 2) < 0) { // 前回位置の２件前から優先して検索する
            startIndex = 0;
        }

        int index = 0;
        for (index = startIndex; index < size(); index++) {
            // A match means the two names are equal, or their first tokens are equal when split at
            // TokenUtil.getDelimiters(), so a table name with extra text after a delimiter still
            // matches its leading part.
            if (TokenUtil.sameFirstToken(inStr, getEraName(index), TokenUtil.getDelimiters())) {

                assert getStartDate(index).getCalendarType()
                                    == CalendarType.DKkSAKUBOU;

                // Saving the hit makes repeated lookups of nearby eras start close to it.
                lastIndex = (short) index;

                return index;
            }
        }

        for (index = startIndex - 1; index >= 0; index--) {

            if (TokenUtil.sameFirstToken(inStr, getEraName(index), TokenUtil.getDelimiters())) {

                assert getStartDate(index).getCalendarType()
                                    == CalendarType.DKkSAKUBOU;

                lastIndex = (short) index;

                return index;
            }
        }

        return -1;
    }


    public EraEntry findEra(String aStr) {

        int index;

        if ((index = findIndex(aStr)) < 0) {
            return null;
        }

        return getEra(index);
    }


    /**
     *        和暦元号の開始年を戻す。
     *
     * @param inStr 元号を含む文字列
     * @return 元号の開始年 該当なし => 0
     */

    public int getStartYear(String inStr) {
        return startYearOf(inStr, true);
    }

    
    public int startYearOf(String eraName, boolean wareki) {
        EraEntry ent;

        // A null name trips the assertion when assertions are enabled and otherwise returns 0; an
        // unknown name also returns 0.
        if (eraName == null) {
            assert eraName != null : "GengouTblArray.getStartYear(null): 引数がnull";

            return 0;
        }

        if ((ent = findEra(eraName)) == null) {
            return 0;
        }

        return ent.getStartYearOf(wareki);
    }
    

    /** @param targetYear 目標年(西暦／旧暦)
     *  @param eraName 元号の和暦元号名(/異体字名)
     */
    
    public int yearOf(String eraName, int targetYear) {
        
        EraEntry ent;

        // An unknown era name gives 0, which callers cannot tell apart from a 0 returned by
        // toEraYear.
        if ((ent = findEra(eraName)) == null) {
            return 0;
        }

        return ent.toEraYear(targetYear);
        
    }


    /** @param target 対象の日付
     *  @param mode 範囲指定のフラグ
     */

    public ArrayList findErasFor(CalendarDate target, int mode) {

        // A missing target or a target with year 0 gives null. So do a range that cannot be
        // resolved and a search with no matches, so callers get either null or a non-empty list of
        // EraEntry.
        if (target == null || target.getYear() == 0) {
            return null;
        }

        ArrayList list = new ArrayList();

        CalendarDate[] range = new CalendarDate[2];
        CalendarDate[] limit = target.getRange(mode);
        CalendarDate[] extra = null; // 年単位に拡大した日付範囲
        
        // Bit 8 of mode asks for a second range from getRange(4); it is used for eras where
        // toEraIndex returns 1 for the target year.
        if (BitFlags.hasBit(mode, 8)) {
            extra = target.getRange(4);
        }

        
        if (limit == null) {
            assert limit != null
                    : "getData(): 引数の範囲が求まらない "
                    + target.formatWithFlags(272445);

            return null;
        }

        int targetYear = target.getYear();
        // Each era's start and end go into the reused two-slot array and are tested against limit,
        // or against extra for the eras above. Eras missing a start or an end are skipped.
        for (int i = 0; i < size(); i++) {

            range[0] = getStartDate(i);
            range[1] = getEndDate(i);

            if (range[0] == null || range[1] == null) {

                assert range[0] != null && range[1] != null
                        : "getData():" + i + ": 開始年か終了年が未定義"
                        + getEra(i).toString();

            }
            else {

                if (extra != null
                        && getEra(i).toEraIndex(targetYear) == 1) {

                    if (CalendarDate.isRangeContained(extra, range)) {
                        list.add(getEra(i));
                    }

                }
                else {

                    if (CalendarDate.isRangeContained(limit, range)) {
                        list.add(getEra(i));
                    }
                }
            }
        }

        if (list.size() > 0) {
            return list;
        } else {
            return null;
        }
    }
    

    public EraDate buildEraCounts(CalendarDate target, int mode) {

        ArrayList list;
        // Each matching era with a non-empty name is passed to addOrUpdate under its name,
        // together with toEraIndex for the target's year.
        if ((list = findErasFor(target, mode)) == null) {
            return null;
        }

        EraDate result = new EraDate(); // 返値用
        
        Iterator iter = list.iterator();
        int targetYear = target.getYear();

        while (iter.hasNext()) {
            EraEntry item = (EraEntry) iter.next();

            String eraName;
            
            if (!StringUtils.isEmpty((eraName = item.getEraName()))) {
                result.addOrUpdate(eraName, item.toEraIndex(targetYear));
            }
        }

        // An EraDate left empty after nameless eras are skipped is returned as null, the same as
        // when no era matches.
        if (result.size() <= 0) {
            return null;
        }
        
        return result;
    }

}
