// Stand-in for Minecraft's Font (intermediary class_327): 6 px a character, 9 px a line, word wrapping.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return 6 * text.length();
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** Breaks at \n, then wraps each line at spaces to maxWidth; a word too long for a line is cut. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / 6);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ", -1)) {
                String joined = line == null ? word : line + " " + word;
                if (joined.length() <= maxChars) {
                    line = joined;
                    continue;
                }
                if (line != null && !line.isEmpty()) {
                    lines.add(class_5481.of(line));
                }
                while (word.length() > maxChars) {
                    lines.add(class_5481.of(word.substring(0, maxChars)));
                    word = word.substring(maxChars);
                }
                line = word;
            }
            lines.add(class_5481.of(line));
        }
        return lines;
    }
}
