/*
 * Holds one year written in one or more era names, as two index-aligned lists where entry i of the
 * names pairs with entry i of the years. Constructors, setEntry, setAll and addOrUpdate fill the
 * lists and check names and years as they go; bad input is reported on standard error and never
 * thrown. shiftYears moves every year at once. toString and format read the pairs back in order,
 * stopping at the first empty name or negative year.
 */
import java.util.ArrayList;

/**
 * 年月日の年である「アノ年」を表現するクラス
 * 
 *
 */
class EraDate {
    /**
     * The separator used between entries in toString and format.
     */
    private static char separator = ':';                  // 元号と年の区切り文字

    /**
     * Raw lists, so every read casts to String here and to Integer in years; both lists are
     * created in the initializer below and are never reassigned.
     */
    private ArrayList eraNames;                                     // 元号名
    private ArrayList years;                                        // 和暦の年度
    {
        // The instance initializer runs before every constructor body, so each constructor and
        // setter starts from two empty, non-null lists.
        eraNames = new ArrayList();
        years = new ArrayList();
    }

    /**
     * コンストラクタ
     */
    public EraDate() {
        super();
    }

    /**
     * 元号セットのコンストラクタ
     * 
     * @param eraName     元号の名前
     * @param year     元号での年
     */
    public EraDate(String eraName, int year) {
        super();
        // Invalid input leaves the object empty instead of failing construction.
        setEntry(eraName, year);
    }

    /**
     * コピーコンストラクタ
     * 
     * @param dateFrom   複製元年月日
     */
    public EraDate(EraDate dateFrom) {
        super();
        if (dateFrom == null) return;
        assert(dateFrom.eraNames != null);
        assert(dateFrom.years != null);
        // Bounded by size(), the shorter list, so an unmatched trailing entry in the source is not
        // copied.
        for (int ii = 0; ii < dateFrom.size(); ii++) {
            years.add(dateFrom.years.get(ii));
            eraNames.add(dateFrom.eraNames.get(ii));
        }
    }

    /**
     * @return 保有している元号の個数
     */
    public final int size() {
        int sz = eraNames.size();               // 元号個数
        // Example: three names and two years give 2, so readers never index past either list.
        if (sz > years.size()) sz = years.size();
        return sz;
    }

    /**
     * @return 最初の元号の年数。無ければ -1
     */
    public final int getFirstYear() {
        // Reads years directly rather than through size(), so a first year can come back even when
        // no name is stored.
        if (years != null && years.size() > 0) {
            return ((Integer) years.get(0)).intValue();
        }
        return -1;
    }

    /**
     * @param ii
     * @return ii 番目の元号の年数。範囲外なら -1
     */
    private int getYearAt(int ii) {
        int r = -1;
        if (ii >= 0 && ii < years.size()) {
            r = ((Integer) years.get(ii)).intValue();
        }
        return r;
    }

    /**
     * @return 最初の元号名。無ければ空文字列
     */
    public final String getFirstEraName() {
        String r = "";
        if (eraNames != null && eraNames.size() > 0) {
            r = (String) eraNames.get(0);
        }
        return r;
    }

    /**
     * @param ii
     * @return ii 番目の元号名。範囲外なら null
     */
    public final String getEraNameAt(int ii) {
        String r = null;
        if (ii >= 0 && ii < eraNames.size()) {
            r = (String) eraNames.get(ii);
        }
        return r;
    }

    /**
     * 一つの要素のみをセットする。他の要素は失われる。
     * 
     * @param eraName    元号の名前
     * @param year       元号での年
     */
    private void setEntry(String eraName, int year) {
        assert(eraNames != null && years != null);
        years.clear();
        eraNames.clear();
        // clear() passes (null, 0) and ends here with both lists empty; a negative year also just
        // empties the object.
        if (StringUtils.isEmpty(eraName) || year < 0) return;
        if (EraEntry.isValidEraYear(year) == false) {
            System.err.println("年度の値が異常 " + year); //$NON-NLS-1$
            return;
        }
        if (EraEntry.isValidName(eraName) == false) {
            System.err.println("元号名がおかしい : " + eraName); //$NON-NLS-1$
            return;
        }
        years.add(new Integer(year));
        eraNames.add(eraName);
        return;
    }

    /**
     * すべての要素をセットする。
     * 
     * @param names   すべての元号名が入っている。
     * @param yearList     すべての年度が入っている。
     */
    public final void setAll(ArrayList names, ArrayList yearList) {
        assert(eraNames != null && years != null);
        years.clear();
        eraNames.clear();
        // Either list null or empty leaves this object empty.
        if (names == null || names.size() <= 0 || yearList == null
                || yearList.size() <= 0) return;
        int sz = names.size();
        // Pairs are taken only up to the shorter list.
        if (sz > yearList.size()) sz = yearList.size();
        for (int ii = 0; ii < sz; ii++) {
            // Names must be 2 to 4 characters and years 0 to 102, checked here directly rather
            // than through EraEntry. A bad pair stops the loop but keeps the pairs already added:
            // names ["AB","X"] with years [1,2] keep only AB 1.
            if (((String) names.get(ii)).length() < 2
                    || ((String) names.get(ii)).length() > 4) {
                System.err.println("元号名がおかしい : "    //$NON-NLS-1$
                        + ((String) names.get(ii)) + " : " + names.toString()); //$NON-NLS-1$
                return;
            }
            if (((Integer) yearList.get(ii)).intValue() < 0
                    || ((Integer) yearList.get(ii)).intValue() > 102) {
                System.err.println("年度の値が異常 : "  //$NON-NLS-1$
                        + yearList.get(ii) + " : " + names.toString()); //$NON-NLS-1$
                return;
            }
            eraNames.add(names.get(ii));
            years.add(yearList.get(ii));
        }
        return;
    }

    /**
     * 別のオブジェクトからコピーする。
     * 
     * @param that    コピー元オブジェクト
     */
    public final void setFrom(EraDate that) {
        if (that == null) {
            clear();
        } else {
            setAll(that.eraNames, that.years);
        }
    }

    /**
     * 新しい元号を付加する。
     * 同じ元号が既にあれば何もしない。空の元号名があればそこを置き換える。
     * 
     * @param newEra 付加する元号名
     * @param newYears 付加する年度
     * @return 成否
     */
    public final boolean addOrUpdate(String newEra, int newYears) {
        assert(eraNames != null && years != null);
        if (EraEntry.isValidEraYear(newYears) == false) {
            System.err.println("年度の値が異常 " + newYears); //$NON-NLS-1$
            return false;
        }
        if (EraEntry.isValidName(newEra) == false) {
            System.err.println("元号名がおかしい : " + newEra //$NON-NLS-1$
                    + " 長=" + newEra.length() + " : " + toString()); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
        // Scans in order: the first empty name slot is overwritten with the new pair, and an equal
        // name returns true without touching its year. Example: stored AB 3, then
        // addOrUpdate("AB", 5) still leaves AB 3.
        for (int ii = 0; ii < size(); ii++) {
            if (StringUtils.isEmpty((String)eraNames.get(ii))) {
                assert(StringUtils.isEmpty((String) eraNames.get(ii)) == false);
                eraNames.set(ii, newEra);
                years.set(ii, new Integer(newYears));
                return true;
            } else if (newEra.equals(eraNames.get(ii))) {
                return true;
            }
        }
        // 同じものが無かったので、付加する
        years.add(new Integer(newYears));
        eraNames.add(newEra);
        return true;
    }

    /**
     * すべての元号年度を加算する。
     * 
     * @param quant     移動量
     * @return  移動後の最初の元号の年度。要素が無ければ 0
     */
    public final int shiftYears(int quant) {
        assert(eraNames != null && years != null);
        // Returns 0 for an empty object, the same value as a real first year of 0 after shifting.
        if (years == null || years.size() <= 0) return 0;
        // No range check: years [3,1] with quant 2 become [5,3] and 5 is returned; a shift below
        // zero makes isIncomplete report true.
        for (int ii = 0; ii < size(); ii++)
            years.set(ii, new Integer(((Integer) years.get(ii)).intValue()
                    + quant));
        return ((Integer) years.get(0)).intValue();
    }

    /**
     * 全てをクリアする。
     */
    public final void clear() {
        assert(eraNames != null && years != null);
        // Empties both lists through setEntry's early return on a null name.
        setEntry(null, 0);
    }

    /**
     * @return 最初の元号名と年が揃っていなければ true
     */
    private boolean isIncomplete() {
        assert(eraNames != null && years != null);
        if (eraNames == null || years == null) return true;
        // Complete means at least one pair, a non-empty first name and a first year of 0 or more.
        if (size() <= 0) return true;
        if (StringUtils.isEmpty(getEraNameAt(0)) == false
                && getYearAt(0) >= 0) return false;
        return true;
    }

    /**
     * @param dd
     * @return null または最初の元号名と年が揃っていなければ true
     */
    public static boolean isNullOrIncomplete(EraDate dd) {
        return dd == null ? true : dd.isIncomplete();
    }

    /**
     * 文字列表現。
     * 元号名と年を区切り文字でつなぎ、末尾に「年」を付ける。
     */
    public String toString() {
        if (isIncomplete()) return ""; //$NON-NLS-1$
        String sRet;            // 結果

        // 元号名を付けず年だけを表示する場合
        if (BitFlags.hasBit(0, 16384)) {
            sRet = "" + getYearAt(0); //$NON-NLS-1$
            if (BitFlags.hasBit(0, 8192)) {
                // Later pairs are added until the first empty name or negative year; entries after
                // that point are never shown, even if valid.
                for (int ii = 1; ii < size(); ii++) {
                    if (StringUtils.isEmpty(getEraNameAt(ii))) break;
                    if (getYearAt(ii) < 0) break;
                    sRet = sRet + separator + getYearAt(ii);
                }
            }
            sRet += '年';
            return sRet;
        }

        // 通常の表示
        sRet = "" + StringUtils.nullToEmpty(getEraNameAt(0)) + getYearAt(0); //$NON-NLS-1$
        if (BitFlags.hasBit(0, 8192)) {
            for (int ii = 1; ii < size(); ii++) {
                if (StringUtils.isEmpty(getEraNameAt(ii))) break;
                if (getYearAt(ii) < 0) break;
                sRet = sRet + separator
                        + StringUtils.nullToEmpty(getEraNameAt(ii))
                        + getYearAt(ii);
            }
        }
        sRet += '年';
        return sRet;
    }

    /**
     * 西暦年と和暦を合わせた文字列表現。
     * 
     * @param flagEra 表示方法のビットフラグ
     * @param yearsGreg 西暦年
     * @return 文字列表現
     */
    public final String format(int flagEra, int yearsGreg) {
        // Unlike toString, the display bits come from flagEra, so callers choose the layout per
        // call.
        assert(eraNames != null && years != null);
        String sRet_W = ""; //$NON-NLS-1$
        String sRet_E;              // 和暦部分

        // 和暦の展開を決める
        if (StringUtils.isEmpty(getEraNameAt(0)) == false
                && getYearAt(0) >= 0) {
            
            // ビットフラグによって西暦年度しか表示しない場合
            if (BitFlags.hasBit(flagEra, 16384)) {
                sRet_E = ""; //$NON-NLS-1$
            } else {        /** 普通の表記 */
                sRet_E = "" + getEraNameAt(0) + getYearAt(0);   //$NON-NLS-1$

                // すべての元号を表示する場合
                if (BitFlags.hasBit(flagEra, 8192)) {
                    for (int ii = 1; ii < size(); ii++) {
                        if (StringUtils.isEmpty(getEraNameAt(ii))) break;
                        if (getYearAt(ii) < 0) break;
                        if (StringUtils.isEmpty(getEraNameAt(ii)) == false) {
                            sRet_E = sRet_E + separator +
                                    StringUtils.nullToEmpty(getEraNameAt(ii)) +
									getYearAt(ii) + ""; //$NON-NLS-1$
                        }
                    }
                }
            }
        } else {
            sRet_E = ""; //$NON-NLS-1$
        }                       // [if (StringUtils.isEmpty(getEraNameAt(0)) == false)]

        // Grego年を変形する。表示表現が変形方向によって違う。
        if (BitFlags.hasBit(flagEra, 32768)) {
            if (StringUtils.isEmpty(sRet_E) == false) {
                if (yearsGreg < 0) {
                    sRet_W = "紀元前" + Math.abs(yearsGreg)                  //$NON-NLS-1$
									+ "(" + sRet_E + ")" + "年"; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    // Example: era part "AB3" and yearsGreg 2000 give "2000(AB3)年".
                    sRet_W = yearsGreg + "" + "(" + sRet_E + ")" + "年"; //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$
                }
            } else {
                if (yearsGreg < 0) {
                    sRet_W = "紀元前" + Math.abs(yearsGreg) + "年";     //$NON-NLS-1$  //$NON-NLS-2$
                } else {
                    sRet_W = yearsGreg + "" + "年";     //$NON-NLS-1$  //$NON-NLS-2$
                }
            }
        } else {
            if (yearsGreg < 0) {
                // Example: era part "AB3" and yearsGreg -5 give "AB3(紀元前5)年".
                sRet_W = sRet_E + "" + "(紀元前" + Math.abs(yearsGreg) + ")" + "年";     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
            } else {
                // With an empty era part the result starts with the bracket, e.g. "(2000)年".
                sRet_W = sRet_E + "" + "(" + yearsGreg + ")" + "年";     //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$
            }
        }
        return sRet_W;
    }

}
