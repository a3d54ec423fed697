// Stand-in for Minecraft's EntityAccess: position and identity of an entity.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    class_2338 method_24515();

    UUID method_5667();
}
