// Stand-in for Minecraft's Block (intermediary class_2248): a block known by its id, whose item form is the item with the same id.
package net.minecraft;

public class class_2248 implements class_1935 {
    private final class_2960 id;

    /** Stand-in constructor: a block with its registry id. */
    public class_2248(class_2960 id) {
        this.id = id;
    }

    /** asItem: the item registered under this block's id, else AIR. */
    @Override
    public class_1792 method_8389() {
        class_1792 item = class_7923.field_41178.getValue(id);
        return item != null ? item : class_1802.field_8162;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
