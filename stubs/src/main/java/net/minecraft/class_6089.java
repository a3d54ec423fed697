// Stand-in for Minecraft's LightBlock (intermediary class_6089): the light block and its level property.
package net.minecraft;

public class class_6089 extends class_2248 {
    public static final class_2758 field_31187 = new class_2758("level", 0, 15);

    public class_6089(class_2960 id) {
        super(id);
    }
}
