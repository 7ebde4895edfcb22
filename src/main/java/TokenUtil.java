import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * StringTokenizerライクな区切り文字のリストが返る配列をつくる汎用クラス
 */
class TokenUtil {

    public static String getDelimiters() {
        return "()・:\u0000";
    }


    private static StringTokenizer createTokenizer(String input,
                                                   String delimbuf,
                                                   boolean returnDelimiters) {
        
        StringTokenizer tokenizer = null;

        if (StringUtils.isEmpty(input)) {
            tokenizer = null;
        } else if (StringUtils.isEmpty(delimbuf)) {
            tokenizer = new StringTokenizer(input);
        } else if (!returnDelimiters) {
            tokenizer = new StringTokenizer(input, delimbuf);
        } else {
            tokenizer = new StringTokenizer(input, delimbuf, returnDelimiters);
        }

        return tokenizer;
    }


    public static String[] splitToArray(String input,
                                          String delimbuf) {
        return toStringArray(splitTokens(input, delimbuf, false));
    }


    /** 区切り文字も返す
     */
    
    public static String[] splitKeepDelims(String input, 
                                           String delimbuf) {
        return toStringArray(splitTokens(input, delimbuf, true));
    }


    public static ArrayList splitWhitespace(String input) {
        
        String delimbuf = " 　\t\u000c";
        return splitTokens(input, delimbuf, false);
    }


    public static ArrayList splitToList(String input, String delimbuf) {
        return splitTokens(input, delimbuf, false);
    }
    
    
    /**
     * 文字列を区切り文字でトークンに分割してリストで返す
     *  @param delimitbuf   区切り文字
     *  @param returned     true:区切り文字もトークンとして返す
     */

    private static ArrayList splitTokens(String input, String delimitbuf, boolean returned) {

        ArrayList result = null;

        if (StringUtils.isEmpty(input)) {
            return null;
        }

        StringTokenizer tokenizer = createTokenizer(input, delimitbuf, returned);

        if (tokenizer != null && tokenizer.hasMoreTokens()) {

            result = new ArrayList();

            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken());
            }

        } else {

            assert tokenizer != null
                    : "StrToTokenArray#strToList("
                    + input + "," + delimitbuf + "," + returned
                    + "): トークン分割に失敗";
        }

        return result;
    }


    /**
     * 最初のトークン取得
     */

    public static String firstToken(String input, String delimiters) {

        String result;
        StringTokenizer tokenizer = null;
        
        if (StringUtils.isEmpty(input)) {
            return "";
        }

        tokenizer = createTokenizer(input, delimiters, false);

        if (tokenizer != null && tokenizer.hasMoreTokens()) {

            result = tokenizer.nextToken();
            
            if (result == null) {
                return "";
            }

        } else {
            result = "";
        }

        return result;
    }


    public static boolean sameFirstToken(String str1, String str2,
                                         String tokens) {

        if (str1 == null || str2 == null
            || str1.length() == 0 || str2.length() == 0) {

            return false;
        }

        if (str1.length() == str2.length() && str1.equals(str2)) {
            return true;
        } else {

            String tmp1 = firstToken(str1, tokens);
            if (tmp1 == null) {
                return false;
            }

            String tmp2 = firstToken(str2, tokens);
            if (tmp2 == null) {
                return false;
            }

            return tmp1.equals(tmp2);
        }
    }


    public static String joinIndexed(String[] inputs) {
        
        String result = "";
        
        if (StringUtils.allEmpty(inputs)) {
            return result;
        }

        if (0 >= inputs.length) {
            return result;
        }

        StringBuilder sb = new StringBuilder();

        int i;
        for (i = 0; i < inputs.length; i++) {

            if (!StringUtils.isEmpty(inputs[i])) {

                if (i > 0) {
                    sb.append(" ");
                }

                sb.append(i + ":");
                sb.append(inputs[i]);
            }
        }

        result = sb.toString().trim();

        return result;
    }

    
    private static String[] toStringArray(ArrayList list) {
        String[] array = null;

        if (list != null && list.size() > 0) {
            array = new String[list.size()];

            int i = 0;
            for (Iterator iter = list.iterator(); iter.hasNext(); i++) {
                array[i] = (String) iter.next();
            }
        }
        
        return array;
    }


    public static String joinInts(ArrayList list) {
        String result = "";
        
        if (list != null && list.size() > 0) {
            String number = "" + ((Integer) list.get(0)).intValue();
            
            result += number;
            
            for (int i = 1; i < list.size(); i++) {
                result += " ";
                number = "" + ((Integer) list.get(i)).intValue();
                result += number;
            }
        }

        return result;
    }
    
}
