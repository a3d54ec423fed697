// Stand-in for Minecraft's Player: inventory, menus and chat.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Chat lines are only kept in a list, not sent anywhere, and hands read the selected slot or slot
 * 40.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public final class_1723 field_7498 = new class_1723(this);
    public class_1703 field_7512 = field_7498;
    private final List<class_2561> chat = new ArrayList<>();

    protected class_1657(class_1937 level, UUID uuid) {
        super(level, uuid);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.field_5808 ? inventory.selected : class_1661.OFF_HAND_SLOT);
    }

    public void setItemInHand(class_1268 hand, class_1799 stack) {
        inventory.setItem(hand == class_1268.field_5808 ? inventory.selected : class_1661.OFF_HAND_SLOT, stack);
    }

    /** The chat lines this player has been sent. */
    public List<class_2561> chat() {
        return chat;
    }
}
