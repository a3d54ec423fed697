// Stand-in for Minecraft's LivingEntity: the stacks in its hands.
package net.minecraft;

import java.util.UUID;

/**
 * Keeps no health or effects, only hand stacks.
 */
public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 level, UUID uuid) {
        super(level, uuid);
    }

    public abstract class_1799 method_5998(class_1268 hand);

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }
}
