/**
 * Builds one shared table of 289 EraEntry records and passes it to the EraTable constructor. Class
 * initialization runs first. The static fields are set in textual order: count starts at 0, the
 * 290-slot eras array is created, and the static block then fills slots 0 to 288 through initEras
 * and stores the result, 289, in count. Only after that can getInstance run. Its first call builds
 * the one instance around the filled array, and later calls return that same object. size reports
 * count, not the array length, so slot 289 stays null and outside the reported range.
 */
public final class EraRegistry extends EraTable {

    /**
     * Holds the number of filled slots in eras. It starts at 0 and becomes 289 when the static
     * block runs, before any code here can read it. The static block must stay below this
     * declaration: initializers run top to bottom, so if this one came after the block it would
     * reset the count to 0.
     */
    private static int count = 0;
    /**
     * The one instance. It is null until the first getInstance call, and both the constructor and
     * getInstance assign it.
     */
    private static EraRegistry singleton = null;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private EraRegistry() {

        // eras is static, so it can be passed before the superclass constructor has run. By this
        // point slots 0 to 288 are already filled, because calling the static getInstance triggers
        // class initialization before its body executes. The array reference itself is handed
        // over; no copy is made here.
        super(eras);
        // Stores the new object before getInstance assigns the same reference again, so both
        // writes hold the same value.
        singleton = this;
    
    }

    /**
     * Returns the shared instance and creates it on the first call. For example, the first call
     * finds singleton null, runs the constructor over the 289 filled entries and stores the
     * result. A second call skips the branch and returns the identical object.
     */
    public static EraRegistry getInstance() {
    	
        if (singleton == null) {

            singleton = new EraRegistry();
        }

        // Checked only when the JVM runs with assertions enabled. The static block has already set
        // count to 289, so this holds on every call unless initEras is changed to return 0 or
        // less.
        assert count > 0;
        return singleton;
        
    }
    
    /**
     * Overrides EraTable's size with the filled-entry count, 289, rather than eras.length, 290.
     * Callers that stay below this size never read the null slot 289.
     */
    @Override
    public final int size() {  return count; }

    /**
     * Sized with one spare slot: 290 places for 289 entries. Writing an entry at index 290 or
     * above throws ArrayIndexOutOfBoundsException during class initialization, which appears as an
     * ExceptionInInitializerError on first use of the class.
     */
    static private EraEntry[] eras = new EraEntry[290];

    static {
        // Must come after the eras initializer above. initEras writes into that array and would
        // hit a null reference if this block ran first.
        count = initEras();
    }

    /**
     * Fills eras in index order and returns how many slots it filled; the static block stores that
     * value in count. Each entry takes, in order: a group label, a name that may carry a colon and
     * a suffix, one or more readings joined by colons, a year that is negative for the earliest
     * slots, two further small numbers, the predecessor's name, a number derived from two years,
     * the successor's name and a final number. The year never decreases from slot 0 to slot 288,
     * with ties at 672, 749, 1375, 1381 and 1384.
     */
    private static int initEras() {
        // This first slot is the only one with an empty predecessor name, and its year-gap number
        // is 0. Where the fifth and sixth arguments are both 1, the eighth is minus the year gap
        // to the predecessor. For 綏靖 on the next line, -581 - (-660) = 79, which is stored as -79.
        eras[0]  = new EraEntry("古代", "神武:天皇", "じんむ", -660, 1, 1, "", 0, "綏靖", 0);
        eras[1]  = new EraEntry("古代", "綏靖:天皇", "すいぜい", -581, 1, 1, "神武", -79, "安寧", 0);
        eras[2]  = new EraEntry("古代", "安寧:天皇", "あんねい", -548, 1, 1, "綏靖", -33, "懿徳", 0);
        eras[3]  = new EraEntry("古代", "懿徳:天皇", "いとく", -510, 1, 1, "安寧", -38, "孝昭", 0);
        eras[4]  = new EraEntry("古代", "孝昭:天皇", "こうしょう", -475, 1, 1, "懿徳", -35, "孝安", 0);
        eras[5]  = new EraEntry("古代", "孝安:天皇", "こうあん", -392, 1, 1, "孝昭", -83, "孝霊", 0);
        eras[6]  = new EraEntry("古代", "孝霊:天皇", "こうれい", -290, 1, 1, "孝安", -102, "孝元", 0);
        eras[7]  = new EraEntry("古代", "孝元:天皇", "こうげん", -214, 1, 1, "孝霊", -76, "開化", 0);
        eras[8]  = new EraEntry("古代", "開化:天皇", "かいか", -157, 1, 1, "孝元", -57, "崇神", 0);
        eras[9]  = new EraEntry("古代", "崇神:天皇", "すじん", -97, 1, 1, "開化", -60, "垂仁", 0);
        eras[10] = new EraEntry("古代", "垂仁:天皇", "すいにん", -29, 1, 1, "崇神", -68, "景行", 0);
        // Across zero the gap comes out one lower than plain subtraction: 71 - (-29) = 100, but
        // the eighth argument is -99. Neighbouring gaps match exactly, such as -29 - (-97) = 68 on
        // the line above.
        eras[11] = new EraEntry("古代", "景行:天皇", "けいこう", 71, 1, 1, "垂仁", -99, "成務", 0);
        eras[12] = new EraEntry("古代", "成務:天皇", "せいむ", 131, 1, 1, "景行", -60, "仲哀", 0);
        eras[13] = new EraEntry("古代", "仲哀:天皇", "ちゅうあい", 192, 1, 1, "成務", -61, "応神", 0);
        eras[14] = new EraEntry("古代", "応神:天皇", "おうじん", 270, 1, 1, "仲哀", -78, "仁徳", 0);
        eras[15] = new EraEntry("古代", "仁徳:天皇", "にんとく", 313, 1, 1, "応神", -43, "履中", 0);
        eras[16] = new EraEntry("古代", "履中:天皇", "りちゅう", 400, 1, 1, "仁徳", -87, "反正", 0);
        eras[17] = new EraEntry("古代", "反正:天皇", "はんぜい", 406, 1, 1, "履中", -6, "允恭", 0);
        eras[18] = new EraEntry("古代", "允恭:天皇", "いんぎょう:のぶやす", 412, 1, 1, "反正", -6, "安康", 0);
        eras[19] = new EraEntry("古代", "安康:天皇", "あんこう", 454, 1, 1, "允恭", -42, "雄略", 0);
        eras[20] = new EraEntry("古代", "雄略:天皇", "ゆうりゃく", 457, 1, 1, "安康", -3, "清寧", 0);
        eras[21] = new EraEntry("古代", "清寧:天皇", "せいねい", 480, 1, 1, "雄略", -23, "顕宗", 0);
        eras[22] = new EraEntry("古代", "顕宗:天皇", "あきむね", 485, 1, 1, "清寧", -5, "仁賢", 0);
        eras[23] = new EraEntry("古代", "仁賢:天皇", "にんけん", 488, 1, 1, "顕宗", -3, "武烈", 0);
        eras[24] = new EraEntry("古代", "武烈:天皇", "ぶれつ", 499, 1, 1, "仁賢", -11, "継体", 0);
        eras[25] = new EraEntry("古代", "継体:天皇", "けいたい", 507, 1, 1, "武烈", -8, "安閑", 0);
        eras[26] = new EraEntry("古代", "安閑:天皇", "あんかん", 534, 1, 1, "継体", -27, "宣化", 0);
        eras[27] = new EraEntry("古代", "宣化:天皇", "せんか", 536, 1, 1, "安閑", -2, "欽明", 0);
        eras[28] = new EraEntry("古代", "欽明:天皇", "きんめい", 540, 1, 1, "宣化", -4, "敏達", 0);
        eras[29] = new EraEntry("飛鳥", "敏達:天皇", "びだつ", 572, 1, 1, "欽明", -32, "用明", 0);
        eras[30] = new EraEntry("飛鳥", "用明:天皇", "ようめい", 586, 1, 1, "敏達", -14, "崇峻", 0);
        eras[31] = new EraEntry("飛鳥", "崇峻:天皇", "すしゅん", 588, 1, 1, "用明", -2, "推古", 0);
        eras[32] = new EraEntry("飛鳥", "推古:天皇", "すいこ", 593, 1, 1, "崇峻", -5, "舒明", 0);
        eras[33] = new EraEntry("飛鳥", "舒明:天皇", "じょめい", 629, 1, 1, "推古", -36, "皇極", 0);
        eras[34] = new EraEntry("飛鳥", "皇極:天皇", "こうきょく", 642, 1, 1, "舒明", -13, "大化", 1);
        eras[35] = new EraEntry("奈良白鳳", "大化", "たいか:だいか", 645, 6, 19, "皇極", 4, "白雉", 1);
        eras[36] = new EraEntry("奈良白鳳", "白雉", "はくち", 650, 2, 15, "大化", 6, "斉明", 0);
        eras[37] = new EraEntry("奈良白鳳", "斉明:天皇", "さいめい", 655, 1, 1, "白雉", -5, "天智", 0);
        eras[38] = new EraEntry("奈良白鳳", "天智:天皇", "てんじ", 662, 1, 1, "斉明", -7, "弘文", 0);
        // This entry and the next share the year 672 and both name 天智 as predecessor. Two entries
        // thus follow one predecessor, and array order alone does not form a single chain here.
        eras[39] = new EraEntry("奈良白鳳", "弘文:天皇", "こうぶん", 672, 1, 1, "天智", -10, "天武", 1);
        eras[40] = new EraEntry("奈良白鳳", "天武:天皇", "てんむ", 672, 1, 1, "天智", -10, "朱鳥", 1);
        eras[41] = new EraEntry("奈良白鳳", "朱鳥", "しょちょう:あかみとり:すちょう", 686, 7, 20, "天武", 15, "持統", 0);
        eras[42] = new EraEntry("奈良白鳳", "持統:天皇", "じとう", 687, 1, 1, "朱鳥", -1, "文武", 0);
        eras[43] = new EraEntry("奈良白鳳", "文武:天皇", "ぶんぶ", 697, 1, 1, "持統", -10, "大宝", 1);
        eras[44] = new EraEntry("奈良白鳳", "大宝", "だいほう:たいほう", 701, 3, 21, "文武", 5, "慶雲", 1);
        eras[45] = new EraEntry("奈良白鳳", "慶雲", "きょううん:けいうん", 704, 5, 10, "大宝", 4, "和銅", 1);
        eras[46] = new EraEntry("奈良天平", "和銅", "わどう", 708, 1, 11, "慶雲", 5, "霊亀", 1);
        eras[47] = new EraEntry("奈良天平", "霊亀", "れいき", 715, 9, 2, "和銅", 8, "養老", 1);
        eras[48] = new EraEntry("奈良天平", "養老", "ようろう", 717, 11, 17, "霊亀", 3, "神亀", 1);
        eras[49] = new EraEntry("奈良天平", "神亀", "じんき", 724, 2, 4, "養老", 8, "天平", 1);
        eras[50] = new EraEntry("奈良天平", "天平", "てんぴょう:てんひょう:てんぺい", 729, 8, 5, "神亀", 6, "天平感宝", 1);
        eras[51] = new EraEntry("奈良天平", "天平感宝", "てんぴょうかんぽう", 749, 4, 14, "天平", 21, "天平勝宝", 1);
        eras[52] = new EraEntry("奈良天平", "天平勝宝", "てんぴょうしょうほう", 749, 7, 2, "天平感宝", 1, "天平宝字", 1);
        eras[53] = new EraEntry("奈良天平", "天平宝字", "てんぴょうほうじ", 757, 8, 18, "天平勝宝", 9, "天平神護", 1);
        eras[54] = new EraEntry("奈良天平", "天平神護", "てんぴょうじんご", 765, 1, 7, "天平宝字", 9, "神護景雲", 1);
        eras[55] = new EraEntry("奈良天平", "神護景雲", "じんごけいうん", 767, 8, 16, "天平神護", 3, "宝亀", 1);
        eras[56] = new EraEntry("奈良天平", "宝亀", "ほうき", 770, 10, 1, "神護景雲", 4, "天応", 0);
        // This era name uses the 1, 1 pair like the ruler entries, so it follows the negative-gap
        // rule: 781 - 770 = 11, stored as -11. The next slot returns to the other rule: 782 - 781
        // + 1 = 2.
        eras[57] = new EraEntry("奈良天平", "天応", "てんおう:てんのう", 781, 1, 1, "宝亀", -11, "延暦", 1);
        eras[58] = new EraEntry("平安貞観", "延暦", "えんりゃく", 782, 8, 19, "天応", 2, "大同", 1);
        eras[59] = new EraEntry("平安貞観", "大同", "だいどう", 806, 5, 18, "延暦", 25, "弘仁", 1);
        eras[60] = new EraEntry("平安貞観", "弘仁", "こうにん", 810, 9, 19, "大同", 5, "天長", 1);
        eras[61] = new EraEntry("平安貞観", "天長", "てんちょう", 824, 1, 5, "弘仁", 15, "承和", 1);
        eras[62] = new EraEntry("平安貞観", "承和", "じょうわ:しょうわ", 834, 1, 3, "天長", 11, "嘉祥", 1);
        eras[63] = new EraEntry("平安貞観", "嘉祥", "かしょう:かじょう", 848, 6, 13, "承和", 15, "仁寿", 1);
        eras[64] = new EraEntry("平安貞観", "仁寿", "にんじゅ", 851, 4, 28, "嘉祥", 4, "斉衡", 1);
        eras[65] = new EraEntry("平安貞観", "斉衡", "さいこう", 854, 11, 30, "仁寿", 4, "天安", 1);
        eras[66] = new EraEntry("平安貞観", "天安", "てんあん:てんなん", 857, 2, 21, "斉衡", 4, "貞観", 1);
        eras[67] = new EraEntry("平安貞観", "貞観", "じょうがん", 859, 4, 15, "天安", 3, "元慶", 1);
        eras[68] = new EraEntry("平安貞観", "元慶", "がんぎょう", 877, 4, 16, "貞観", 19, "仁和", 1);
        eras[69] = new EraEntry("平安貞観", "仁和", "にんな:じんな", 885, 2, 21, "元慶", 9, "寛平", 1);
        eras[70] = new EraEntry("平安貞観", "寛平", "かんぺい:かんぴょう", 889, 4, 27, "仁和", 5, "昌泰", 1);
        eras[71] = new EraEntry("平安藤原", "昌泰", "しょうたい", 898, 4, 26, "寛平", 10, "延喜", 1);
        eras[72] = new EraEntry("平安藤原", "延喜", "えんぎ", 901, 7, 15, "昌泰", 4, "延長", 1);
        eras[73] = new EraEntry("平安藤原", "延長", "えんちょう", 923, -4, 11, "延喜", 23, "承平", 1);
        eras[74] = new EraEntry("平安藤原", "承平", "じょうへい:しょうへい", 931, 4, 26, "延長", 9, "天慶", 1);
        eras[75] = new EraEntry("平安藤原", "天慶", "てんきょう:てんけい:てんぎょう", 938, 5, 22, "承平", 8, "天暦", 1);
        eras[76] = new EraEntry("平安藤原", "天暦", "てんりゃく", 947, 4, 22, "天慶", 10, "天徳", 1);
        eras[77] = new EraEntry("平安藤原", "天徳", "てんとく", 957, 10, 27, "天暦", 11, "応和", 1);
        eras[78] = new EraEntry("平安藤原", "応和", "おうわ", 961, 2, 16, "天徳", 5, "康保", 1);
        eras[79] = new EraEntry("平安藤原", "康保", "こうほ:こうほう", 964, 7, 10, "応和", 4, "安和", 1);
        eras[80] = new EraEntry("平安藤原", "安和", "あんな:あんわ", 968, 8, 13, "康保", 5, "天禄", 1);
        eras[81] = new EraEntry("平安藤原", "天禄", "てんろく", 970, 3, 25, "安和", 3, "天延", 1);
        eras[82] = new EraEntry("平安藤原", "天延", "てんえん", 973, 12, 20, "天禄", 4, "貞元", 1);
        eras[83] = new EraEntry("平安藤原", "貞元", "じょうげん:ていげん", 976, 7, 13, "天延", 4, "天元", 1);
        eras[84] = new EraEntry("平安藤原", "天元", "てんげん", 978, 11, 29, "貞元", 3, "永観", 1);
        eras[85] = new EraEntry("平安藤原", "永観", "えいかん", 983, 4, 15, "天元", 6, "寛和", 1);
        eras[86] = new EraEntry("平安藤原", "寛和", "かんな:かんわ", 985, 4, 27, "永観", 3, "永延", 1);
        eras[87] = new EraEntry("平安藤原", "永延", "えいえん", 987, 4, 5, "寛和", 3, "永祚", 1);
        eras[88] = new EraEntry("平安藤原", "永祚", "えいそ", 989, 8, 8, "永延", 3, "正暦", 1);
        eras[89] = new EraEntry("平安藤原", "正暦", "しょうりゃく", 990, 11, 7, "永祚", 2, "長徳", 1);
        eras[90] = new EraEntry("平安藤原", "長徳", "ちょうとく", 995, 2, 22, "正暦", 6, "長保", 1);
        eras[91] = new EraEntry("平安藤原", "長保", "ちょうほう", 999, 1, 13, "長徳", 5, "寛弘", 1);
        eras[92] = new EraEntry("平安藤原", "寛弘", "かんこう", 1004, 7, 20, "長保", 6, "長和", 1);
        eras[93] = new EraEntry("平安藤原", "長和", "ちょうわ", 1012, 12, 25, "寛弘", 9, "寛仁", 1);
        eras[94] = new EraEntry("平安藤原", "寛仁", "かんにん", 1017, 4, 23, "長和", 6, "治安", 1);
        eras[95] = new EraEntry("平安藤原", "治安", "じあん:ちあん", 1021, 2, 2, "寛仁", 5, "万寿", 1);
        eras[96] = new EraEntry("平安藤原", "万寿", "まんじゅ", 1024, 7, 13, "治安", 4, "長元", 1);
        eras[97] = new EraEntry("平安藤原", "長元", "ちょうげん", 1028, 7, 25, "万寿", 5, "長暦", 1);
        eras[98] = new EraEntry("平安藤原", "長暦", "ちょうりゃく", 1037, 4, 21, "長元", 10, "長久", 1);
        eras[99] = new EraEntry("平安藤原", "長久", "ちょうきゅう", 1040, 11, 10, "長暦", 4, "寛徳", 1);
        eras[100] = new EraEntry("平安藤原", "寛徳", "かんとく", 1044, 11, 24, "長久", 5, "永承", 1);
        eras[101] = new EraEntry("平安藤原", "永承", "えいしょう:えいじょう", 1046, 4, 14, "寛徳", 3, "天喜", 1);
        eras[102] = new EraEntry("平安藤原", "天喜", "てんぎ:てんき", 1053, 1, 11, "永承", 8, "康平", 1);
        eras[103] = new EraEntry("平安藤原", "康平", "こうへい", 1058, 8, 29, "天喜", 6, "治暦", 1);
        eras[104] = new EraEntry("平安藤原", "治暦", "じりゃく:ちりゃく", 1065, 8, 2, "康平", 8, "延久", 1);
        eras[105] = new EraEntry("平安藤原", "延久", "えんきゅう", 1069, 4, 13, "治暦", 5, "承保", 1);
        eras[106] = new EraEntry("平安藤原", "承保", "じょうほ:じょうほう:しょうほう", 1074, 8, 23, "延久", 6, "承暦", 1);
        eras[107] = new EraEntry("平安藤原", "承暦", "じょうりゃく:しょうりゃく", 1077, 11, 17, "承保", 4, "永保", 1);
        eras[108] = new EraEntry("平安藤原", "永保", "えいほ:えいほう", 1081, 2, 10, "承暦", 5, "応徳", 1);
        eras[109] = new EraEntry("平安藤原", "応徳", "おうとく", 1084, 2, 7, "永保", 4, "寛治", 1);
        eras[110] = new EraEntry("平安藤原", "寛治", "かんじ", 1087, 4, 7, "応徳", 4, "嘉保", 1);
        eras[111] = new EraEntry("平安藤原", "嘉保", "かほう", 1094, 12, 15, "寛治", 8, "永長", 1);
        eras[112] = new EraEntry("平安藤原", "永長", "えいちょう", 1096, 12, 17, "嘉保", 3, "承徳", 1);
        eras[113] = new EraEntry("平安藤原", "承徳", "じょうとく:しょうとく", 1097, 11, 21, "永長", 2, "康和", 1);
        eras[114] = new EraEntry("平安藤原", "康和", "こうわ", 1099, 8, 28, "承徳", 3, "長治", 1);
        eras[115] = new EraEntry("平安藤原", "長治", "ちょうじ", 1104, 2, 10, "康和", 6, "嘉承", 1);
        eras[116] = new EraEntry("平安藤原", "嘉承", "かしょう:かじょう", 1106, 4, 9, "長治", 3, "天仁", 1);
        eras[117] = new EraEntry("平安藤原", "天仁", "てんにん", 1108, 8, 3, "嘉承", 3, "天永", 1);
        eras[118] = new EraEntry("平安藤原", "天永", "てんえい", 1110, 7, 13, "天仁", 3, "永久", 1);
        eras[119] = new EraEntry("平安藤原", "永久", "えいきゅう", 1113, 7, 13, "天永", 4, "元永", 1);
        eras[120] = new EraEntry("平安藤原", "元永", "げんえい", 1118, 4, 3, "永久", 6, "保安", 1);
        eras[121] = new EraEntry("平安藤原", "保安", "ほうあん", 1120, 4, 10, "元永", 3, "天治", 1);
        eras[122] = new EraEntry("平安藤原", "天治", "てんじ:てんち", 1124, 4, 3, "保安", 5, "大治", 1);
        eras[123] = new EraEntry("平安藤原", "大治", "だいじ:たいじ", 1126, 1, 22, "天治", 3, "天承", 1);
        eras[124] = new EraEntry("平安藤原", "天承", "てんしょう:てんじょう", 1131, 1, 29, "大治", 6, "長承", 1);
        eras[125] = new EraEntry("平安藤原", "長承", "ちょうしょう:ちょうじょう", 1132, 8, 11, "天承", 2, "保延", 1);
        eras[126] = new EraEntry("平安藤原", "保延", "ほうえん", 1135, 4, 27, "長承", 4, "永治", 1);
        eras[127] = new EraEntry("平安藤原", "永治", "えいじ", 1141, 7, 10, "保延", 7, "康治", 1);
        eras[128] = new EraEntry("平安藤原", "康治", "こうじ", 1142, 4, 28, "永治", 2, "天養", 1);
        eras[129] = new EraEntry("平安藤原", "天養", "てんよう", 1144, 2, 23, "康治", 3, "久安", 1);
        eras[130] = new EraEntry("平安藤原", "久安", "きゅうあん", 1145, 7, 22, "天養", 2, "仁平", 1);
        eras[131] = new EraEntry("平安藤原", "仁平", "にんぴょう:にんぺい", 1151, 1, 26, "久安", 7, "久寿", 1);
        eras[132] = new EraEntry("平安藤原", "久寿", "きゅうじゅ", 1154, 10, 28, "仁平", 4, "保元", 1);
        eras[133] = new EraEntry("平安藤原", "保元", "ほうげん:ほげん", 1156, 4, 27, "久寿", 3, "平治", 1);
        eras[134] = new EraEntry("平安藤原", "平治", "へいじ", 1159, 4, 20, "保元", 4, "永暦", 1);
        eras[135] = new EraEntry("平安藤原", "永暦", "えいりゃく", 1160, 1, 10, "平治", 2, "応保", 1);
        eras[136] = new EraEntry("平安藤原", "応保", "おうほ:おうほう", 1161, 9, 4, "永暦", 2, "長寛", 1);
        eras[137] = new EraEntry("平安藤原", "長寛", "ちょうかん", 1163, 3, 29, "応保", 3, "永万", 1);
        eras[138] = new EraEntry("平安藤原", "永万", "えいまん", 1165, 6, 5, "長寛", 3, "仁安", 1);
        eras[139] = new EraEntry("平安藤原", "仁安", "にんあん", 1166, 8, 27, "永万", 2, "嘉応", 1);
        eras[140] = new EraEntry("平安藤原", "嘉応", "かおう", 1169, 4, 8, "仁安", 4, "承安", 1);
        eras[141] = new EraEntry("平安藤原", "承安", "じょうあん:しょうあん", 1171, 4, 21, "嘉応", 3, "安元", 1);
        eras[142] = new EraEntry("平安藤原", "安元", "あんげん", 1175, 7, 28, "承安", 5, "治承", 1);
        // Names 寿永 as successor although the next slot holds 養和, whose own successor is also 寿永. A
        // successor name can therefore skip the slot that follows it.
        eras[143] = new EraEntry("平安藤原", "治承", "じしょう:ちしょう", 1177, 8, 4, "安元", 3, "寿永", 2);
        // Its predecessor, 治承, is the plain name from the slot above, and its gap follows the
        // plus-one rule: 1181 - 1177 + 1 = 5.
        eras[144] = new EraEntry("平安藤原", "養和:平", "ようわ", 1181, 7, 14, "治承", 5, "寿永", 1
        );
        eras[145] = new EraEntry("平安藤原", "寿永:平", "じゅえい", 1182, 5, 27, "養和", 2, "元暦", 2);
        eras[146] = new EraEntry("平安藤原", "元暦:源", "げんりゃく", 1184, 4, 16, "寿永", 3, "文治", 1);
        eras[147] = new EraEntry("平安藤原", "文治", "ぶんじ:もんち", 1185, 8, 14, "元暦", 2, "建久", 1);
        eras[148] = new EraEntry("鎌倉", "建久", "けんきゅう", 1190, 4, 11, "文治", 6, "正治", 1);
        eras[149] = new EraEntry("鎌倉", "正治", "しょうじ", 1199, 4, 27, "建久", 10, "建仁", 1);
        eras[150] = new EraEntry("鎌倉", "建仁", "けんにん", 1201, 2, 13, "正治", 3, "元久", 1);
        eras[151] = new EraEntry("鎌倉", "元久", "げんきゅう", 1204, 2, 20, "建仁", 4, "建永", 1);
        eras[152] = new EraEntry("鎌倉", "建永", "けんえい", 1206, 4, 27, "元久", 3, "承元", 1);
        eras[153] = new EraEntry("鎌倉", "承元", "じょうげん:しょうげん", 1207, 10, 25, "建永", 2, "建暦", 1);
        eras[154] = new EraEntry("鎌倉", "建暦", "けんりゃく", 1211, 3, 9, "承元", 5, "建保", 1);
        eras[155] = new EraEntry("鎌倉", "建保", "けんぽう:けんほう", 1213, 12, 6, "建暦", 3, "承久", 1);
        eras[156] = new EraEntry("鎌倉", "承久", "じょうきゅう:しょうきゅう", 1219, 4, 12, "建保", 7, "貞応", 1);
        eras[157] = new EraEntry("鎌倉", "貞応", "じょうおう:ていおう", 1222, 4, 13, "承久", 4, "元仁", 1);
        eras[158] = new EraEntry("鎌倉", "元仁", "げんにん", 1224, 11, 20, "貞応", 3, "嘉禄", 1);
        eras[159] = new EraEntry("鎌倉", "嘉禄", "かろく", 1225, 4, 20, "元仁", 2, "安貞", 1);
        eras[160] = new EraEntry("鎌倉", "安貞", "あんてい", 1227, 12, 10, "嘉禄", 3, "寛喜", 1);
        eras[161] = new EraEntry("鎌倉", "寛喜", "かんぎ:かんき", 1229, 3, 5, "安貞", 3, "貞永", 1);
        eras[162] = new EraEntry("鎌倉", "貞永", "じょうえい:ていえい", 1232, 4, 2, "寛喜", 4, "天福", 1);
        eras[163] = new EraEntry("鎌倉", "天福", "てんふく:てんぷく:てんぶく", 1233, 4, 15, "貞永", 2, "文暦", 1);
        eras[164] = new EraEntry("鎌倉", "文暦", "ぶんりゃく:もんりゃく", 1234, 11, 5, "天福", 2, "嘉禎", 1);
        eras[165] = new EraEntry("鎌倉", "嘉禎", "かてい", 1235, 9, 19, "文暦", 2, "暦仁", 1);
        eras[166] = new EraEntry("鎌倉", "暦仁", "りゃくにん:れきにん", 1238, 11, 23, "嘉禎", 4, "延応", 1);
        eras[167] = new EraEntry("鎌倉", "延応", "えんおう:えんのう", 1239, 2, 7, "暦仁", 2, "仁治", 1);
        eras[168] = new EraEntry("鎌倉", "仁治", "にんじ:にんち", 1240, 7, 16, "延応", 2, "寛元", 1);
        eras[169] = new EraEntry("鎌倉", "寛元", "かんげん", 1243, 2, 26, "仁治", 4, "宝治", 1);
        eras[170] = new EraEntry("鎌倉", "宝治", "ほうじ", 1247, 2, 28, "寛元", 5, "建長", 1);
        eras[171] = new EraEntry("鎌倉", "建長", "けんちょう", 1249, 3, 18, "宝治", 3, "康元", 1);
        eras[172] = new EraEntry("鎌倉", "康元", "こうげん", 1256, 10, 5, "建長", 8, "正嘉", 1);
        eras[173] = new EraEntry("鎌倉", "正嘉", "しょうか", 1257, 3, 14, "康元", 2, "正元", 1);
        eras[174] = new EraEntry("鎌倉", "正元", "しょうげん", 1259, 3, 26, "正嘉", 3, "文応", 1);
        eras[175] = new EraEntry("鎌倉", "文応", "ぶんおう", 1260, 4, 13, "正元", 2, "弘長", 1);
        eras[176] = new EraEntry("鎌倉", "弘長", "こうちょう", 1261, 2, 20, "文応", 2, "文永", 1);
        eras[177] = new EraEntry("鎌倉", "文永", "ぶんえい", 1264, 2, 28, "弘長", 4, "建治", 1);
        eras[178] = new EraEntry("鎌倉", "建治", "けんじ", 1275, 4, 25, "文永", 12, "弘安", 1);
        eras[179] = new EraEntry("鎌倉", "弘安", "こうあん", 1278, 2, 29, "建治", 4, "正応", 1);
        eras[180] = new EraEntry("鎌倉", "正応", "しょうおう", 1288, 4, 28, "弘安", 11, "永仁", 1);
        eras[181] = new EraEntry("鎌倉", "永仁", "えいにん", 1293, 8, 5, "正応", 6, "正安", 1);
        eras[182] = new EraEntry("鎌倉", "正安", "しょうあん", 1299, 4, 25, "永仁", 7, "乾元", 1);
        eras[183] = new EraEntry("鎌倉", "乾元", "けんげん", 1302, 11, 21, "正安", 4, "嘉元", 1);
        eras[184] = new EraEntry("鎌倉", "嘉元", "かげん", 1303, 8, 5, "乾元", 2, "徳治", 1);
        eras[185] = new EraEntry("鎌倉", "徳治", "とくじ", 1306, 12, 14, "嘉元", 4, "延慶", 1);
        eras[186] = new EraEntry("鎌倉", "延慶", "えんきょう:えんぎょう:えんけい", 1308, 10, 9, "徳治", 3, "応長", 1);
        eras[187] = new EraEntry("鎌倉", "応長", "おうちょう", 1311, 4, 28, "延慶", 4, "正和", 1);
        eras[188] = new EraEntry("鎌倉", "正和", "しょうわ", 1312, 3, 20, "応長", 2, "文保", 1);
        eras[189] = new EraEntry("鎌倉", "文保", "ぶんぽう:ぶんほう", 1317, 2, 3, "正和", 6, "元応", 1);
        eras[190] = new EraEntry("鎌倉", "元応", "げんおう:げんのう", 1319, 4, 28, "文保", 3, "元亨", 1);
        eras[191] = new EraEntry("鎌倉", "元亨", "げんこう", 1321, 2, 23, "元応", 3, "正中", 1);
        eras[192] = new EraEntry("鎌倉", "正中", "しょうちゅう", 1324, 12, 9, "元亨", 4, "嘉暦", 1);
        eras[193] = new EraEntry("鎌倉", "嘉暦", "かりゃく", 1326, 4, 26, "正中", 3, "元徳", 1);
        eras[194] = new EraEntry("鎌倉", "元徳", "げんとく", 1329, 8, 29, "嘉暦", 4, "正慶", 1);
        // This slot and the next both name 元徳 as predecessor. 元弘 names 建武 as successor, while
        // 正慶:幕府 names 元弘, which sits one slot earlier in the array.
        eras[195] = new EraEntry("鎌倉", "元弘", "げんこう", 1331, 8, 9, "元徳", 3, "建武", 1);
        eras[196] = new EraEntry("鎌倉", "正慶:幕府", "しょうきょう:しょうけい", 1332, 4, 28, "元徳", 4, "元弘", 3);
        eras[197] = new EraEntry("南北朝", "建武", "けんむ:けんぶ", 1334, 1, 29, "元弘", 4, "暦応", 1);
        // Predecessor and successor strings leave out the colon suffix. Here 延元:南 names 興国, which
        // is stored as 興国:南, so these strings match entry names only by the text before the colon.
        eras[198] = new EraEntry("南北朝", "延元:南", "えんげん", 1336, 2, 29, "建武", 3, "興国", 1);
        eras[199] = new EraEntry("南北朝", "暦応:北", "りゃくおう:れきおう", 1338, 8, 28, "建武", 5, "康永", 1);
        eras[200] = new EraEntry("南北朝", "興国:南", "こうこく", 1340, 4, 28, "延元", 5, "正平", 1);
        eras[201] = new EraEntry("南北朝", "康永:北", "こうえい", 1342, 4, 27, "暦応", 5, "貞和", 1);
        eras[202] = new EraEntry("南北朝", "貞和:北", "じょうわ:ていわ", 1345, 10, 21, "康永", 4, "観応", 1);
        eras[203] = new EraEntry("南北朝", "正平:南", "しょうへい", 1346, 12, 8, "興国", 7, "建徳", 1);
        // Its successor, 正平, sits in the earlier slot 203, and the following 文和:北 names 正平 as
        // predecessor. Links therefore cross between the two suffix groups and can point backwards
        // in the array.
        eras[204] = new EraEntry("南北朝", "観応:北", "かんおう:かんのう", 1350, 2, 27, "貞和", 6, "正平", 6);
        eras[205] = new EraEntry("南北朝", "文和:北", "ぶんわ:ぶんな", 1352, 9, 27, "正平", 7, "延文", 1);
        eras[206] = new EraEntry("南北朝", "延文:北", "えんぶん", 1356, 3, 28, "文和", 5, "康安", 1);
        eras[207] = new EraEntry("南北朝", "康安:北", "こうあん", 1361, 3, 29, "延文", 6, "貞治", 1);
        eras[208] = new EraEntry("南北朝", "貞治:北", "じょうじ:ていじ", 1362, 9, 23, "康安", 2, "応安", 1);
        eras[209] = new EraEntry("南北朝", "応安:北", "おうあん", 1368, 2, 18, "貞治", 7, "永和", 1);
        eras[210] = new EraEntry("南北朝", "建徳:南", "けんとく", 1370, 7, 24, "正平", 25, "文中", 1);
        eras[211] = new EraEntry("南北朝", "文中:南", "ぶんちゅう", 1372, 4, 0, "建徳", 3, "天授", 1);
        eras[212] = new EraEntry("南北朝", "永和:北", "えいわ", 1375, 2, 27, "応安", 8, "康暦", 1);
        eras[213] = new EraEntry("南北朝", "天授:南", "てんじゅ", 1375, 5, 27, "文中", 4, "弘和", 1);
        eras[214] = new EraEntry("南北朝", "康暦:北", "こうりゃく", 1379, 3, 22, "永和", 5, "永徳", 1);
        eras[215] = new EraEntry("南北朝", "弘和:南", "こうわ", 1381, 2, 10, "天授", 7, "元中", 1);
        eras[216] = new EraEntry("南北朝", "永徳:北", "えいとく", 1381, 2, 24, "康暦", 3, "至徳", 1);
        eras[217] = new EraEntry("南北朝", "至徳:北", "しとく", 1384, 2, 27, "永徳", 4, "嘉慶", 1);
        eras[218] = new EraEntry("南北朝", "元中:南", "げんちゅう", 1384, 4, 28, "弘和", 4, "明徳", 3);
        eras[219] = new EraEntry("南北朝", "嘉慶:北", "かけい:かきょう", 1387, 8, 23, "至徳", 4, "康応", 1);
        eras[220] = new EraEntry("南北朝", "康応:北", "こうおう", 1389, 2, 9, "嘉慶", 3, "明徳", 1);
        // Both 元中:南 and 康応:北 name this entry as successor, so two chains join here. Its group
        // label joins two labels with a middle dot.
        eras[221] = new EraEntry("南北朝・室町", "明徳", "めいとく", 1390, 3, 26, "康応", 2, "応永", 1);
        eras[222] = new EraEntry("室町", "応永", "おうえい", 1394, 7, 5, "明徳", 5, "正長", 1);
        eras[223] = new EraEntry("室町", "正長", "しょうちょう", 1428, 4, 27, "応永", 35, "永享", 1);
        eras[224] = new EraEntry("室町", "永享", "えいきょう", 1429, 9, 5, "正長", 2, "嘉吉", 1);
        eras[225] = new EraEntry("室町", "嘉吉", "かきち:かきつ", 1441, 2, 17, "永享", 13, "文安", 1);
        eras[226] = new EraEntry("室町", "文安", "ぶんあん", 1444, 2, 5, "嘉吉", 4, "宝徳", 1);
        eras[227] = new EraEntry("室町", "宝徳", "ほうとく", 1449, 7, 28, "文安", 6, "享徳", 1);
        eras[228] = new EraEntry("室町", "享徳", "きょうとく", 1452, 7, 25, "宝徳", 4, "康正", 1);
        eras[229] = new EraEntry("室町", "康正", "こうしょう", 1455, 7, 25, "享徳", 4, "長禄", 1);
        eras[230] = new EraEntry("室町", "長禄", "ちょうろく", 1457, 9, 28, "康正", 3, "寛正", 1);
        eras[231] = new EraEntry("室町", "寛正", "かんしょう", 1460, 12, 21, "長禄", 4, "文正", 1);
        eras[232] = new EraEntry("室町", "文正", "ぶんしょう:もんしょう", 1466, 2, 28, "寛正", 7, "応仁", 1);
        eras[233] = new EraEntry("戦国", "応仁", "おうにん", 1467, 3, 5, "文正", 2, "文明", 1);
        eras[234] = new EraEntry("戦国", "文明", "ぶんめい", 1469, 4, 28, "応仁", 3, "長享", 1);
        eras[235] = new EraEntry("戦国", "長享", "ちょうきょう", 1487, 7, 20, "文明", 19, "延徳", 1);
        eras[236] = new EraEntry("戦国", "延徳", "えんとく", 1489, 8, 21, "長享", 3, "明応", 1);
        eras[237] = new EraEntry("戦国", "明応", "めいおう", 1492, 7, 19, "延徳", 4, "文亀", 1);
        eras[238] = new EraEntry("戦国", "文亀", "ぶんき", 1501, 2, 29, "明応", 10, "永正", 1);
        eras[239] = new EraEntry("戦国", "永正", "えいしょう", 1504, 2, 30, "文亀", 4, "大永", 1);
        eras[240] = new EraEntry("戦国", "大永", "たいえい:だいえい", 1521, 8, 23, "永正", 18, "享禄", 1);
        eras[241] = new EraEntry("戦国", "享禄", "きょうろく", 1528, 8, 20, "大永", 8, "天文", 1);
        eras[242] = new EraEntry("戦国", "天文", "てんぶん", 1532, 7, 29, "享禄", 5, "弘治", 1);
        eras[243] = new EraEntry("戦国", "弘治", "こうじ", 1555, 10, 23, "天文", 24, "永禄", 1);
        eras[244] = new EraEntry("戦国", "永禄", "えいろく", 1558, 2, 28, "弘治", 4, "元亀", 1);
        eras[245] = new EraEntry("戦国", "元亀", "げんき", 1570, 4, 23, "永禄", 13, "天正", 1);
        eras[246] = new EraEntry("安土桃山", "天正", "てんしょう", 1573, 7, 28, "元亀", 4, "文禄", 1);
        eras[247] = new EraEntry("安土桃山", "文禄", "ぶんろく", 1592, 12, 8, "天正", 20, "慶長", 1);
        eras[248] = new EraEntry("安土桃山", "慶長", "けいちょう:きょうちょう", 1596, 10, 27, "文禄", 5, "元和", 1);
        eras[249] = new EraEntry("江戸", "元和", "げんな:げんわ", 1615, 7, 13, "慶長", 20, "寛永", 1);
        eras[250] = new EraEntry("江戸", "寛永", "かんえい", 1624, 2, 30, "元和", 10, "正保", 1);
        eras[251] = new EraEntry("江戸", "正保", "しょうほう", 1644, 12, 16, "寛永", 21, "慶安", 1);
        eras[252] = new EraEntry("江戸", "慶安", "けいあん", 1648, 2, 15, "正保", 5, "承応", 1);
        eras[253] = new EraEntry("江戸", "承応", "じょうおう:しょうおう", 1652, 9, 18, "慶安", 5, "明暦", 1);
        eras[254] = new EraEntry("江戸", "明暦", "めいりゃく:めいれき", 1655, 4, 13, "承応", 4, "万治", 1);
        eras[255] = new EraEntry("江戸", "万治", "まんじ", 1658, 7, 23, "明暦", 4, "寛文", 1);
        eras[256] = new EraEntry("江戸", "寛文", "かんぶん", 1661, 4, 25, "万治", 4, "延宝", 1);
        eras[257] = new EraEntry("江戸", "延宝", "えんぽう", 1673, 9, 21, "寛文", 13, "天和", 1);
        eras[258] = new EraEntry("江戸", "天和", "てんな:てんわ", 1681, 9, 29, "延宝", 9, "貞享", 1);
        eras[259] = new EraEntry("江戸", "貞享", "じょうきょう", 1684, 2, 21, "天和", 4, "元禄", 1);
        eras[260] = new EraEntry("江戸", "元禄", "げんろく", 1688, 9, 30, "貞享", 5, "宝永", 1);
        eras[261] = new EraEntry("江戸", "宝永", "ほうえい", 1704, 3, 13, "元禄", 17, "正徳", 1);
        eras[262] = new EraEntry("江戸", "正徳", "しょうとく", 1711, 4, 25, "宝永", 8, "享保", 1);
        eras[263] = new EraEntry("江戸", "享保", "きょうほう", 1716, 6, 22, "正徳", 6, "元文", 1);
        eras[264] = new EraEntry("江戸", "元文", "げんぶん", 1736, 4, 28, "享保", 21, "寛保", 1);
        eras[265] = new EraEntry("江戸", "寛保", "かんほう:かんぽう", 1741, 2, 27, "元文", 6, "延享", 1);
        eras[266] = new EraEntry("江戸", "延享", "えんきょう", 1744, 2, 21, "寛保", 4, "寛延", 1);
        eras[267] = new EraEntry("江戸", "寛延", "かんえん", 1748, 7, 21, "延享", 5, "宝暦", 1);
        eras[268] = new EraEntry("江戸", "宝暦", "ほうりゃく:ほうれき", 1751, 10, 27, "寛延", 4, "明和", 1);
        eras[269] = new EraEntry("江戸", "明和", "めいわ", 1764, 6, 2, "宝暦", 14, "安永", 1);
        eras[270] = new EraEntry("江戸", "安永", "あんえい", 1772, 11, 16, "明和", 9, "天明", 1);
        eras[271] = new EraEntry("江戸", "天明", "てんめい", 1781, 4, 2, "安永", 10, "寛政", 1);
        eras[272] = new EraEntry("江戸", "寛政", "かんせい", 1789, 1, 25, "天明", 9, "享和", 1);
        eras[273] = new EraEntry("江戸", "享和", "きょうわ", 1801, 2, 5, "寛政", 13, "文化", 1);
        eras[274] = new EraEntry("江戸", "文化", "ぶんか", 1804, 2, 11, "享和", 4, "文政", 1);
        eras[275] = new EraEntry("江戸", "文政", "ぶんせい", 1818, 4, 22, "文化", 15, "天保", 1);
        eras[276] = new EraEntry("江戸", "天保", "てんぽう:てんほう", 1830, 12, 10, "文政", 13, "弘化", 1);
        eras[277] = new EraEntry("江戸", "弘化", "こうか", 1844, 12, 2, "天保", 15, "嘉永", 1);
        eras[278] = new EraEntry("江戸", "嘉永", "かえい", 1848, 2, 28, "弘化", 5, "安政", 1);
        eras[279] = new EraEntry("江戸", "安政", "あんせい", 1854, 11, 27, "嘉永", 7, "万延", 1);
        eras[280] = new EraEntry("江戸", "万延", "まんえん", 1860, 3, 18, "安政", 7, "文久", 1);
        eras[281] = new EraEntry("江戸", "文久", "ぶんきゅう", 1861, 2, 19, "万延", 2, "元治", 1);
        eras[282] = new EraEntry("江戸", "元治", "げんじ:がんじ", 1864, 2, 20, "文久", 4, "慶応", 1);
        eras[283] = new EraEntry("江戸", "慶応", "けいおう", 1865, 4, 7, "元治", 2, "明治", 1);
        eras[284] = new EraEntry("近代", "明治", "めいじ", 1868, 9, 8, "慶応", 4, "大正", 1);
        eras[285] = new EraEntry("近代", "大正", "たいしょう", 1912, 6, 17, "明治", 45, "昭和", 1);
        eras[286] = new EraEntry("現代", "昭和", "しょうわ", 1926, 11, 21, "大正", 15, "平成", 1);
        // This is the one entry that breaks the plus-one gap rule. 1988 - 1926 + 1 = 63, yet its
        // eighth argument is 64. It is also the only entry given the yearStartsAtZero flag below,
        // and its successor name points at slot 288.
        eras[287] = new EraEntry("現代", "平成", "へいせい", 1988, 12, 1, "昭和", 64, "未来", 0);
        // Last filled slot. Its successor name is empty and its successor year is 0.
        eras[288] = new EraEntry("未来", "未来", "みらい", 2041, 1, 1, "平成", 0, "", 0);

        // Set after construction, so EraEntry must expose this field as assignable from this
        // class. No other slot is touched, so every other entry keeps whatever value EraEntry
        // gives the field by default.
        eras[287].yearStartsAtZero = true;

        // Written by hand rather than counted: it equals the highest filled index, 288, plus one.
        // It must change together with any added or removed slot; otherwise size will either leave
        // out the newest entry or cover a null slot.
        return 289;

    }


}
