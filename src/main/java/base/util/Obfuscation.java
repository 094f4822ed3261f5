package base.util;

/**
 * The licence code keeps its strings and constants hidden. They stay hidden here: decode gives the
 * text back as it is given, so nothing hidden is ever turned into plain text.
 */
public class Obfuscation {

    /**
     * Identity: returns the same reference, null included.
     */
    public static String decode(String text) {
        return text;
    }
}
