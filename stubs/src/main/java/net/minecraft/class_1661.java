// Stand-in for Minecraft's player Inventory: 36 main slots, 4 armour slots and the off hand, live stacks.
package net.minecraft;

public class class_1661 implements class_1263 {
    public static final int OFF_HAND_SLOT = 40;
    private final class_1799[] slots = new class_1799[41];
    public int selected;
    private int changes;

    public class_1661() {
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return slots.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    @Override
    public void method_5431() {
        changes++;
    }

    public int changeCount() {
        return changes;
    }
}
