/**
 * ビットフラグを扱う補助クラス
 */
final class BitFlags {

    /**
     * True when field and flag have at least one set bit in common.
     */
    public static boolean hasBit(int field, int flag) {
        if ((field & flag) != 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Clears only the bit worth 8, e.g. 13 becomes 5 and 5 stays 5.
     */
    public static int withoutFlag8(int val) {
        if ((val & 8) != 0) {
            val = val - 8;
        }

        return val;

    }

}
