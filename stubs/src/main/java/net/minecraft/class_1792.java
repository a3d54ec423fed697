// Stand-in for Minecraft's Item (intermediary class_1792): an item type, named after its id in the item registry.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    public class_1792(class_1793 properties) {
    }

    /** use: by default passes with the stack in that hand. */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** getName: a translatable of item.<ns>.<path> from this item's registry id. */
    public class_2561 method_7864(class_1799 stack) {
        class_2960 id = class_7923.field_41178.getId(this);
        return class_2561.method_43471(id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.getPath());
    }

    /** appendHoverText: nothing by default. */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 flag) {
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? "unregistered item" : id.toString();
    }

    /** Stand-in for Item.Properties. */
    public static class class_1793 {
        /** stacksTo (the stand-in keeps no stack sizes) */
        public class_1793 method_7889(int max) {
            return this;
        }
    }

    /** Stand-in for Item.TooltipContext. */
    public interface class_9635 {
        /** Stand-in helper: a context with nothing in it, for the console. */
        class_9635 EMPTY = new class_9635() {
        };
    }
}
