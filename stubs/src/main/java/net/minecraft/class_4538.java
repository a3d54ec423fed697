// Stand-in for Minecraft's LevelReader: biome lookup and registry access.
package net.minecraft;

public interface class_4538 {
    class_6880<class_1959> method_23753(class_2338 pos);

    class_5455 method_30349();
}
