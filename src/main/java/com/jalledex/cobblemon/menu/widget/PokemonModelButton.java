/*
 * Draws a clickable square cell holding a rotated species profile model that moves through the
 * species' forms over time, or stays on the preferred form when locked. Each form's renderable is
 * built the first time that form is drawn and kept in a cache. If drawing throws a
 * RuntimeException, the button stops drawing the model for the rest of its life and keeps only the
 * background and outline. A click passes the form shown at that moment to the click handler.
 */
package com.jalledex.cobblemon.menu.widget;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_4587;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import net.minecraft.class_2561;
import net.minecraft.class_1799;

import org.joml.Quaternionf;

public final class PokemonModelButton extends class_339 {
    private static final int FORM_CYCLE_TICKS = 40;

    private final Consumer<FormData> clickHandler;
    private final Species species;
    private final List<FormData> forms;
    /**
     * Filled lazily by the render method, one entry per form actually drawn.
     */
    private final Map<FormData, RenderablePokemon> renderablePokemonByForm = new HashMap<>();
    private final int formCycleOffset;
    private final boolean lockPreferredForm;
    /**
     * Form cycling is measured from construction, so a newly built button starts again from the
     * preferred form.
     */
    private final long createdAt;
    private final FloatingState state = new FloatingState();
    private final float scale;
    private final boolean selected;
    /**
     * Once set it is never cleared, so a failing model is not retried every frame.
     */
    private boolean modelRenderFailed;

    public PokemonModelButton(
            int x,
            int y,
            int width,
            int height,
            class_2561 message,
            Species species,
            List<FormData> forms,
            FormData preferredForm,
            boolean lockPreferredForm,
            float scale,
            boolean selected,
            Consumer<FormData> clickHandler
    ) {
        super(x, y, width, height, message);
        this.species = species;
        // An empty list is replaced by the standard form so activeForm's get and modulo always
        // have an element; the copy isolates the caller's list.
        this.forms = forms.isEmpty() ? List.of(species.getStandardForm()) : List.copyOf(forms);
        // indexOf gives -1 for a preferred form not in the list, which becomes 0 here.
        this.formCycleOffset = Math.max(0, this.forms.indexOf(preferredForm));
        this.lockPreferredForm = lockPreferredForm;
        this.createdAt = System.currentTimeMillis();
        this.scale = scale;
        this.selected = selected;
        this.clickHandler = clickHandler;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Selection outranks hover for both the fill and outline colours.
        int background = this.selected ? 0xFF263B2A : this.method_25367() ? 0xFF24364A : 0xFF18222E;
        int outline = this.selected ? 0xFF8DF58D : this.method_25367() ? 0xFF7FD5FF : 0xFF3D4654;
        graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), background);
        graphics.method_49601(method_46426(), method_46427(), method_25368(), method_25364(), outline);
        // Restricts drawing to the area inside the outline until the matching call after the
        // model, so the model cannot spill out of the cell.
        graphics.method_44379(method_46426() + 1, method_46427() + 1, method_46426() + method_25368() - 1, method_46427() + method_25364() - 1);

        if (!modelRenderFailed) {
            class_4587 poseStack = graphics.method_51448();
            // Push here and pop in finally keep the pose stack balanced even when drawing throws.
            poseStack.method_22903();
            try {
                // Model origin is the cell centre, raised 15 pixels, at depth 100 so it sits in
                // front of the cell fill.
                poseStack.method_22904(
                        method_46426() + method_25368() / 2.0,
                        method_46427() + method_25364() / 2.0 - 15.0,
                        100.0
                );
                FormData activeForm = activeForm();
                RenderablePokemon renderablePokemon = renderablePokemonByForm.computeIfAbsent(
                        activeForm,
                        form -> new RenderablePokemon(species, Set.copyOf(form.getAspects()), class_1799.field_8037)
                );
                PokemonGuiUtilsKt.drawProfilePokemon(
                        renderablePokemon,
                        poseStack,
                        modelRotation(),
                        PoseType.PROFILE,
                        state,
                        partialTick,
                        scale,
                        true,
                        true,
                        1f,
                        1f,
                        1f,
                        1f,
                        0f,
                        0f
                );
            } catch (RuntimeException exception) {
                modelRenderFailed = true;
                // The cache is dropped because no further model draws will use it.
                renderablePokemonByForm.clear();
            } finally {
                poseStack.method_22909();
            }
        }

        graphics.method_44380();
    }

    // Shows the preferred form when locked, otherwise cycles through the forms every two seconds.
    private FormData activeForm() {
        if (lockPreferredForm) {
            return forms.get(formCycleOffset);
        }
        // Example: 3 forms, offset 1, 4500 ms elapsed gives 4500/2000 = 2, plus 1 is 3, and 3 % 3
        // = 0, so forms[0].
        int index = (int) (((System.currentTimeMillis() - createdAt) / 2000L + formCycleOffset) % forms.size());
        return forms.get(index);
    }

    private static Quaternionf modelRotation() {
        // Fixed tilt of 13 degrees about X and 35 about Y, identical every frame.
        return new Quaternionf().rotationXYZ((float) Math.toRadians(13.0), (float) Math.toRadians(35.0), 0f);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // The handler gets whichever form is visible at click time, which changes over time when
        // not locked.
        clickHandler.accept(activeForm());
    }

    public class_2561 getActiveDisplayName() {
        try {
            // If the display-name lookup throws, the translated species name is shown instead.
            return class_2561.method_43470(SpawnLookupHelper.displayNameForForm(species, activeForm()));
        } catch (RuntimeException exception) {
            return species.getTranslatedName();
        }
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }
}
