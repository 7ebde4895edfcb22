/*
 * Sorts the lines of a text file by one or more whitespace-separated fields and writes them to an
 * output file, which defaults to out.txt. Arguments are split by CommandOption.parse: -C chooses
 * the character set, a digit flag registers a sort key through SortKey.addKey, the first plain
 * word names the input file, and later plain words name the output. All keys are registered while
 * the arguments are parsed, before any SortKey is built from a line. The lines are then read with
 * LineReader, sorted with Arrays.sort and written in order.
 */
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 年月日でソートできるソートプログラム
 */
public class WSort {

	public static void main(String[] args) {
		if (StringUtils.allEmpty(args) || args.length <= 0) {
			printUsage();
			return;
		}
		
		CommandOption opt;

		ArrayList<SortKey> keyLst = new ArrayList<SortKey>();
		String inFName = null;
		String outFName = null;
		boolean parseDone = false;
		String charSet = null;

		for (int opi = 0; opi < args.length; opi++) {
			// Empty elements are skipped because CommandOption.parse reads their first character.
			if (args[opi].length() <= 0) {
				continue;
			}
			
			
			if ((opt = CommandOption.parse(args, opi)) == null) {
				assert false;
			}

			else if (opt.isFlagged()) {
				// '?' comes from "-?" or "/?".
				if (opt.getFlag() == 'H' || opt.getFlag() == '?') {
					printUsage();
					return;
				}
				else if (opt.getFlag() == 'C') {
					if ((charSet = opt.getArgument()) == null) {
						System.err.println("ファイルのコードセットの指定が誤っている " + CharsetUtil.getCharsetList());
						return;
					}
					// A numeric value such as "3" is an index into CharsetUtil.getCharsetNames();
					// the lenient parse reads "3x" as 3.
					if (Character.isDigit(opt.getArgument().charAt(0))) {
						int ci;
						if ((ci = NumericParser.parseIntLenient(opt.getArgument(), true)) < 0 || ci >= CharsetUtil.getCharsetNames().length) {
							System.err.println("ファイルのコードセットの指定が誤っている " + CharsetUtil.getCharsetList());
							return;
						}
						charSet = CharsetUtil.getCharsetName(ci);
					}
					if (!CharsetUtil.setDefaultCharset(charSet)) {
						System.err.println("指定されたファイルのコードセット名はサポートされていません : " + charSet);
						return;
					}
					// Skips the value word in "-c 3" so that it is not taken as the input file.
					if (opt.isSeparateValue()) {
						opi++;
					}
				}
				else if (Character.isDigit(opt.getFlag())) {
					int ki = Character.digit(opt.getFlag(), 10);
					String arg = opt.getArgument();
					int flags = 0;  // 8:降順 0x10:英大文字と小文字を区別しない
					int data = 0;   // 0:文字列 2:年月日 4:数値
					// A value taken from the next word, as in "-2 test.txt", is ignored here, and
					// opi is not advanced, so that word is still read as the input file.
					if (!StringUtils.isEmpty(arg) && !opt.isSeparateValue()) {
						int si;
						for (si = 0; si < arg.length() && Character.isDigit(arg.charAt(si)); si++) {
							ki = ki * 10 + Character.digit(arg.charAt(si), 10);
						}
						for (; si < arg.length(); si++) {
							if (arg.charAt(si) == 'Y' || arg.charAt(si) == 'y') {
								data = 2;
							}
							if (arg.charAt(si) == 'D' || arg.charAt(si) == 'd') {
								flags |= 8;
							}
							if (arg.charAt(si) == 'I' || arg.charAt(si) == 'i') {
								flags |= 0x10;
							}
							if (arg.charAt(si) == 'N' || arg.charAt(si) == 'n') {
								data = 4;
							}
						}
					}
					ki--;  // コマンドオプションではキー番号が 1 から始まるが、内部では 0 から始まる
					SortKey.addKey(ki, data, flags);
				}
				else {
					// An unknown flag only prints this message, and parsing continues.
					System.err.println("フラグの指定が誤っている " + StringUtils.nullToEmpty(args[opi]));
				}
			}
			else if (!parseDone) { 
				// The first plain word must be a readable file, or the program stops.
				if (!FileCheck.canReadFile(inFName = args[opi])) {
					System.err.println("入力ファイル名の指定が誤っている " + StringUtils.nullToEmpty(inFName));
					return;
				}
				parseDone = true;
			}
			else {
				// Each later plain word replaces the output name, so the last one wins.
				outFName = args[opi];
			}
		}
		
		if (inFName == null) {
			printUsage();
			return;
		}
		if (outFName == null)  {
			outFName = "out.txt";
		}

		ArrayList<String> lines;
		// A missing or empty input file ends the program.
		if ((lines = LineReader.readLines(inFName, charSet)) == null || lines.size() <= 0) {
			System.err.println("入力ファイル(" + StringUtils.nullToEmpty(inFName) + ")が読込めませんでした ");
			return;
		}

		// ファイルの全行を読込んで SortKey を作る
		for (String ln : lines) {
			keyLst.add(new SortKey(ln));
		}
		SortKey[] keyArr;
		keyArr = SortKey.toArray(keyLst);
		assert keyArr != null;

		// ソートを実行
		Arrays.sort(keyArr);
		
		// 出力
		TextFileWriter outf;
		if ((outf = new TextFileWriter()).open(outFName, charSet) == null) {
			System.err.println("出力ファイル(" + StringUtils.nullToEmpty(outFName) + ")の書込みに失敗しました ");
			return;
		}
		for (int ki = 0; ki < keyArr.length; ki++) {
			String s = keyArr[ki].getText();
			// With no writer, lines go to standard output.
			if (outf.writer == null) {
				System.out.println(s);
			}
			else {
				if (s == null) {
					outf.writer.println("");
				}
				else {
					outf.writer.println(s);
				}
			}
		}
		// Closing flushes the written lines; the count below is printed even when the output went
		// to standard output.
		if (outf.writer != null) {
			outf.writer.close();
			outf.writer = null;
		}
		System.err.println("出力ファイル " + StringUtils.nullToEmpty(outFName) + " に、" + keyArr.length + "行書込みました ");
	}
	
	// 使用方法の表示
	private static void printUsage() {
		System.err.println("\n年月日でソートできるソートプログラム  ver0.9  2010(C) Sample Works");
		System.err.println("Usage : java -jar wsort.jar [-n[Y][D]] [-n[Y][D]]...  入力ファイル名 出力ファイル名");
		System.err.println("    -c番号   ファイルのコードセットを指定 " + CharsetUtil.getCharsetList());
		System.err.println("    -nYNDI   ソート対象項目を指定する。複数組設定しても良い。最初の指定項目から順にソートする");
		System.err.println("        n    項目番号を数字で指定(項目番号は1から始る)。'-'の次に指定");
		System.err.println("        Y    この項目が年月日データであることを指定。nYNDIの間には空白を置かない、データ項目の間は空白で区切る");
		System.err.println("        N    この項目が数値であることを指定");
		System.err.println("        D    この項目を降順にソートする事を指定。指定しない場合は昇順ソート");
		System.err.println("        I    文字列のソートで英大文字と小文字を区別しない。項目のタイプを指定しない場合は文字列と想定");
		
		System.err.println("    例. java -jar wsort.jar -c3 -2 test.txt  : test.txt(UTF8)ファイルを2番目(文字列)の項目をキーにしてソートする");
		System.err.println("    例. java -jar wsort.jar -c3 -3Y -2D test.txt  : 3番目は年月日データ昇順、2番は文字列の降順にソートする");
	}
}
