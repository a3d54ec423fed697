// Stand-in for Minecraft's SoundManager (intermediary class_1144): plays nothing, records the ids played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_2960> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound.id());
    }

    /** Every sound id played so far, in order. */
    public List<class_2960> played() {
        return played;
    }
}
