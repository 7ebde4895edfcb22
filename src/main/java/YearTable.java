/**
 * 1年分の暦の情報 { 和暦年, 年初日干支, 大小月フラグ, 閏月, 元日のグレゴリオ暦 }
 */
class YearTable {

    private EraDate nameYear; // 和暦年
    private String ganshi; // 年初日干支
    /**
     * Index i holds month i+1; true marks a long month, which EraTable reads as 30 days.
     */
    private boolean[] monthLong = new boolean[12]; // 1年分の大小月フラグ(12ヶ月)
    /**
     * The absolute value is the leap month's number; leapMonthType reads a positive value as a
     * long leap month and a negative value as a short one.
     */
    private byte leapMonth; // 閏月 0: 閏なし 符号は閏月の大小
    private GregorianDate dayInfo; // 元日のグレゴリオ暦(yy,mm,dd)


    public YearTable(String dayEra, int dayYear, String ganshi,
                     String monthBits, int leapMonth, int dayYear2,
                     int dayMonth, int dayDay) {

        nameYear = new EraDate(dayEra, dayYear);

        assert dayYear >= 0 && dayYear < 100
                : dayEra + dayYear + "年 " + ganshi + " " + monthBits + " " + leapMonth
                + " " + dayYear2 + " " + dayMonth + " " + dayDay;

        this.ganshi = ganshi;

        // monthBits needs at least 12 characters, each '0' or '1', e.g. '101000000000' makes
        // months 1 and 3 long and the rest short.
        for (int i = 0; i < monthLong.length; i++) {

            assert monthBits.charAt(i) == '1' || monthBits.charAt(i) == '0'
                    : "RekijituTbl(イニシャライザ): " + dayEra + dayYear + "年 "
                    + "月大小のデータが異常 " + monthBits;

            monthLong[i] = (monthBits.charAt(i) == '1');
        }

        // Kept as a byte, with the caller's sign still marking the leap month's length.
        this.leapMonth = (byte) leapMonth;

        dayInfo = new GregorianDate(dayYear2, dayMonth, dayDay);
    }


    // 0なら閏月無し
    
    public final int getLeapMonth() {
        // Drops the long/short sign, e.g. a stored -12 returns 12.
        return Math.abs(leapMonth);
    }


    /**
     * 指定月が大の月か小の月かを返す
     * @param month 月 (1-12: 通常月 0以下: 閏月)
     * @return -1:該当する月が無い 0:小の月 1:大の月
     */

    public final int leapMonthType(int month) {

        // Any month at or below zero means this year's leap month, whatever its number, so -12 and
        // 0 give the same answer.
        if (month <= 0) {
            if (this.leapMonth == 0) {
                return -1; // 閏月無し
            }
            if (this.leapMonth > 0) {
                return 1; // 閏月が大の月
            } else {
                return 0; // 閏月が小の月
            }
        } else if (month <= 12) {

            if (monthLong[month - 1]) { // 大の月
                return 1;
            } else { // 小の月
                return 0;
            }

        } else { // 月指定が無効('13月'等)
            return -1;
        }
    }


    public final boolean isLongMonth(int month) {

        if (leapMonthType(month) == 1) { // 大の月だったら
            return true;
        } else {
            return false;
        }
    }


    public final boolean isShortMonth(int month) {

        if (leapMonthType(month) == 0) { // 小の月だったら
            return true;
        } else {
            return false;
        }
    }


    /**
     * These getters return the year, month and day of the Gregorian date for the first day of the
     * year.
     */
    public final int getStartYear() {
        return dayInfo.getYear();
    }


    public final int getStartMonth() {
        return dayInfo.getMonth();
    }


    public final int getStartDay() {
        return dayInfo.getDay();
    }


    public final int getMonthCount() {
        // Returns -12 when the leap month is the 12th, matching the negative month number EraTable
        // uses for leap month 12.
        return (Math.abs(leapMonth) == 12) ? -12 : 12;
    }


    public String toString() {
        
        String result;

        result = nameYear.toString() + "";
        result += " 年初日干支=" + ganshi + " ";
        
        for (int i = 0; i < 12; i++) {
            result += "" + ((monthLong[i]) ? "大" : "小");
        }

        result += " " + leapMonth + " " + dayInfo.toFullString();

        return result;
    }

}
