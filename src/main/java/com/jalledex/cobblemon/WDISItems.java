/*
 * Supplies the mod's tab key and builds the tab that holds the biome tracker item. The item and
 * the registered group both come from the active platform service, so this class reaches them only
 * through WDISServices.platform(). createItemGroup and createBiomeTrackerTabIcon each build a new
 * object on every call.
 */
package com.jalledex.cobblemon;

import com.jalledex.platform.WDISServices;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

/** Item and item-group helpers; the item instances come from {@link WDISServices}. */
public final class WDISItems {

    /**
     * A static final field, so the key with id "cobblemon-where_does_it_spawn:item_group" is made
     * once, when the class first initializes.
     */
    public static final class_5321<class_1761> WDIS_ITEM_GROUP_KEY = class_5321.method_29179(
            class_7923.field_44687.method_30517(),
            class_2960.method_60655("cobblemon-where_does_it_spawn", "item_group")
    );

    private WDISItems() {
    }

    /**
     * Has no body. Calling it still causes the class to initialize, which creates
     * WDIS_ITEM_GROUP_KEY.
     */
    public static void initialize() {
    }

    public static class_1792 biomeTracker() {
        return WDISServices.platform().biomeTrackerItem();
    }

    public static class_1761 itemGroup() {
        return WDISServices.platform().itemGroup();
    }

    /**
     * Passes the icon as a method reference, so the icon stack is built by that callback and not
     * here. The entries lambda adds the tracker item as the tab's only entry.
     */
    public static class_1761 createItemGroup() {
        return class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                .method_47320(WDISItems::createBiomeTrackerTabIcon)
                .method_47321(class_2561.method_43471("itemGroup.cobblemon-where_does_it_spawn"))
                .method_47317(((displayParameters, output) -> output.method_45421(WDISItems.biomeTracker())))
                .method_47324();
    }

    /**
     * Builds a fresh stack of the platform's tracker item and sets one component on it to a value
     * built from 1.
     */
    public static class_1799 createBiomeTrackerTabIcon() {
        class_1799 stack = new class_1799(biomeTracker());
        stack.method_57379(class_9334.field_49637, new class_9280(1));
        return stack;
    }
}
