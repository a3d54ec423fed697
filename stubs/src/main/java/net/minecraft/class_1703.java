// Stand-in for Minecraft's AbstractContainerMenu: the carried stack, and the sync of the server player's stacks to its client.
package net.minecraft;

public class class_1703 {
    protected final class_1657 owner;
    private class_1799 carried = class_1799.field_8037;

    public class_1703(class_1657 owner) {
        this.owner = owner;
    }

    public class_1799 method_34255() {
        return carried;
    }

    public void setCarried(class_1799 stack) {
        carried = stack;
    }

    /** Sends the server player's slots to the client's copy of this player, as the game's slot sync does. */
    public void method_7623() {
        if (owner instanceof class_3222 serverPlayer && serverPlayer.client() != null) {
            class_1661 from = owner.method_31548();
            class_1661 to = serverPlayer.client().method_31548();
            for (int slot = 0; slot < from.method_5439(); slot++) {
                to.setItem(slot, from.method_5438(slot).method_7972());
            }
            to.selected = from.selected;
            serverPlayer.client().field_7512.setCarried(carried.method_7972());
        }
    }
}
