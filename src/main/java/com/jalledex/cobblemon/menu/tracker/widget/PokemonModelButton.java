/*
 * Shows one species in a single grid cell, stepping through the given forms over wall-clock time
 * or staying on the preferred one when locked. The constructor fixes the form list and the index
 * of the preferred form; rendering and clicks both ask activeForm, so a click reports the form
 * shown at that moment. Each form's RenderablePokemon is built on first use and cached. A
 * RuntimeException while preparing or drawing the model sets a flag that stops all later model
 * attempts on this instance, while the frame is still drawn.
 */
package com.jalledex.cobblemon.menu.tracker.widget;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.ProfileTransformType;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4587;
import net.minecraft.class_6382;

import org.joml.Quaternionf;

public final class PokemonModelButton extends class_339 {
	private static final int FORM_CYCLE_TICKS = 40;

	private final Species species;
	private final List<FormData> forms;
	private final Map<FormData, RenderablePokemon> renderablePokemonByForm = new HashMap<>();
	private final Consumer<FormData> clickHandler;
	private final int formCycleOffset;
	private final boolean lockPreferredForm;
	private final long createdAt;
	private final FloatingState state = new FloatingState();
	private final float scale;
	private final boolean selected;
	private boolean modelRenderFailed;

	public PokemonModelButton(int x, int y, int width, int height, class_2561 message, Species species,
			List<FormData> forms, FormData preferredForm, boolean lockPreferredForm, float scale, boolean selected, Consumer<FormData> clickHandler) {
		super(x, y, width, height, message);
		this.species = species;
		// An empty list becomes the standard form alone, so forms.size() is never zero and the
		// modulo in activeForm is always defined.
		this.forms = forms.isEmpty() ? List.of(species.getStandardForm()) : List.copyOf(forms);
		// indexOf gives -1 when preferredForm is not in the list, so the offset falls back to the
		// first form.
		this.formCycleOffset = Math.max(0, this.forms.indexOf(preferredForm));
		this.lockPreferredForm = lockPreferredForm;
		this.createdAt = System.currentTimeMillis();
		this.scale = scale;
		this.selected = selected;
		this.clickHandler = clickHandler;
	}

	@Override
	protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		// The selected state outranks method_25367, and both outrank the base colour. The outline
		// below follows the same order.
		int background = selected ? 0xFF263B2A : method_25367() ? 0xFF24364A : 0xFF18222E;
		int outline = selected ? 0xFF8DF58D : method_25367() ? 0xFF7FD5FF : 0xFF3D4654;
		graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), background);
		graphics.method_49601(method_46426(), method_46427(), method_25368(), method_25364(), outline);
		// Opened with the cell inset by one pixel and closed by method_44380 after the if block,
		// so the pair matches whether or not the model is drawn.
		graphics.method_44379(method_46426() + 1, method_46427() + 1, method_46426() + method_25368() - 1, method_46427() + method_25364() - 1);

		if (!modelRenderFailed) {
			class_4587 poseStack = graphics.method_51448();
			// The push here is undone in finally, so the translation is removed even when drawing
			// throws.
			poseStack.method_22903();
			try {
				// Moves to the cell centre, 15 units above it, at depth 100.
				poseStack.method_22904(method_46426() + method_25368() / 2.0, method_46427() + method_25364() / 2.0 - 15.0, 100.0);
				FormData activeForm = activeForm();
				// The cache is keyed by FormData. Each entry holds an immutable copy of that
				// form's aspects.
				RenderablePokemon renderablePokemon = renderablePokemonByForm.computeIfAbsent(activeForm,
						form ->
								new RenderablePokemon(species, Set.copyOf(form.getAspects()), class_1799.field_8037));
				PokemonGuiUtilsKt.drawProfilePokemon(renderablePokemon, poseStack, modelRotation(), PoseType.PROFILE, state, partialTick, scale, ProfileTransformType.PROFILE, true, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 13);
			} catch (RuntimeException exception) {
				modelRenderFailed = true;
				// No model is attempted after a failure, so the cached renderables are dropped.
				renderablePokemonByForm.clear();
			} finally {
				poseStack.method_22909();
			}
		}

		graphics.method_44380();
	}

	private FormData activeForm() {
		if (lockPreferredForm) {
			return forms.get(formCycleOffset);
		}

		// Cycle through the forms every two seconds, starting at the preferred one.
		int index = (int) (((System.currentTimeMillis() - createdAt) / 2000L + formCycleOffset) % forms.size());
		return forms.get(index);
	}

	private static Quaternionf modelRotation() {
		// A fixed tilt of 13 degrees about X and 35 degrees about Y, rebuilt on each call.
		return new Quaternionf().rotationXYZ((float) Math.toRadians(13.0), (float) Math.toRadians(35.0), 0.0F);
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		clickHandler.accept(activeForm());
	}

	public class_2561 getActiveDisplayName() {
		try {
			// Any RuntimeException from the form-name lookup falls back to the species' translated
			// name.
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
