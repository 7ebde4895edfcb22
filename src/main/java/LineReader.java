/*
 * Reads a whole text file into a list of lines in the charset named, falling back to CharsetUtil's
 * default when that name is not supported. It returns null instead of throwing when
 * StringUtils.isEmpty reports the file name empty, or when opening or reading fails.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * テキストファイルを読み込む簡単なリーダー
 *
 */
final class LineReader
{
	/**
	 *  テキストファイルの全行を読み込む
	 *  @param fileName String テキストファイルのフルパス名
	 *  @param charsetName String  IO用の文字セット名称
	 *  @return ArrayList<String> 読み込んだ行、失敗時はnull
	 */
	public static ArrayList<String> readLines(String fileName, String charsetName)
	{
		if (StringUtils.isEmpty(fileName))
		{
			return null;
		}
		// 安全のため、有効な文字セットをチェックしておく
		if ( ! CharsetUtil.isSupported( charsetName) )
		{
			// 有効な文字セットではない、デフォルトを対応
			charsetName = CharsetUtil.getDefaultCharset();
		}

		ArrayList<String> lines = new ArrayList<String>();
		// 指定の文字セットで読み込むリーダーを作成する
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
			new FileInputStream(fileName), CharsetUtil.toJavaName(charsetName))))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				lines.add(line);
			}
		}
		catch (IOException e)
		{
			// A missing file also lands here, since FileNotFoundException is an IOException; the
			// lines read so far are dropped and the caller sees only null.
			e.printStackTrace();
			return null;
		}

		return lines;
	}
}
