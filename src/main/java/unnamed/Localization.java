package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Loads the texts of the language that the language list holds, from /lang/NAME.txt: one
 * "Section.Name=text" line a key, read as UTF-8.
 */
public final class Localization {

    /** File names, in the order of Labels.languageNames. */
    private static final String[] files = { "English", "French", "German", "Portuguese", "Russian", "Spanish" };
    /**
     * A load replaces the whole table at its end, so getText never sees a half-filled one.
     */
    private static Hashtable texts = new Hashtable();

    public Localization(PlayCanvas languages) {
        // English while no language has been chosen.
        int language = languages.language < 0 ? 0 : languages.language;
        Hashtable loaded = new Hashtable();
        try {
            InputStream in = getClass().getResourceAsStream("/lang/" + files[language] + ".txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int ch;
            do {
                ch = reader.read();
                // End of stream also ends a line, so the last line needs no newline.
                if (ch == '\n' || ch == -1) {
                    String text = line.toString();
                    int split = text.indexOf('=');
                    // Lines without '=' or with an empty key are skipped. The text may itself
                    // contain '=', since only the first '=' splits.
                    if (split > 0) {
                        loaded.put(text.substring(0, split), text.substring(split + 1));
                    }
                    line.setLength(0);
                } else if (ch != '\r') {
                    line.append((char) ch);
                }
            } while (ch != -1);
            reader.close();
        } catch (Exception ex) {
            System.out.println("Problen in Read Language=" + ex);
        }
        // After a read failure, the keys read so far are still used.
        texts = loaded;
    }

    public static String getText(String key) {
        String text = (String) texts.get(key);
        // A missing key shows as the key itself.
        return text == null ? key : text;
    }
}
