/*
 * Builds sort keys from lines of text. Each key takes one whitespace-separated token, or the whole
 * text, and compares it as a string, a date or a number. The key layout sits in two static lists
 * filled by addKey and shared by every instance. Every key must be added before any SortKey is
 * built, because the constructor copies the chosen tokens at that moment. compareTo goes through
 * the keys in order, converting each stored token with typedValueAt, and compares the whole texts
 * when every key ties.
 */
import java.util.ArrayList;

class SortKey implements Comparable {

    private String text; //ソートキー
    private ArrayList values; //分割済トークン
    /**
     * Holds one token position per key, where -1 means the whole text; it stays the same length as
     * keyFlags because addKey adds to both.
     */
    private static ArrayList keyIndexes;
    // 種別とフラグ 1:文字列 2:年月日 4:数値 8:降順 16:大文字小文字を無視
    private static ArrayList keyFlags;

    static {
        keyIndexes = new ArrayList();
        keyFlags = new ArrayList();
    }


    /**
     * コンストラクタ
     * 
     * 
     * @param text キーとなる文字列
     */
    public SortKey(String text) {

        this.text = text;
        values = new ArrayList();

        // Empty text stores no values, so every key later reads as an empty string.
        if (!StringUtils.isEmpty(text)) {

            ArrayList tokens = TokenUtil.splitWhitespace(text);

            // One value is stored for each key registered so far; a token index past the end of
            // the line stores an empty string, e.g. index 3 on a line with two tokens.
            for (int i = 0; i < keyIndexes.size(); i++) {
                int idx = -1;
                if (i >= 0 && i < keyIndexes.size()) {
                    idx = ((Integer) keyIndexes.get(i)).intValue();
                }

                if (idx == -1) {
                    addValue(text); // 全体をソート対象に
                }
                else if (idx >= 0 && idx < tokens.size()) {
                    addValue((String) tokens.get(idx));
                } else {
                    addValue("");
                }
            }
        }
    }


    public final String getText() {
        return text;
    }


    /**
     * @param idx キーの番号
     * @return 返値は適宜 null を返す可能性がある
     */

    private Object typedValueAt(int idx) {

        // The value is parsed again on every call, so each comparison parses both sides; a date
        // that WarekiParser cannot read becomes null.
        String aValue = valueAt(idx);
        assert aValue != null;

        Object value;

        switch (typeAt(idx)) {

        case 2: // 年月日
            CalendarFlags flags = WarekiParser.parse(aValue);
            CalendarDate date = null;
            if (flags != null) {
                date = flags.getTarget();
            }

            value = date;
            break;

        case 4: // 数値
            value = NumericParser.parseDouble(aValue);
            break;

        case 1: // 文字列
        default:
            value = aValue;

        }

        return value;
    }


    private String valueAt(int idx) {
        String value = null;
        
        if (idx >= 0 && idx < values.size()) {
            value = (String) values.get(idx);
        }
        else {

            assert idx >= 0 && idx < keyIndexes.size();
            value = "";
        }
        
        return value;
    }


    private static int typeAt(int idx) {
        
        int type;
        
        if (keyFlags == null) {
            type = 1;
        }
        else if (idx >= 0 && idx < keyFlags.size()) {
            int flags = ((Integer) keyFlags.get(idx)).intValue();
            type = 1;
    
            // Bit 1 forces a string key; otherwise bit 2 wins over bit 4, so flags 6 give a date
            // key and flags 12 a numeric key.
            if ((flags & 1) == 0) {
    
                if ((flags & 2) != 0) {
                    type = 2;
    
                } else
                    if ((flags & 4) != 0) {
                    type = 4;
                }
            }

        }
        else {
        
            type = 1;
        }
        
        return type;
    }

    
    private static boolean hasFlag(int idx, int flag) {
        
        boolean result = false;

        // Only flag values 8 and 16 are checked; any other value gives false.
        if (keyFlags != null && idx >= 0 && idx < keyIndexes.size()) {

            int flags = ((Integer) keyFlags.get(idx)).intValue();

            switch (flag) {

            case 8:
                result = ((flags & 8) != 0);
                break;

            case 16:
                result = ((flags & 16) != 0);
                break;

            }
        }

        return result;
    }


    public static void addKey(int idx, int keyType, int keyOptions) {
        // Indexes below -1 are dropped without registering a key, so keyIndexes and keyFlags stay
        // the same length.
        if (idx < -1) {
            assert idx < 0;
            return;
        }

        keyIndexes.add(Integer.valueOf(idx));
        // Type and option bits share one int, e.g. keyType 4 with keyOptions 8 stores 12, a
        // descending numeric key.
        int flags = keyOptions | keyType;
        keyFlags.add(Integer.valueOf(flags));
    }


    private void addValue(String str) {
        values.add(str);
    }


    public static SortKey[] toArray(ArrayList list) {

        SortKey[] keyArray = null;

        // A null or empty list gives null, not an empty array.
        if (list != null && list.size() > 0) {
            keyArray = new SortKey[list.size()];

            for (int i = 0; i < list.size(); i++) {
                keyArray[i] = (SortKey) list.get(i);
            }
        }

        return keyArray;
    }


    public int compareTo(Object obj) {
        
        SortKey other = (SortKey) obj;
        
        assert other != null;
        assert !StringUtils.isEmpty(other.text);
        assert !StringUtils.isEmpty(text);
        
        // Keys are compared in the order they were registered, and the first non-zero result
        // decides; the descending flag flips the sign before that check.
        for (int i = 0; i < keyIndexes.size(); i++) {

            Object thisValue = typedValueAt(i);
            Object otherValue = other.typedValueAt(i);
            int compare = 0;

            switch (typeAt(i)) {
            case 4: // 数値

                // Only the sign of the difference counts, e.g. 2.5 - 4.0 = -1.5 gives -1.
                double d = (Double) thisValue - (Double) otherValue;

                compare = 0;
                if (d < 0) {
                    compare = -1;
                } else if (d > 0) {
                    compare = 1;
                }

                break;

            case 2: // 年月日
                CalendarDate d1 = (CalendarDate) thisValue;
                CalendarDate d2 = (CalendarDate) otherValue;

                // A date that is null or has year 0 sorts before any valid date, and two such
                // dates tie.
                if (d1 == null || d1.getYear() == 0) {

                    compare = (d2 == null || d2.getYear() == 0) ? 0 : -1;

                } else {

                    compare = (d2 == null || d2.getYear() == 0) ? 1
                                                                : d1.compareDates(d2);
                    if (d1.getYear() == 0) {
                        compare = 0;
                    }
                }

                break;
                
            case 1: // 文字列
            default:

                String str1 = (String) thisValue;
                String str2 = (String) otherValue;
                
                // An empty string sorts before a non-empty one, and two empty strings tie.
                if (StringUtils.isEmpty(str1) || StringUtils.isEmpty(str2)) {
                    
                    if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2)) {
                        compare = 0;
                    } else if (StringUtils.isEmpty(str1)) {
                        compare = -1;
                    } else {
                        compare = 1;
                    }
                } else if (hasFlag(i, 16)) {
                    compare = str1.compareToIgnoreCase(str2);
                } else {
                    compare = str1.compareTo(str2);
                }

                break;

            }

            if (hasFlag(i, 8)) {
                compare = -compare;
            }

            if (compare != 0) {
                return compare;
            }

        } // for (i = 0; i < keyIndexes.size(); i++)
        
        // The full texts break any remaining tie, so two keys compare as equal only when their
        // texts are equal.
        return text.compareTo(other.text);
    }


    public String toString() {

        String str = "";
        for (int i = 0; i < keyIndexes.size(); i++) {
            if (typeAt(i) == 1) {
                str += "文字列";
            }

            if (typeAt(i) == 2) {
                str += "年月日";
            }

            if (typeAt(i) == 4) {
                str += "数値";
            }

            if (hasFlag(i, 8)) {
                str += "D";
            } else {
                str += "A";
            }

            if (hasFlag(i, 16)) {
                str += "I";
            }

            str += ":";
            str += valueAt(i);
            str += ":";
        }
        str += ":";
        str += "番号=" + TokenUtil.joinInts(keyIndexes);
        str += ":";
        str += "フラグ=" + TokenUtil.joinInts(keyFlags);
        str += ":";
        str += ":";
        str += text;
        str += ":";
        return str;
    }
}
