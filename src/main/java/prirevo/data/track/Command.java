package prirevo.data.track;

/**
 * One track section command: its code (0x80 to 0xAC) and its arguments. The first argument is
 * stored in the file as a byte, the others as shorts.
 */
public class Command {
    
    /** Number of arguments of each code from 0x80 to 0xAC. */
    private static final int[] ARGUMENT_COUNTS = {
        2, 2, 2, 1, 1, 3, 1, 1, 1, 1, 6, 6, 2, 2, 3, 3,
        2, 2, 2, 2, 2, 2, 1, 1, 2, 2, 3, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 3, 3, 1, 2, 4, 3, 5
    };
    
    /** Name of each code from 0x80 to 0xAC. */
    private static final String[] NAMES = {
        "Object placement", "View distance forwards", "View distance backwards",
        "Horizon off", "Horizon on", "Track width change", "Pit lane starts here",
        "Pit lane ends here", "Pit garages left", "Pit garages right", "Track markings A",
        "Track markings B", "Unknown left element", "Unknown right element", "Left kerb",
        "Right kerb", "Reverse object placement", "Unknown", "Unknown action 1",
        "Unknown action 2", "Computer car coaching left", "Computer car coaching right",
        "Pit lane start", "Pit lane end", "Left fence height", "Right fence height",
        "Custom fence height", "Pit lane marker 1", "Pit lane marker 2", "Pit lane marker 3",
        "Pit lane marker 4", "Pit lane fences start", "Pit lane fences end",
        "Pit entry joins right fences", "Pit entry joins left fences",
        "Pit exit joins right fences", "Pit exit joins left fences",
        "Change sign of first two section arguments", "Section flags 1", "Section flags 2",
        "Chequered flag trigger", "Pit lane view distance", "Computer cars pit lane modifier",
        "Unknown", "Palette change"
    };
    
    private int code;
    private int[] arguments;
    
    public Command(int code, int[] arguments) {
        this.code = code;
        this.arguments = arguments;
    }
    
    /**
     * Returns how many arguments a command with this code takes, or -1 when the code is not a
     * command.
     */
    public static int getArgumentCount(int code) {
        if (code < 0x80 || code >= 0x80 + ARGUMENT_COUNTS.length)
            return -1;
        return ARGUMENT_COUNTS[code - 0x80];
    }
    
    public int getCode() {
        return code;
    }
    
    public String getName() {
        return NAMES[code - 0x80];
    }
    
    /** Names for the editor's rows; the width change's arguments are known. */
    public String[] getArgumentNames() {
        if (code == 0x85)
            return new String[] {"Offset", "Transition Length", "New Width"};
        String[] names = new String[arguments.length];
        for (int i = 0; i < names.length; i++)
            names[i] = "Argument " + (i + 1);
        return names;
    }
    
    /** Arguments count from 0. */
    public int getArgument(int index) {
        return arguments[index];
    }
    
    public void setArgument(int index, int value) {
        arguments[index] = value;
    }
}
