/*
 * Drives WSort end to end through files in a JUnit temporary folder. run starts a fresh java
 * process on the test's class path, waits for it and returns its merged output. sort adds in.txt
 * and out.txt to the options and reads the result back as UTF-8. The cases cover text, number and
 * date keys, descending and case-insensitive order, keys by priority, charsets, and the messages
 * for bad input.
 */
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sort jobs, each run as `java -jar wsort.jar` runs it: WSort.main in a JVM of its own, since
 * its sort keys and charset are static and would carry over from one run to the next.
 */
class WSortTest {

    @TempDir
    Path dir;

    /** Runs WSort in the temporary folder and returns what it printed. */
    private String run(String... args) throws Exception {
        // Finds the folder or jar that WSort was loaded from, so the child JVM runs the same
        // compiled classes.
        String classes = Path.of(WSort.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // Uses the running JVM's own java binary and sets file.encoding to UTF-8, so the printed
        // messages decode with the UTF_8 read below.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", classes, "WSort"));
        command.addAll(Arrays.asList(args));
        // The temporary folder is the working directory, so the relative file names resolve there.
        // Standard error is merged, so error messages also land in the returned text.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a child that fills the pipe buffer is not left
        // blocked.
        String printed = new String(process.getInputStream().readAllBytes(), UTF_8);
        process.waitFor();
        return printed;
    }

    private void write(Charset charset, String... lines) throws Exception {
        Files.write(dir.resolve("in.txt"), Arrays.asList(lines), charset);
    }

    /** Sorts in.txt with the given options into out.txt and returns its lines. */
    private List<String> sort(String... options) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(options));
        args.addAll(List.of("in.txt", "out.txt"));
        run(args.toArray(new String[0]));
        // out.txt is always read as UTF-8; if the run wrote no out.txt, this throws
        // NoSuchFileException.
        return Files.readAllLines(dir.resolve("out.txt"), UTF_8);
    }

    @Test
    void sortsWholeLinesIntoTheNamedFile() throws Exception {
        write(UTF_8, "b 1", "c 0", "a 2");
        run("in.txt", "sorted.txt");
        assertEquals(List.of("a 2", "b 1", "c 0"), Files.readAllLines(dir.resolve("sorted.txt"), UTF_8));
    }

    @Test
    void sortsByTextKeyAscendingDescendingAndIgnoringCase() throws Exception {
        write(UTF_8, "1 b", "2 B", "3 a", "4");
        assertEquals(List.of("4", "2 B", "3 a", "1 b"), sort("-2"));
        assertEquals(List.of("1 b", "3 a", "2 B", "4"), sort("-2D"));
        assertEquals(List.of("4", "3 a", "1 b", "2 B"), sort("-2I"));
    }

    @Test
    void sortsByNumberKey() throws Exception {
        write(UTF_8, "a x 10", "b x 9", "c x -2.5", "d x 1e2");
        // N compares values, so 9 comes before 10, and 1e2 counts as 100.
        assertEquals(List.of("c x -2.5", "b x 9", "a x 10", "d x 1e2"), sort("-3N"));
    }

    @Test
    void sortsDatesOfEveryCalendarByTheDayTheyName() throws Exception {
        // Each date sorts by the day it names, whatever its calendar. Julian 1582.10.4Y is
        // Gregorian 10.14, between 10.12 and 10.15, and 1872.12.20G precedes 明治5年12月2日, which is
        // Gregorian 12.31.
        write(UTF_8, "h 平成元年1月8日", "s 昭和64年1月7日", "m 明治5年12月2日", "n 1873年1月1日",
                "r 1872.12.20G", "t 天保14年閏9月1日", "u 天保14年9月29日", "k 1582.10.15G", "j 1582.10.4Y",
                "i 1582.10.12G", "b 紀元前660年1月1日", "g 2010.3.5");
        assertEquals(List.of("b 紀元前660年1月1日", "i 1582.10.12G", "j 1582.10.4Y", "k 1582.10.15G",
                "u 天保14年9月29日", "t 天保14年閏9月1日", "r 1872.12.20G", "m 明治5年12月2日", "n 1873年1月1日",
                "s 昭和64年1月7日", "h 平成元年1月8日", "g 2010.3.5"), sort("-2Y"));
    }

    @Test
    void sortsByKeysInPriority() throws Exception {
        write(UTF_8, "a x 2010.1.1", "b y 2010.1.1", "c z 2009.12.31");
        // Key 3 decides first; the tie on 2010.1.1 falls to key 2 descending, so y comes before x.
        assertEquals(List.of("c z 2009.12.31", "b y 2010.1.1", "a x 2010.1.1"), sort("-3Y", "-2D"));
    }

    @Test
    void readsAndWritesTheChosenCharset() throws Exception {
        Charset eucJp = Charset.forName("EUC-JP");
        write(eucJp, "う 1", "あ 3", "い 2");
        // With -c2, the EUC-JP file must come back sorted and still in EUC-JP.
        run("-c2", "in.txt", "out.txt");
        assertEquals(List.of("あ 3", "い 2", "う 1"), Files.readAllLines(dir.resolve("out.txt"), eucJp));

        Charset shiftJis = Charset.forName("Shift_JIS");
        write(shiftJis, "う 1", "あ 3", "い 2");
        run("-c", "Shift_JIS", "in.txt", "sjis.txt");
        assertEquals(List.of("あ 3", "い 2", "う 1"), Files.readAllLines(dir.resolve("sjis.txt"), shiftJis));

        // An unsupported charset name stops the run with a message, and no output file is made.
        assertTrue(run("-cNOSUCH", "in.txt", "bad.txt").contains("サポートされていません : NOSUCH"));
        assertFalse(Files.exists(dir.resolve("bad.txt")));
    }

    @Test
    void printsUsageAndErrorMessages() throws Exception {
        assertTrue(run().contains("Usage : java -jar wsort.jar"));
        assertTrue(run("-h").contains("Usage : java -jar wsort.jar"));
        assertTrue(run("missing.txt").contains("入力ファイル名の指定が誤っている missing.txt"));
        write(UTF_8, "b", "a");
        assertTrue(run("-x", "in.txt", "out.txt").contains("フラグの指定が誤っている -x"));
        // A bare - counts as a malformed flag.
        assertTrue(run("-", "in.txt", "out.txt").contains("フラグの指定が誤っている -"));
        write(UTF_8);
        // An empty input file is reported as unreadable.
        assertTrue(run("in.txt", "out.txt").contains("入力ファイル(in.txt)が読込めませんでした"));
    }

    @Test
    void putsMissingDatesFirstAndBreaksTiesByTheWholeLine() throws Exception {
        write(UTF_8, "a 2010.1.1", "d", "c ?.3.5", "b 2009.1.1", "e xyz", "f ?");
        // Lines with no date or an unknown year ("?.3.5") go before dated ones in ascending order,
        // with ties broken by the whole line. Descending reverses the dated lines and puts the
        // undated ones after them, still in whole-line ascending order.
        assertEquals(List.of("c ?.3.5", "d", "e xyz", "f ?", "b 2009.1.1", "a 2010.1.1"), sort("-2Y"));
        assertEquals(List.of("a 2010.1.1", "b 2009.1.1", "c ?.3.5", "d", "e xyz", "f ?"), sort("-2YD"));
    }

    @Test
    void keyZeroIsTheWholeLine() throws Exception {
        write(UTF_8, "a 2", "b 1", "c 3");
        // Key 0 is the whole line, so D simply reverses the lines.
        assertEquals(List.of("c 3", "b 1", "a 2"), sort("-0D"));
    }
}
