// Stand-in for Cobblemon's PokemonGuiUtilsKt: profile model drawing, recorded on the pose stack instead of rendered.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import java.util.TreeSet;
import net.minecraft.class_4587;
import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() {}

    public static void drawProfilePokemon(RenderablePokemon pokemon, class_4587 poseStack, Quaternionf rotation,
            PoseType poseType, FloatingState state, float partialTicks, float scale, ProfileTransformType transformType,
            boolean applyProfileTransform, float r, float g, float b, float a, float headYaw, float headPitch, int light) {
        // Every argument except the Pokémon and the pose stack is ignored here. Cobblemon's
        // version uses them to render the model with the given rotation, pose, scale and colour.
        record(pokemon, poseStack);
    }

    public static void drawProfilePokemon(RenderablePokemon pokemon, class_4587 poseStack, Quaternionf rotation,
            PoseType poseType, FloatingState state, float partialTicks, float scale, boolean applyProfileTransform,
            boolean applyBaseScale, float r, float g, float b, float a, float headYaw, float headPitch) {
        record(pokemon, poseStack);
    }

    private static void record(RenderablePokemon pokemon, class_4587 poseStack) {
        poseStack.record(pokemon.getSpecies().getName() + " " + new TreeSet<>(pokemon.getAspects()));
    }
}
