/*
 * Opens a file for writing through a buffered PrintWriter in the chosen charset, using
 * CharsetUtil's default when the name is unsupported, and keeps the writer in a field. On failure
 * it prints the stack trace and returns null.
 */
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * テキストファイルを出力する簡単なライター
 *
 */
final class TextFileWriter
{
	/** テキストライター本体 */
	PrintWriter writer = null;

	/**
	 *  新たに書き込むテキストファイルを開く
	 *  @param fileName String テキストファイルのフルパス名
	 *  @param charsetName String  IO用の文字セット名称
	 *  @return PrintWriter 作成したテキストライター、失敗時はnull
	 */
	public final PrintWriter open(String fileName, String charsetName)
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

		// FileOutputStream creates or truncates the file, and a missing directory raises
		// FileNotFoundException, an IOException.
		try
		{
			// 指定の文字セットで書き込むライターを作成する
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(fileName), CharsetUtil.toJavaName(charsetName))));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if (writer != null)
				writer = null;
		}

		return writer;
	}
}
