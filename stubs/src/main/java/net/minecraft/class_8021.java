// Stand-in for Minecraft's LayoutElement (intermediary class_8021): a widget's position and size.
package net.minecraft;

public interface class_8021 {
    int method_46426();

    int method_46427();

    int method_25368();

    int method_25364();
}
