/*
 * Checks how CommandOption.parse reads the argument at an index. A leading - or / marks a flag,
 * and a value is either attached to the flag letter or taken from the next argument. split prints
 * flagged, flag, argument and separate-value as one string for comparison.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** How one command-line argument is split into a flag and its value. */
class CommandOptionTest {

    private static String split(int index, String... args) {
        CommandOption option = CommandOption.parse(args, index);
        return option.isFlagged() + " " + option.getFlag() + " " + option.getArgument() + " " + option.isSeparateValue();
    }

    @Test
    void keepsAnAttachedValueAndLeavesTheNextArgument() {
        // The flag letter comes back uppercase ("c3" gives C). An attached value leaves
        // isSeparateValue false, so the next argument stays unread.
        assertEquals("true 2 Y false", split(0, "-2Y", "in.txt"));
        assertEquals("true C 3 false", split(0, "-c3", "-2Y"));
    }

    @Test
    void takesTheNextArgumentAsTheValueOfALoneFlag() {
        assertEquals("true C Shift_JIS true", split(0, "-c", "Shift_JIS"));
        // No value is taken when the next argument is itself a flag, or when there is no next
        // argument.
        assertEquals("true H null false", split(0, "/h", "-2"));
        assertEquals("true 2 null false", split(1, "in.txt", "-2"));
    }

    @Test
    void readsOtherArgumentsAsPlainValues() {
        assertFalse(CommandOption.parse(new String[] {"in.txt"}, 0).isFlagged());
        assertEquals("in.txt", CommandOption.parse(new String[] {"in.txt"}, 0).getArgument());
        // A slash starts a flag too, so an absolute path reads as flagged; an index past the end
        // gives null.
        assertTrue(CommandOption.parse(new String[] {"/tmp/in.txt"}, 0).isFlagged());
        assertNull(CommandOption.parse(new String[] {"in.txt"}, 1));
    }
}
