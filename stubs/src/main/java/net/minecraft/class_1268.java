// Stand-in for Minecraft's InteractionHand (intermediary class_1268): main hand or off hand.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810;

    @Override
    public String toString() {
        return this == field_5808 ? "MAIN_HAND" : "OFF_HAND";
    }
}
