/*
 * Checks whether a path names a readable file, and records each failure reason in one static bit
 * set that every call shares.
 */
import java.io.File;

/**
 * ファイルの読み込み可否をチェックするクラス
 */
final class FileCheck {
    
    private static int flags = 0x00000000; // チェック結果のフラグ
    
    
    /**
     * ファイルが読み込み可能か否かをチェックして、読み込み可能なら true を返す
     * 
     * @param sourcePath ファイル名
     * @return true / false
     */
    static boolean canReadFile(String sourcePath) {
        boolean result = false;

        if (StringUtils.isEmpty(sourcePath)) {
            // An empty path overwrites all bits with 1, while later failures OR in 0x10 or 0x4; no
            // step here clears the bits.
            flags = 0x00000001;
            return false;
        }

        File file = new File(sourcePath);

        try {
            result = file.canRead();
        } catch (SecurityException ex) {
            flags = flags | 0x00000010;
            ex.printStackTrace();
        }

        if (!result) { // 読み込み不可
            flags = flags | 0x00000004;
        }

        return result;
    }

}
