// Stand-in for Fabric's FabricItemGroupEntries: the entries of a tab being listed, handed to ItemGroupEvents callbacks.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final class_1761.class_7704 output;

    public FabricItemGroupEntries(class_1761.class_7704 output) {
        this.output = output;
    }

    @Override
    public void add(class_1799 stack) {
        output.add(stack);
    }
}
