// Stand-in for Minecraft's InventoryMenu: the player's own inventory menu.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1657 owner) {
        super(owner);
    }
}
