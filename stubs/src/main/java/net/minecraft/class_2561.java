// Stand-in for Minecraft's Component (intermediary class_2561): literal, translatable and empty text with a style and siblings.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args);
    }

    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    static class_5250 method_43473() {
        return class_5250.literal("");
    }

    /** copy: a new mutable component with the same content, style and siblings. */
    class_5250 method_27661();

    /** Stand-in helper: this component's own style. */
    class_2583 getStyle();

    /** Stand-in helper: the components appended to this one, in order. */
    List<class_2561> getSiblings();

    /** The flat plain text: own content (translated) followed by every sibling's text. */
    @Override
    String getString();
}
