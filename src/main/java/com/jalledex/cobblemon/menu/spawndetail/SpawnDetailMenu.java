/*
 * Builds a scrollable screen that lists every spawn detail of one looked-up Pokemon as a stack of
 * cards inside a fixed 440 by 220 panel. Each card shows rarity, position type, biome filters,
 * spawn conditions and weight multipliers. Card data comes from one of two sources: server
 * snapshots delivered through receiveSpawnDetails after a request, or spawn details resolved
 * locally on the client. Each source has a drawing path and a matching height path, and the height
 * paths set both card placement and the scroll range, so the two must add up to the same pixels.
 * Each draw also records hit rectangles for tag rows and expanded panels, which the mouse handlers
 * read on the next input event, while the open or closed state of each tag lives in string-keyed
 * sets that persist across redraws.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import com.jalledex.cobblemon.SpawningConditionDescriber;
import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnDetailBlockFilterGroup;
import com.jalledex.cobblemon.network.SpawnDetailBooleanConditionRow;
import com.jalledex.cobblemon.network.SpawnDetailColoredTextSegment;
import com.jalledex.cobblemon.network.SpawnDetailLabeledValueRow;
import com.jalledex.cobblemon.network.SpawnDetailLightLevelRow;
import com.jalledex.cobblemon.network.SpawnDetailListConditionGroup;
import com.jalledex.cobblemon.network.SpawnDetailStructureEntry;
import com.jalledex.cobblemon.network.SpawnDetailStructureGroup;
import com.jalledex.cobblemon.network.SpawnDetailYValueRow;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All constants are in pixels, and the panel itself is the literal 440 by 220 used throughout.
 * Rows advance the cursor by ROW_HEIGHT, but their bars are filled two pixels shorter, which
 * leaves a visible gap between stacked rows.
 */
public class SpawnDetailMenu extends net.minecraft.class_437 {
	private static final int SCREEN_PADDING = 5;
	private static final int FRAME_BEZEL = 10;
	private static final int CONTENT_TOP_OFFSET = 34;
	private static final int CONTENT_BOTTOM_PADDING = 8;
	private static final int CONTENT_PADDING = 8;
	private static final int CARD_GAP = 8;
	private static final int CARD_PADDING = 6;
	private static final int CARD_HEADER_HEIGHT = 18;
	private static final int SECTION_LABEL_HEIGHT = 13;
	private static final int ROW_HEIGHT = 18;
	private static final int ICON_SIZE = 16;
	private static final int SCROLL_STEP = 18;
	/**
	 * Tallest list viewport of an expanded tag panel. At 18 pixels per row this shows eight full
	 * rows plus most of a ninth before the panel needs its own scrolling.
	 */
	private static final int TAG_EXPANDED_PANEL_MAX_HEIGHT = 160;
	private static final int TAG_PANEL_CHILD_INDENT = 10;
	/**
	 * Horizontal offsets inside a tag, biome or block row: the +/- toggle or dash marker sits 3
	 * pixels in, the 16-pixel icon at 12 (ending at 28), and the text at 34.
	 */
	private static final int FILTER_ROW_TOGGLE_X = 3;
	private static final int FILTER_ROW_ICON_X = 12;
	private static final int FILTER_ROW_TEXT_X = 34;

	private static final int TOP_NAV_BUTTON_GAP = 8;
	/**
	 * The main scrollbar gutter lies inside the right edge of the content area, on top of the
	 * cards, rather than beside it; see the click handler for why that order matters.
	 */
	private static final int SCROLLBAR_GUTTER = 6;
	private static final int SCROLLBAR_MIN_THUMB = 10;

	private static final int SCROLLBAR_TRACK_COLOR = 0xF00A0D14;
	private static final int SCROLLBAR_THUMB_COLOR = 0xFF9BB8CC;

	private static final int BOOLEAN_TRUE_COLOR = 0xFF88DD88;
	private static final int BOOLEAN_FALSE_COLOR = 0xFFFF8888;
	private static final int VALUE_BAR_COLOR = 0xAA121820;
	private static final int LABEL_GRAY = 0xFFAAAAAA;
	private static final int LIGHT_RANGE_SEPARATOR_COLOR = 0xFFFFFFFF;
	private static final int INDENTED_ROW_DASH_COLOR = 0xFF6E7884;

	/**
	 * Only passed back to the selection menu and exposed through trackerHand(); this screen does
	 * not read it otherwise.
	 */
	private final net.minecraft.class_1268 trackerHand;
	private final com.cobblemon.mod.common.pokemon.Species species;
	/**
	 * Name used for the client lookup, for the server request and for matching the server's reply;
	 * it falls back to the species name when blank.
	 */
	private final String lookupPokemon;
	/**
	 * Search text handed back to the selection menu when Back is pressed; the constructor turns
	 * null into an empty string, so it is never null.
	 */
	private final String selectionSearchQuery;
	/**
	 * Top-left corner of the 440 by 220 panel, set in method_25426; every layout helper below
	 * derives its coordinates from these two values.
	 */
	private int panelLeft;
	private int panelTop;
	/**
	 * Null means the lookup failed: the invalid-Pokemon message is shown, no server request is
	 * sent, and the content height is one font line.
	 */
	private com.jalledex.cobblemon.SpawnLookupHelper.ResolvedPokemon resolvedPokemon;
	/**
	 * Server snapshots, null until a matching payload arrives. Once non-null they take priority
	 * over the locally resolved details in both the drawing and the height code. method_25426
	 * resets this field to null.
	 */
	private List<com.jalledex.cobblemon.network.SpawnSectionSnapshot> serverSpawnSections;
	/**
	 * True from sending a request until a matching reply is applied; while it is true and no
	 * snapshots exist, the loading text is shown instead of local cards.
	 */
	private boolean awaitingServerSpawnDetailsFromNetwork;
	/**
	 * Pixels the card stack is shifted upward. clampDetailScroll keeps it within zero and total
	 * content height minus visible height.
	 */
	private int detailScroll;
	/** Left-click drag on the scrollbar thumb in progress. */
	private boolean detailScrollbarDragging;
	/** Grab offset from the thumb top when the drag began. */
	private double detailScrollbarDragAnchorY;
	/** Per line panel only: {@code detailNumber + ":" + tagIndex}. */
	private final Set<String> expandedBiomeTags = new HashSet<>();
	/** Pixel scroll offset for each expanded panel (same key as {@link #expandedBiomeTags}). */
	private final Map<String, Integer> biomeTagPanelScrollPx = new HashMap<>();
	/**
	 * Rebuilt on every draw: method_25394 clears these lists just before renderSpawnDetails
	 * refills them, so they always describe the last frame drawn. Rows scrolled out of view still
	 * register, which is why the click and wheel handlers first require the pointer to be inside
	 * the content area.
	 */
	private final List<BiomeTagToggleHit> biomeTagToggleHits = new ArrayList<>();
	private final List<BiomeTagPanelScrollHit> biomeTagPanelScrollHits = new ArrayList<>();

	/**
	 * Rectangle of one biome tag row in screen coordinates, tested inclusively on both ends,
	 * together with the expansion key that a click on it toggles.
	 */
	private record BiomeTagToggleHit(double x0, double y0, double x1, double y1, String expansionKey) {
	}

	/**
	 * Rectangle of an expanded panel's list viewport, plus the largest scroll offset computed when
	 * the panel was drawn; the wheel handler uses that value as its upper clamp.
	 */
	private record BiomeTagPanelScrollHit(double x0, double y0, double x1, double y1, String expansionKey, int maxScroll) {
	}

	/** Per block-tag row: {@code detailNumber + ":b:" + group + ":" + tag}. */
	private final Set<String> expandedBlockTags = new HashSet<>();
	/**
	 * Scroll offset of each expanded block-tag panel, keyed the same way as expandedBlockTags.
	 */
	private final Map<String, Integer> blockTagPanelScrollPx = new HashMap<>();
	private final List<BlockTagToggleHit> blockTagToggleHits = new ArrayList<>();
	private final List<BlockTagPanelScrollHit> blockTagPanelScrollHits = new ArrayList<>();

	private record BlockTagToggleHit(double x0, double y0, double x1, double y1, String expansionKey) {
	}

	private record BlockTagPanelScrollHit(double x0, double y0, double x1, double y1, String expansionKey, int maxScroll) {
	}

	/**
	 * Delegates with an empty search query, so Back later reopens the selection menu without a
	 * query.
	 */
	public SpawnDetailMenu(final net.minecraft.class_2561 title, final net.minecraft.class_1268 trackerHand, final com.cobblemon.mod.common.pokemon.Species species, final String lookupPokemon) {
		this(title, trackerHand, species, lookupPokemon, "");
	}

	public SpawnDetailMenu(final net.minecraft.class_2561 title, final net.minecraft.class_1268 trackerHand, final com.cobblemon.mod.common.pokemon.Species species, final String lookupPokemon, final String selectionSearchQuery) {
		super(title);
		this.trackerHand = trackerHand;
		this.species = species;
		// A null or whitespace-only lookup name is replaced by species.getName(). The species must
		// be non-null, because it is also used for the heading and for the invalid-Pokemon
		// message.
		this.lookupPokemon = lookupPokemon != null && !lookupPokemon.isBlank() ? lookupPokemon : species.getName();
		this.selectionSearchQuery = selectionSearchQuery == null ? "" : selectionSearchQuery;
	}

	public net.minecraft.class_1268 trackerHand() {
		return this.trackerHand;
	}

	@Override
	protected void method_25426() {
		// Centres the panel horizontally, which can go negative on narrow windows. Vertically it
		// is centred but kept at least 15 from the top; for example, a screen height of 200 gives
		// (200 - 220) / 2 = -10, which is clamped to 15.
		this.panelLeft = (this.field_22789 - 440) / 2;
		this.panelTop = Math.max(15, (this.field_22790 - 220) / 2);
		// Resolution must happen before maybeRequestSpawnDetailsFromServer, because that method
		// returns early when resolvedPokemon is null.
		this.resolvedPokemon = com.jalledex.cobblemon.menu.tracker.ClientSpawnSearchIndex.resolvePokemon(this.lookupPokemon);
		// Each rebuild of the screen starts with no snapshots and no pending request. The request
		// call that follows sets the waiting flag again if a request is actually sent, so the
		// order of these three lines matters.
		this.serverSpawnSections = null;
		this.awaitingServerSpawnDetailsFromNetwork = false;
		maybeRequestSpawnDetailsFromServer();
		this.detailScroll = 0;
		this.detailScrollbarDragging = false;
		final int topBtnY = this.panelTop + 6;
		final int btnW = 50;
		final int btnH = 20;
		// Back button, placed 8 pixels in from the panel's left edge, reopens the selection menu
		// with the same hand, lookup name and search query.
		this.method_37063(net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.button.back"), b -> openSelectionMenu())
			.method_46434(this.panelLeft + TOP_NAV_BUTTON_GAP, topBtnY, btnW, btnH)
			.method_46431());
		// Track button, right-aligned: panelLeft + 440 - 8 - 50 = panelLeft + 382. It closes the
		// screen through closeKeepTracking.
		this.method_37063(net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.button.track"), b -> closeKeepTracking())
			.method_46434(this.panelLeft + 440 - TOP_NAV_BUTTON_GAP - btnW, topBtnY, btnW, btnH)
			.method_46431());
		super.method_25426();
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public boolean method_25404(final int keyCode, final int scanCode, final int modifiers) {
		// A key matching the binding at field_22787.field_1690.field_1822 closes the screen the
		// same way the Track button does and is consumed; any other key goes to the superclass.
		if (this.field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
			closeKeepTracking();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public void method_25394(final net.minecraft.class_332 graphics, final int mouseX, final int mouseY, final float partialTick) {
		// Drawing order: method_52752 first, then the tablet frame, then the superclass pass, and
		// finally the heading and cards on top of all of them.
		this.method_52752(graphics);
		drawTabletFrame(graphics);
		super.method_25394(graphics, mouseX, mouseY, partialTick);

		// Uses the resolved display name when the lookup succeeded, otherwise the species'
		// translated name.
		final net.minecraft.class_2561 heading = this.resolvedPokemon == null
			? this.species.getTranslatedName()
			: net.minecraft.class_2561.method_43470(this.resolvedPokemon.displayName());
		// The x coordinate centres the heading in the panel: panelLeft + (440 - text width) / 2,
		// so a 100-pixel heading starts at panelLeft + 170.
		graphics.method_51439(
			this.field_22793,
			heading,
				this.panelLeft + (440 - this.field_22793.method_27525(heading)) / 2,
			this.panelTop + 11,
			0xAAD0E8FF,
			false
		);

		// Clearing all four hit lists here means that rows which collapsed or vanished since the
		// last frame leave no stale rectangles behind; only what renderSpawnDetails draws now is
		// registered.
		this.biomeTagToggleHits.clear();
		this.biomeTagPanelScrollHits.clear();
		this.blockTagToggleHits.clear();
		this.blockTagPanelScrollHits.clear();
		renderSpawnDetails(graphics);
	}

	@Override
	public boolean method_25402(final double mouseX, final double mouseY, final int button) {
		// The scrollbar is tested first because its gutter overlaps the right edge of the cards
		// and tag rows; a press there scrolls instead of toggling the row underneath.
		if (handleDetailScrollbarClick(mouseX, mouseY, button)) {
			return true;
		}
		// Only the left button (0) toggles rows, and only inside the content area. The first
		// rectangle containing the point wins, and biome rows are checked before block rows.
		if (button == 0 && isMouseOverContent(mouseX, mouseY)) {
			for (final BiomeTagToggleHit hit : this.biomeTagToggleHits) {
				if (mouseX >= hit.x0 && mouseX <= hit.x1 && mouseY >= hit.y0 && mouseY <= hit.y1) {
					// Toggles the row. Opening resets that panel's scroll to 0, so a reopened
					// panel starts at the top; closing leaves the old offset in the map until the
					// next open overwrites it.
					if (this.expandedBiomeTags.contains(hit.expansionKey)) {
						this.expandedBiomeTags.remove(hit.expansionKey);
					} else {
						this.expandedBiomeTags.add(hit.expansionKey);
						this.biomeTagPanelScrollPx.put(hit.expansionKey, 0);
					}
					return true;
				}
			}
			for (final BlockTagToggleHit hit : this.blockTagToggleHits) {
				if (mouseX >= hit.x0 && mouseX <= hit.x1 && mouseY >= hit.y0 && mouseY <= hit.y1) {
					if (this.expandedBlockTags.contains(hit.expansionKey)) {
						this.expandedBlockTags.remove(hit.expansionKey);
					} else {
						this.expandedBlockTags.add(hit.expansionKey);
						this.blockTagPanelScrollPx.put(hit.expansionKey, 0);
					}
					return true;
				}
			}
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25401(final double mouseX, final double mouseY, final double scrollDeltaX, final double scrollDeltaY) {
		// Over the content area the wheel is always consumed: an expanded panel under the pointer
		// scrolls first, otherwise the whole card list moves. Outside the content area the event
		// goes to the superclass.
		if (isMouseOverContent(mouseX, mouseY)) {
			for (final BiomeTagPanelScrollHit hit : this.biomeTagPanelScrollHits) {
				if (mouseX >= hit.x0 && mouseX <= hit.x1 && mouseY >= hit.y0 && mouseY <= hit.y1) {
					// Only the sign of the wheel delta is used, so every notch moves exactly 18
					// pixels; a delta of +1.0 gives -18, toward the top. The result is clamped to
					// zero and the panel's maxScroll from the last draw. It returns true even at a
					// limit, so the wheel never falls through to the main list while the pointer
					// is over a panel.
					final int delta = (int) Math.signum(-scrollDeltaY) * SCROLL_STEP;
					final int next = this.biomeTagPanelScrollPx.getOrDefault(hit.expansionKey, 0) + delta;
					this.biomeTagPanelScrollPx.put(hit.expansionKey, Math.min(Math.max(0, next), hit.maxScroll));
					return true;
				}
			}
			for (final BlockTagPanelScrollHit hit : this.blockTagPanelScrollHits) {
				if (mouseX >= hit.x0 && mouseX <= hit.x1 && mouseY >= hit.y0 && mouseY <= hit.y1) {
					final int delta = (int) Math.signum(-scrollDeltaY) * SCROLL_STEP;
					final int next = this.blockTagPanelScrollPx.getOrDefault(hit.expansionKey, 0) + delta;
					this.blockTagPanelScrollPx.put(hit.expansionKey, Math.min(Math.max(0, next), hit.maxScroll));
					return true;
				}
			}
			// The main list moves by the same 18-pixel step, and clampDetailScroll pulls the
			// offset back into range at either end.
			this.detailScroll += (int) Math.signum(-scrollDeltaY) * SCROLL_STEP;
			clampDetailScroll();
			return true;
		}
		return super.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY);
	}

	@Override
	public boolean method_25403(final double mouseX, final double mouseY, final int button, final double dragX, final double dragY) {
		// A drag only continues while a thumb press started it and the content is still taller
		// than the viewport.
		if (button == 0 && this.detailScrollbarDragging && isDetailContentScrollable()) {
			applyDetailScrollbarDrag(mouseY);
			return true;
		}
		return super.method_25403(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean method_25406(final double mouseX, final double mouseY, final int button) {
		// Any left-button release ends a thumb drag, wherever the pointer is.
		if (button == 0) {
			this.detailScrollbarDragging = false;
		}
		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	public void method_25420(final net.minecraft.class_332 graphics, final int mouseX, final int mouseY, final float partialTick) {
		// The background is drawn in method_25394.
	}

	/**
	 * Replaces this screen with the selection menu, passing the hand, lookup name and saved query
	 * so the previous search comes back.
	 */
	private void openSelectionMenu() {
		this.field_22787.method_1507(new com.jalledex.cobblemon.menu.tracker.BiomeTrackerSelectionMenu(
			com.jalledex.cobblemon.menu.tracker.BiomeTrackerScreens.title(),
			this.trackerHand,
			this.lookupPokemon,
			this.selectionSearchQuery
		));
	}

	/**
	 * Passing null to method_1507 closes this screen without opening another one.
	 */
	private void closeKeepTracking() {
		this.field_22787.method_1507(null);
	}

	/**
	 * On a dedicated multiplayer server, asks the server for the spawn sections.
	 * Otherwise the details are resolved on the client.
	 */
	private void maybeRequestSpawnDetailsFromServer() {
		if (this.resolvedPokemon == null) {
			return;
		}
		if (!isDedicatedMultiplayerClient()) {
			return;
		}
		this.awaitingServerSpawnDetailsFromNetwork = true;
		com.jalledex.platform.WDISServices.platform().requestSpawnDetails(new RequestSpawnDetailsPayload(this.lookupPokemon));
	}

	/**
	 * True only when field_1687 and field_1724 are both set and method_1576() returns null; the
	 * doc comment above ties this case to a dedicated server connection.
	 */
	private static boolean isDedicatedMultiplayerClient() {
		final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
		return mc.field_1687 != null && mc.field_1724 != null && mc.method_1576() == null;
	}

	/**
	 * Entry point for arriving payloads. It does nothing unless the current screen (field_1755) is
	 * a SpawnDetailMenu, so a reply that arrives after the screen has closed is dropped.
	 */
	public static void receiveSpawnDetails(final SpawnDetailsPayload payload) {
		final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
		if (mc.field_1755 instanceof SpawnDetailMenu menu) {
			menu.applyServerSpawnDetails(payload);
		}
	}

	private void applyServerSpawnDetails(final SpawnDetailsPayload payload) {
		// A reply for a different lookup name is ignored, so a late reply for a Pokemon viewed
		// earlier cannot fill this screen. The comparison is an exact, case-sensitive equals.
		if (!payload.pokemon().equals(this.lookupPokemon)) {
			return;
		}
		// Stores an unmodifiable copy of the sections and clears the waiting flag, so the next
		// frame switches from the loading text to the cards.
		this.serverSpawnSections = List.copyOf(payload.sections());
		this.awaitingServerSpawnDetailsFromNetwork = false;
	}

	private void renderSpawnDetails(final net.minecraft.class_332 graphics) {
		// Clamps first, because collapsing a panel or receiving new data can shrink the content
		// below the current offset.
		clampDetailScroll();
		final int x = contentLeft();
		// Cards start above the content top by detailScroll. All card drawing is bracketed by
		// method_44379, called with the content rectangle, and the method_44380 call after the
		// branches.
		int y = contentTop() - this.detailScroll;
		final int width = contentWidth();
		final int bottom = contentBottom();
		graphics.method_44379(x, contentTop(), x + width, bottom);

		// Branch order: failed lookup, server snapshots, waiting for the server, local details,
		// then no spawn location. totalContentHeight tests the same conditions in the same order,
		// and it must keep doing so for the scroll range to match what is drawn.
		if (this.resolvedPokemon == null) {
			renderWrappedText(
				graphics,
				net.minecraft.class_2561.method_43469("commands.wheredoesitspawn.invalid_pokemon", this.species.getTranslatedName()),
				x,
				y,
				width,
				0xFFFF5555
			);
		} else if (this.serverSpawnSections != null) {
			if (!hasAnyNetworkSpawnCard()) {
				renderWrappedText(
					graphics,
					net.minecraft.class_2561.method_43469("commands.wheredoesitspawn.no_spawn_location", this.resolvedPokemon.displayName()),
					x,
					y,
					width,
					0xFFFF5555
				);
			} else {
				// globalDetailIndex counts every card across all sections and feeds the expansion
				// keys, while visibleDetailOrdinal is the 1-based number shown in each title. On
				// this path every card is shown, so the two always differ by one.
				int globalDetailIndex = 0;
				int visibleDetailOrdinal = 0;
				for (final com.jalledex.cobblemon.network.SpawnSectionSnapshot section : this.serverSpawnSections) {
					for (final com.jalledex.cobblemon.network.SpawnDetailCardSnapshot card : section.cards()) {
						visibleDetailOrdinal++;
						final int cardHeight = cardHeightFromSnapshot(card, width, globalDetailIndex);
						renderNetworkDetailCard(graphics, section.formKey(), card, globalDetailIndex, visibleDetailOrdinal, x, y, width, cardHeight);
						y += cardHeight + CARD_GAP;
						globalDetailIndex++;
					}
				}
			}
		} else if (this.awaitingServerSpawnDetailsFromNetwork) {
			renderWrappedText(
				graphics,
				net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.loading_server"),
				x,
				y,
				width,
				LABEL_GRAY
			);
		} else if (this.resolvedPokemon.hasSpawnDetails() && hasAnyVisibleSpawnDetail()) {
			// On the local path, globalDetailIndex advances for hidden details too, so a detail
			// keeps the same expansion keys whether or not an earlier detail is hidden.
			// visibleDetailOrdinal counts only shown cards, so titles run 1, 2, 3 without gaps.
			// For example, if the detail at index 1 is hidden, the two cards shown are titled 1
			// and 2 but use key indices 0 and 2.
			int globalDetailIndex = 0;
			int visibleDetailOrdinal = 0;
			for (final com.jalledex.cobblemon.SpawnLookupHelper.SpawnSection section : this.resolvedPokemon.sections()) {
				for (final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail : section.details()) {
					if (!shouldHideSpawnDetailForEmptyPositiveBiomes(detail)) {
						visibleDetailOrdinal++;
						// The height is computed before drawing because the card's background and
						// outline are filled first, and y then moves down by height + CARD_GAP.
						final int cardHeight = cardHeight(section, detail, width, globalDetailIndex);
						renderDetailCard(graphics, section, detail, globalDetailIndex, visibleDetailOrdinal, x, y, width, cardHeight);
						y += cardHeight + CARD_GAP;
					}
					globalDetailIndex++;
				}
			}
		} else {
			renderWrappedText(
				graphics,
				net.minecraft.class_2561.method_43469("commands.wheredoesitspawn.no_spawn_location", this.resolvedPokemon.displayName()),
				x,
				y,
				width,
				0xFFFF5555
			);
		}

		// Ends the bracket opened before the cards. The scrollbar is drawn after it, so the
		// scrollbar is not inside the card bracket.
		graphics.method_44380();
		// The scrollbar appears only when the total card height exceeds the 178-pixel viewport.
		if (isDetailContentScrollable()) {
			renderDetailScrollbar(graphics);
		}
	}

	/**
	 * With no world loaded (field_1687 null), nothing is hidden. Otherwise the decision goes to
	 * DeclaredBiomeFilterResolver with the registry obtained for class_7924.field_41236. The same
	 * test is used for drawing, for the has-any check and for the height total, which keeps the
	 * cards and the scroll range in agreement.
	 */
	private static boolean shouldHideSpawnDetailForEmptyPositiveBiomes(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
		if (mc.field_1687 == null) {
			return false;
		}
		return DeclaredBiomeFilterResolver.detailWouldBeHiddenForEmptyPositiveBiomes(
			detail,
			mc.field_1687.method_30349().method_30530(net.minecraft.class_7924.field_41236)
		);
	}

	/**
	 * Returns on the first detail that is shown. It is false when there are no sections or every
	 * detail is hidden, and in that case the no-spawn-location message is shown instead.
	 */
	private boolean hasAnyVisibleSpawnDetail() {
		for (final com.jalledex.cobblemon.SpawnLookupHelper.SpawnSection section : this.resolvedPokemon.sections()) {
			for (final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail : section.details()) {
				if (!shouldHideSpawnDetailForEmptyPositiveBiomes(detail)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True as soon as one section has a card; sections that are all empty count as no spawn
	 * location.
	 */
	private boolean hasAnyNetworkSpawnCard() {
		if (this.serverSpawnSections == null) {
			return false;
		}
		for (final com.jalledex.cobblemon.network.SpawnSectionSnapshot section : this.serverSpawnSections) {
			if (!section.cards().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws one server-snapshot card at (x, y) with the precomputed height. The cursor moves down
	 * from the header, and each amount it advances must match cardHeightFromSnapshot step for
	 * step. expansionKeyIndex is the card's global index, used to build its tag keys.
	 */
	private void renderNetworkDetailCard(
		final net.minecraft.class_332 graphics,
		final String sectionFormKey,
		final com.jalledex.cobblemon.network.SpawnDetailCardSnapshot card,
		final int expansionKeyIndex,
		final int visibleDetailOrdinal,
		final int x,
		final int y,
		final int width,
		final int height
	) {
		final int cardBottom = y + height;
		// The body fill and outline come first, then a band over the top 18 pixels, so the title
		// sits on the band.
		graphics.method_25294(x, y, x + width, cardBottom, 0xD818222E);
		graphics.method_49601(x, y, width, height, 0xFF3D4654);
		graphics.method_25294(x, y, x + width, y + CARD_HEADER_HEIGHT, 0xFF24364A);

		renderNetworkDetailCardTitle(graphics, sectionFormKey, card, visibleDetailOrdinal, x, y);
		// Content starts 6 pixels below the header band; for a card at y = 100 the rarity row
		// begins at 124 and the cursor ends at 142.
		int cursorY = y + CARD_HEADER_HEIGHT + CARD_PADDING;
		cursorY = renderTwoColumnRow(
			graphics,
			net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.field.rarity"),
			SpawnBucketRarity.asComponent(card.rarityLabel()),
			net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.field.position"),
			SpawnBucketPosition.asComponent(card.positionLabel()),
			x + CARD_PADDING,
			cursorY,
			width - CARD_PADDING * 2
		);

		final List<String> biomeTags = card.biomeTags();
		// The biome block appears only when the snapshot reports a listing. Tag rows come first,
		// each optionally followed by its expanded panel, then a 2-pixel spacer only when both
		// tags and standalone biomes exist, then one row per standalone biome.
		if (card.hasAnyBiomeListing()) {
			cursorY = renderSectionLabel(graphics, net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.section.biome_tags"), x + CARD_PADDING, cursorY);
			for (int i = 0; i < biomeTags.size(); i++) {
				final String tag = biomeTags.get(i);
				final String expansionKey = biomeTagExpansionKey(expansionKeyIndex, i);
				final boolean expanded = this.expandedBiomeTags.contains(expansionKey);
				cursorY = renderBiomeTagRow(graphics, tag, expansionKey, expanded, x + CARD_PADDING, cursorY, width - CARD_PADDING * 2);
				if (expanded) {
					cursorY = renderExpandedTagPanel(graphics, tag, expansionKey, x + CARD_PADDING, cursorY, width - CARD_PADDING * 2);
				}
			}
			if (!biomeTags.isEmpty() && !card.standaloneBiomes().isEmpty()) {
				cursorY += 2;
			}
			for (final net.minecraft.class_2960 standalone : card.standaloneBiomes()) {
				cursorY = renderBiomeRow(graphics, standalone, x + CARD_PADDING, cursorY, width - CARD_PADDING * 2);
			}
		}

		// The conditions block starts 2 pixels below the previous block; the height code accounts
		// for this as SECTION_LABEL_HEIGHT + 2.
		if (card.showConditions()) {
			cursorY = renderSpawnConditionsSection(
				graphics,
				card.blockFilterGroups(),
				card.lightLevelRows(),
				card.yValueRows(),
				card.structureGroups(),
				card.booleanConditionRows(),
				card.labeledValueRows(),
				card.listConditionGroups(),
				card.conditionLines(),
				expansionKeyIndex,
				x + CARD_PADDING,
				cursorY + 2,
				width - CARD_PADDING * 2
			);
		}
		// Weight multipliers get a 2-pixel gap, a label and one indented bar per line; the height
		// code adds 13 + 2 + 18 per line.
		if (!card.weightMultiplierLines().isEmpty()) {
			cursorY = renderSectionLabel(graphics, net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.section.weight_multipliers"), x + CARD_PADDING, cursorY + 2);
			for (final com.jalledex.cobblemon.network.SpawnDetailColoredLine line : card.weightMultiplierLines()) {
				cursorY = renderValueBarWithSegments(graphics, line.segments(), x + CARD_PADDING, cursorY, width - CARD_PADDING * 2, true);
			}
		}
	}

	/**
	 * The title is the card.title translation with the form prefix and visible ordinal, followed
	 * directly by a suffix. A namespace suffix in white takes precedence; otherwise a detail-id
	 * suffix is drawn in the dimmer INDENTED_ROW_DASH_COLOR; with neither, the heading stands
	 * alone.
	 */
	private void renderNetworkDetailCardTitle(
		final net.minecraft.class_332 graphics,
		final String sectionFormKey,
		final com.jalledex.cobblemon.network.SpawnDetailCardSnapshot card,
		final int visibleDetailOrdinal,
		final int x,
		final int y
	) {
		final net.minecraft.class_2561 heading = detailCardHeading(
			formTitlePrefixComponentFromKey(sectionFormKey),
			visibleDetailOrdinal
		);
		int drawX = x + CARD_PADDING;
		final int drawY = y + 5;
		graphics.method_51439(this.field_22793, heading, drawX, drawY, 0xFFFFFFFF, false);
		drawX += this.field_22793.method_27525(heading);

		final java.util.Optional<String> namespace = card.titleNamespace();
		if (namespace.isPresent()) {
			final net.minecraft.class_2561 suffix = net.minecraft.class_2561.method_43469(
				"screen.cobblemon-where_does_it_spawn.spawn_detail.card.detail_suffix",
				namespace.get()
			);
			graphics.method_51439(this.field_22793, suffix, drawX, drawY, 0xFFFFFFFF, false);
		} else {
			final java.util.Optional<String> detailId = card.titleDetailId();
			if (detailId.isPresent()) {
				final net.minecraft.class_2561 suffix = net.minecraft.class_2561.method_43469(
					"screen.cobblemon-where_does_it_spawn.spawn_detail.card.detail_suffix",
					detailId.get()
				);
				graphics.method_51439(this.field_22793, suffix, drawX, drawY, INDENTED_ROW_DASH_COLOR, false);
			}
		}
	}

	/**
	 * Height of the snapshot's biome block, or 0 when it has no listing. Example: two tags, the
	 * first expanded over 3 biomes, plus one standalone biome gives 13 + 18 + 62 (2 + 2 + 54 + 2 +
	 * 0 + 2) + 18 + 2 + 18 = 131.
	 */
	private int computeBiomeBlockHeightFromSnapshot(
		final com.jalledex.cobblemon.network.SpawnDetailCardSnapshot card,
		final int innerWidth,
		final int expansionKeyIndex
	) {
		final List<String> tags = card.biomeTags();
		if (!card.hasAnyBiomeListing()) {
			return 0;
		}
		int h = SECTION_LABEL_HEIGHT;
		for (int i = 0; i < tags.size(); i++) {
			h += ROW_HEIGHT;
			if (this.expandedBiomeTags.contains(biomeTagExpansionKey(expansionKeyIndex, i))) {
				h += expandedTagPanelHeight(tags.get(i), innerWidth);
			}
		}
		if (!tags.isEmpty() && !card.standaloneBiomes().isEmpty()) {
			h += 2;
		}
		h += card.standaloneBiomes().size() * ROW_HEIGHT;
		return h;
	}

	/**
	 * Card height is the 18-pixel header, 6 padding, the 18-pixel rarity row, the biome block,
	 * conditions, multipliers, and 6 bottom padding. Example: no biome listing, conditions off and
	 * two multiplier lines gives 18 + 6 + 18 + (13 + 2 + 36) + 6 = 99.
	 */
	private int cardHeightFromSnapshot(
		final com.jalledex.cobblemon.network.SpawnDetailCardSnapshot card,
		final int width,
		final int expansionKeyIndex
	) {
		final int innerWidth = width - CARD_PADDING * 2;
		int height = CARD_HEADER_HEIGHT + CARD_PADDING;
		height += ROW_HEIGHT;
		height += computeBiomeBlockHeightFromSnapshot(card, innerWidth, expansionKeyIndex);
		if (card.showConditions()) {
			height += computeSpawnConditionsSectionHeight(
				card.blockFilterGroups(),
				card.lightLevelRows(),
				card.yValueRows(),
				card.structureGroups(),
				card.booleanConditionRows(),
				card.labeledValueRows(),
				card.listConditionGroups(),
				card.conditionLines(),
				innerWidth,
				expansionKeyIndex
			);
		}
		if (!card.weightMultiplierLines().isEmpty()) {
			height += SECTION_LABEL_HEIGHT + 2;
			height += card.weightMultiplierLines().size() * ROW_HEIGHT;
		}
		return height + CARD_PADDING;
	}

	/**
	 * A null or blank key gives the translated base-form text. Any other key is normalised, has
	 * regional names replaced and is title-cased: "galar" becomes "Galarian", while "alola_form"
	 * becomes "Alola Form" because only a whole-key match is replaced.
	 */
	private net.minecraft.class_2561 formTitlePrefixComponentFromKey(final String formKey) {
		if (formKey == null || formKey.isBlank()) {
			return net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.form.base");
		}
		return net.minecraft.class_2561.method_43470(titleCaseWords(displayRegionalFormKey(formKey)));
	}

	/**
	 * Builds the heading from the card.title translation key, with the prefix component and the
	 * ordinal as its two arguments.
	 */
	private net.minecraft.class_2561 detailCardHeading(
		final net.minecraft.class_2561 titlePrefixComponent,
		final int visibleOrdinal
	) {
		return net.minecraft.class_2561.method_43469(
			"screen.cobblemon-where_does_it_spawn.spawn_detail.card.title",
			titlePrefixComponent,
			visibleOrdinal
		);
	}

	/**
	 * Local counterpart of renderNetworkDetailCard with the same layout. Its lists are derived
	 * from the detail on every frame, and cardHeight repeats the same derivation, so a change to
	 * any filter or collector here has to be made there too.
	 */
	private void renderDetailCard(
		final net.minecraft.class_332 graphics,
		final com.jalledex.cobblemon.SpawnLookupHelper.SpawnSection section,
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail,
		final int expansionKeyIndex,
		final int visibleDetailOrdinal,
		final int x,
		final int y,
		final int width,
		final int height
	) {
		final int cardBottom = y + height;
		graphics.method_25294(x, y, x + width, cardBottom, 0xD818222E);
		graphics.method_49601(x, y, width, height, 0xFF3D4654);
		graphics.method_25294(x, y, x + width, y + CARD_HEADER_HEIGHT, 0xFF24364A);

		renderDetailCardTitle(graphics, section, detail, visibleDetailOrdinal, x, y);
		int cursorY = y + CARD_HEADER_HEIGHT + CARD_PADDING;
		cursorY = renderTwoColumnRow(
			graphics,
			net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.field.rarity"),
			SpawnBucketRarity.asComponent(detail.getBucket()),
			net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.field.position"),
			SpawnBucketPosition.asComponent(detail.getSpawnablePositionType()),
			x + CARD_PADDING,
			cursorY,
			width - CARD_PADDING * 2
		);

		// allBiomeTags is the full declared list. When a world is loaded, the displayed tags are
		// narrowed by visibleDeclaredBiomeFilters against the registry, while the standalone
		// biomes and the skip flag below still use the full list.
		final List<String> allBiomeTags = SpawningConditionDescriber.collectDeclaredBiomeFilters(detail);
		List<String> biomeTags = allBiomeTags;
		final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
		if (mc.field_1687 != null) {
			biomeTags = DeclaredBiomeFilterResolver.visibleDeclaredBiomeFilters(
				allBiomeTags,
				mc.field_1687.method_30349().method_30530(net.minecraft.class_7924.field_41236)
			);
		}
		final List<net.minecraft.class_2960> standaloneBiomes = DeclaredBiomeFilterResolver.standaloneValidBiomes(detail, allBiomeTags);
		// The biome section is drawn only when at least one tag or one standalone biome is left
		// after filtering.
		final boolean hasAnyBiomeInfo = !biomeTags.isEmpty() || !standaloneBiomes.isEmpty();
		if (hasAnyBiomeInfo) {
			cursorY = renderSectionLabel(graphics, net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.section.biome_tags"), x + CARD_PADDING, cursorY);
			for (int i = 0; i < biomeTags.size(); i++) {
				final String tag = biomeTags.get(i);
				// The key combines the global detail index with the tag's position in the filtered
				// list; the third shown tag of detail index 4 is "4:2". It stays stable as long as
				// the filter returns the same list from frame to frame.
				final String expansionKey = biomeTagExpansionKey(expansionKeyIndex, i);
				final boolean expanded = this.expandedBiomeTags.contains(expansionKey);
				cursorY = renderBiomeTagRow(graphics, tag, expansionKey, expanded, x + CARD_PADDING, cursorY, width - CARD_PADDING * 2);
				if (expanded) {
					cursorY = renderExpandedTagPanel(graphics, tag, expansionKey, x + CARD_PADDING, cursorY, width - CARD_PADDING * 2);
				}
			}
			if (!biomeTags.isEmpty() && !standaloneBiomes.isEmpty()) {
				cursorY += 2;
			}
			for (final net.minecraft.class_2960 standalone : standaloneBiomes) {
				cursorY = renderBiomeRow(graphics, standalone, x + CARD_PADDING, cursorY, width - CARD_PADDING * 2);
			}
		}

		// Conditions appear only when the describer says the detail would show them. Each category
		// is gathered across all of the detail's conditions, in their order.
		if (SpawningConditionDescriber.spawnDetailWouldShowConditionLines(detail)) {
			final List<SpawnDetailBlockFilterGroup> blockGroups = collectVisibleBlockFilterGroups(detail);
			final List<SpawnDetailLightLevelRow> lightRows = collectLightLevelRowsFromDetail(detail);
			final List<SpawnDetailYValueRow> yRows = collectYValueRowsFromDetail(detail);
			final List<SpawnDetailStructureGroup> structureGroups = collectStructureGroupsFromDetail(detail);
			final List<SpawnDetailBooleanConditionRow> booleanRows = collectBooleanConditionRowsFromDetail(detail);
			final List<SpawnDetailLabeledValueRow> labeledRows = collectLabeledValueRowsFromDetail(detail);
			final List<SpawnDetailListConditionGroup> listGroups = collectListConditionGroupsFromDetail(detail);
			final List<String> conditionLines = new ArrayList<>();
			// Biome filters already listed above are skipped in the condition lines
			final boolean skipDuplicateBiomeFilters = !allBiomeTags.isEmpty();
			for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
				conditionLines.addAll(SpawningConditionDescriber.describeNonBlockSpawnConditionParts(condition, skipDuplicateBiomeFilters));
			}
			cursorY = renderSpawnConditionsSection(
				graphics,
				blockGroups,
				lightRows,
				yRows,
				structureGroups,
				booleanRows,
				labeledRows,
				listGroups,
				conditionLines,
				expansionKeyIndex,
				x + CARD_PADDING,
				cursorY + 2,
				width - CARD_PADDING * 2
			);
		}
		// Each multiplier is turned into coloured segments by WeightMultiplierDescriber and
		// converted with toNetworkSegments into the segment type that snapshots carry, so both
		// paths share renderValueBarWithSegments.
		if (!detail.getWeightMultipliers().isEmpty()) {
			cursorY = renderSectionLabel(graphics, net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.section.weight_multipliers"), x + CARD_PADDING, cursorY + 2);
			for (final com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier weightMultiplier : detail.getWeightMultipliers()) {
				cursorY = renderValueBarWithSegments(
					graphics,
					SpawnDetailColoredLineFormatter.toNetworkSegments(
						com.jalledex.cobblemon.WeightMultiplierDescriber.describeSegments(weightMultiplier)
					),
					x + CARD_PADDING,
					cursorY,
					width - CARD_PADDING * 2,
					true
				);
			}
		}
	}

	/**
	 * Draws one clickable biome tag row and registers its rectangle for the click handler. The bar
	 * is 16 pixels tall and the method returns y + 18. The toggle shows "-" when expanded and "+"
	 * otherwise.
	 */
	private int renderBiomeTagRow(
		final net.minecraft.class_332 graphics,
		final String tag,
		final String expansionKey,
		final boolean expanded,
		final int x,
		final int y,
		final int width
	) {
		final int rowBottom = y + ROW_HEIGHT - 2;
		this.biomeTagToggleHits.add(new BiomeTagToggleHit(x, y, x + width, rowBottom, expansionKey));
		graphics.method_25294(x, y, x + width, rowBottom, VALUE_BAR_COLOR);
		graphics.method_51433(this.field_22793, expanded ? "-" : "+", x + FILTER_ROW_TOGGLE_X, y + 5, 0xFFFFFFFF, false);

		// A "not " prefix marks a negated filter, drawn in the false colour; other tags use a warm
		// colour.
		final boolean anti = tag.startsWith("not ");
		final int color = anti ? BOOLEAN_FALSE_COLOR : 0xFFFFD28A;
		// When the biome icon helper returns a stack whose method_7960 is true, a stack of
		// class_1802.field_8448 is drawn instead, so the row always has an icon.
		net.minecraft.class_1799 tagIcon = SpawnDetailBiomeIcons.iconForBiomeFilterLine(tag);
		if (tagIcon.method_7960()) {
			tagIcon = new net.minecraft.class_1799(net.minecraft.class_1802.field_8448);
		}
		graphics.method_51427(tagIcon, x + FILTER_ROW_ICON_X, y + 1);
		final int textLeft = x + FILTER_ROW_TEXT_X;
		// Space left for text is the width minus the 34-pixel text offset minus a 4-pixel right
		// margin; a 412-pixel row leaves 374.
		final int maxWidth = width - (textLeft - x) - 4;
		String line = tag;
		// Truncation drops one trailing character at a time until text plus ellipsis fits. The
		// loop keeps at least one character, so a very narrow row still shows one character and
		// the ellipsis even if that overflows.
		if (this.field_22793.method_1727(line) > maxWidth) {
			final String ellipsis = "\u2026";
			while (line.length() > 1 && this.field_22793.method_1727(line + ellipsis) > maxWidth) {
				line = line.substring(0, line.length() - 1);
			}
			line = line + ellipsis;
		}
		graphics.method_51433(this.field_22793, line, textLeft, y + 5, color, false);
		return y + ROW_HEIGHT;
	}

	/**
	 * Lists the biomes a tag resolves to in a bordered, clipped, scrollable panel.
	 */
	private int renderExpandedTagPanel(
		final net.minecraft.class_332 graphics,
		final String tag,
		final String expansionKey,
		final int x,
		final int y,
		final int width
	) {
		// The tag is resolved on every frame. An empty resolution draws a muted message with 2
		// pixels of padding above and below, records no scroll hit, and draws no border.
		final DeclaredBiomeFilterResolver.Resolution resolution = DeclaredBiomeFilterResolver.resolve(tag);
		final List<net.minecraft.class_2960> biomes = resolution.biomes();
		final int pad = 2;

		if (biomes.isEmpty()) {
			int next = y + pad;
			next = renderMutedLine(graphics, resolution.emptyMessage(), x + pad * 2, next, width - pad * 4);
			return next + pad;
		}

		// Example: 12 biomes give 216 pixels of content, a 160-pixel viewport and a maxScroll of
		// 56, so the panel scrolls and shows the hint line. 5 biomes give 90, a viewport of 90 and
		// a maxScroll of 0, so there is no hint.
		final int contentHeight = biomes.size() * ROW_HEIGHT;
		final int viewport = Math.min(TAG_EXPANDED_PANEL_MAX_HEIGHT, contentHeight);
		final int maxScroll = Math.max(0, contentHeight - viewport);
		// The stored offset is clamped and written back, so an offset saved while the list was
		// longer cannot leave the view past its end.
		int scroll = this.biomeTagPanelScrollPx.getOrDefault(expansionKey, 0);
		scroll = Math.min(Math.max(0, scroll), maxScroll);
		this.biomeTagPanelScrollPx.put(expansionKey, scroll);

		// Vertical layout: 2 pixels above the border, 2 inside it before the list, the viewport, 2
		// below it, and a hint gap of 2 plus the font height when scrollable; the return adds 2
		// more. expandedTagPanelHeight must produce the same sum: 2 + 2 + viewport + 2 + hint + 2.
		final int panelTop = y + pad;
		final int sy0 = panelTop + pad;
		final int sy1 = sy0 + viewport;
		final int hintGap = maxScroll > 0 ? 2 + this.field_22793.field_2000 : 0;
		final int panelBottom = sy1 + pad + hintGap;

		final int innerRowWidth = width - pad * 2;
		graphics.method_25294(x, panelTop, x + width, panelBottom, 0x66101820);
		graphics.method_49601(x, panelTop, width, panelBottom - panelTop, 0xFF3D4654);

		final int sx0 = x + pad;
		// The wheel target covers only the list viewport, not the border padding or the hint line.
		this.biomeTagPanelScrollHits.add(new BiomeTagPanelScrollHit(sx0, sy0, sx0 + innerRowWidth, sy1, expansionKey, maxScroll));
		graphics.method_44379(sx0, sy0, sx0 + innerRowWidth, sy1);

		// Every child row is drawn, offset by the scroll, including rows outside the viewport; the
		// method_44379 and method_44380 pair around the loop uses the viewport rectangle.
		int drawY = sy0 - scroll;
		final int childLeft = sx0 + TAG_PANEL_CHILD_INDENT;
		// Child rows are indented by 10 pixels and kept at least 8 pixels wide.
		final int childWidth = Math.max(8, innerRowWidth - TAG_PANEL_CHILD_INDENT);
		for (final net.minecraft.class_2960 loc : biomes) {
			renderBiomeRow(graphics, loc, childLeft, drawY, childWidth);
			drawY += ROW_HEIGHT;
		}
		graphics.method_44380();

		if (maxScroll > 0) {
			graphics.method_51439(
				this.field_22793,
				net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.biome_panel.scroll_wheel"),
				sx0,
				sy1 + 2,
				0xFF888888,
				false
			);
		}

		return panelBottom + 2;
	}

	/**
	 * Detail 3, tag 1 gives "3:1". Block keys contain ":b:", so the two kinds of key cannot
	 * collide.
	 */
	private static String biomeTagExpansionKey(final int detailNumber, final int tagIndex) {
		return detailNumber + ":" + tagIndex;
	}

	/**
	 * Height counterpart of renderExpandedTagPanel. It resolves the filter again, so the two agree
	 * as long as the resolution is the same within one frame.
	 */
	private int expandedTagPanelHeight(final String filter, final int innerWidth) {
		final DeclaredBiomeFilterResolver.Resolution resolution = DeclaredBiomeFilterResolver.resolve(filter);
		final List<net.minecraft.class_2960> biomes = resolution.biomes();
		final int pad = 2;
		if (biomes.isEmpty()) {
			return pad + wrappedTextHeight(resolution.emptyMessage(), innerWidth - pad * 4) + pad;
		}
		final int contentHeight = biomes.size() * ROW_HEIGHT;
		final int viewport = Math.min(TAG_EXPANDED_PANEL_MAX_HEIGHT, contentHeight);
		final int maxScroll = Math.max(0, contentHeight - viewport);
		final int hint = maxScroll > 0 ? 2 + this.field_22793.field_2000 : 0;
		return pad + pad + viewport + pad + hint + 2;
	}

	/**
	 * Collects block filter groups from every condition. When a world is loaded, the filters are
	 * narrowed against the registry for class_7924.field_41254, and a group left with no visible
	 * filter is dropped completely, so group indices in block keys count kept groups only.
	 */
	private List<SpawnDetailBlockFilterGroup> collectVisibleBlockFilterGroups(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailBlockFilterGroup> groups = new ArrayList<>();
		final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.BlockFilterGroup group : SpawningConditionDescriber.collectBlockFilterGroups(condition)) {
				List<String> visible = group.filters();
				if (mc.field_1687 != null) {
					visible = DeclaredBlockFilterResolver.visibleDeclaredBlockFilters(
						group.filters(),
						mc.field_1687.method_30349().method_30530(net.minecraft.class_7924.field_41254)
					);
				}
				if (!visible.isEmpty()) {
					groups.add(new SpawnDetailBlockFilterGroup(group.label(), visible));
				}
			}
		}
		return groups;
	}

	/**
	 * One light row per described row, each keeping its label and an unmodifiable copy of its icon
	 * levels.
	 */
	private List<SpawnDetailLightLevelRow> collectLightLevelRowsFromDetail(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailLightLevelRow> rows = new ArrayList<>();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.LightLevelRow row : SpawningConditionDescriber.collectLightLevelRows(condition)) {
				rows.add(new SpawnDetailLightLevelRow(row.label(), List.copyOf(row.iconLevels())));
			}
		}
		return rows;
	}

	private List<SpawnDetailYValueRow> collectYValueRowsFromDetail(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailYValueRow> rows = new ArrayList<>();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.YValueRow row : SpawningConditionDescriber.collectYValueRows(condition)) {
				rows.add(toYValueRow(row));
			}
		}
		return rows;
	}

	/**
	 * Converts each describer segment into the network segment type. Nullable icon fields are
	 * wrapped with Optional.ofNullable, so absent icons become empty Optionals.
	 */
	private static SpawnDetailYValueRow toYValueRow(final SpawningConditionDescriber.YValueRow row) {
		final List<SpawnDetailColoredTextSegment> segments = new ArrayList<>();
		for (final SpawningConditionDescriber.ColoredTextSegment segment : row.segments()) {
			segments.add(new SpawnDetailColoredTextSegment(
				segment.text(),
				segment.color(),
				java.util.Optional.ofNullable(segment.blockIcon()),
				java.util.Optional.ofNullable(segment.blockFilterIcon())
			));
		}
		return new SpawnDetailYValueRow(row.label(), List.copyOf(segments));
	}

	private List<SpawnDetailStructureGroup> collectStructureGroupsFromDetail(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailStructureGroup> groups = new ArrayList<>();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.StructureGroup group : SpawningConditionDescriber.collectStructureGroups(condition)) {
				groups.add(toStructureGroup(group));
			}
		}
		return groups;
	}

	/**
	 * Keeps the entries' order, display text and colour, and wraps the result in an unmodifiable
	 * list.
	 */
	private static SpawnDetailStructureGroup toStructureGroup(final SpawningConditionDescriber.StructureGroup group) {
		final List<SpawnDetailStructureEntry> entries = new ArrayList<>();
		for (final SpawningConditionDescriber.StructureEntry entry : group.entries()) {
			entries.add(new SpawnDetailStructureEntry(entry.display(), entry.color()));
		}
		return new SpawnDetailStructureGroup(group.label(), List.copyOf(entries));
	}

	private List<SpawnDetailBooleanConditionRow> collectBooleanConditionRowsFromDetail(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailBooleanConditionRow> rows = new ArrayList<>();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.BooleanConditionRow row : SpawningConditionDescriber.collectBooleanConditionRows(condition)) {
				rows.add(new SpawnDetailBooleanConditionRow(row.label(), row.value()));
			}
		}
		return rows;
	}

	private List<SpawnDetailLabeledValueRow> collectLabeledValueRowsFromDetail(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailLabeledValueRow> rows = new ArrayList<>();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.LabeledValueRow row : SpawningConditionDescriber.collectLabeledValueRows(condition)) {
				rows.add(toLabeledValueRow(row));
			}
		}
		return rows;
	}

	private List<SpawnDetailListConditionGroup> collectListConditionGroupsFromDetail(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail
	) {
		final List<SpawnDetailListConditionGroup> groups = new ArrayList<>();
		for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
			for (final SpawningConditionDescriber.ListConditionGroup group : SpawningConditionDescriber.collectListConditionGroups(condition)) {
				groups.add(new SpawnDetailListConditionGroup(group.label(), List.copyOf(group.entries())));
			}
		}
		return groups;
	}

	/**
	 * Same conversion as toYValueRow, for labeled rows: nullable icons become empty Optionals and
	 * the segment order is kept.
	 */
	private static SpawnDetailLabeledValueRow toLabeledValueRow(final SpawningConditionDescriber.LabeledValueRow row) {
		final List<SpawnDetailColoredTextSegment> segments = new ArrayList<>();
		for (final SpawningConditionDescriber.ColoredTextSegment segment : row.segments()) {
			segments.add(new SpawnDetailColoredTextSegment(
				segment.text(),
				segment.color(),
				java.util.Optional.ofNullable(segment.blockIcon()),
				java.util.Optional.ofNullable(segment.blockFilterIcon())
			));
		}
		return new SpawnDetailLabeledValueRow(row.label(), List.copyOf(segments));
	}

	/**
	 * Draws the conditions section and returns the cursor below it. The order is block groups,
	 * light, Y, structure, boolean, labeled, list and fallback lines.
	 * computeSpawnConditionsSectionHeight walks the same order with the same amounts per item.
	 */
	private int renderSpawnConditionsSection(
		final net.minecraft.class_332 graphics,
		final List<SpawnDetailBlockFilterGroup> blockGroups,
		final List<SpawnDetailLightLevelRow> lightLevelRows,
		final List<SpawnDetailYValueRow> yValueRows,
		final List<SpawnDetailStructureGroup> structureGroups,
		final List<SpawnDetailBooleanConditionRow> booleanConditionRows,
		final List<SpawnDetailLabeledValueRow> labeledValueRows,
		final List<SpawnDetailListConditionGroup> listConditionGroups,
		final List<String> conditionLines,
		final int expansionKeyIndex,
		final int x,
		final int y,
		final int width
	) {
		int cursorY = renderSectionLabel(graphics, net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.section.conditions"), x, y);
		int groupIndex = 0;
		for (final SpawnDetailBlockFilterGroup group : blockGroups) {
			cursorY = renderConditionGroupLabel(graphics, group.label() + ":", x, cursorY, width);
			// tagIndex counts only tag filters within a group. "3:b:0:1" is therefore the second
			// tag filter in the first kept group of detail 3, however many plain block ids sit
			// between the tags.
			int tagIndex = 0;
			for (final String filter : group.filters()) {
				if (SpawningConditionDescriber.isBlockTagFilter(filter)) {
					final String expansionKey = blockTagExpansionKey(expansionKeyIndex, groupIndex, tagIndex);
					final boolean expanded = this.expandedBlockTags.contains(expansionKey);
					cursorY = renderBlockTagRow(graphics, filter, expansionKey, expanded, x, cursorY, width);
					if (expanded) {
						cursorY = renderExpandedBlockTagPanel(graphics, filter, expansionKey, x, cursorY, width);
					}
					tagIndex++;
				} else {
					// A plain id is drawn as a block row only when compactBlockFilterId returns a
					// non-null id.
					final net.minecraft.class_2960 blockId = compactBlockFilterId(filter);
					if (blockId != null) {
						cursorY = renderBlockRow(graphics, blockId, x, cursorY, width);
					}
				}
			}
			groupIndex++;
		}
		for (final SpawnDetailLightLevelRow row : lightLevelRows) {
			cursorY = renderLightLevelRow(graphics, row, x, cursorY, width);
		}
		for (final SpawnDetailYValueRow row : yValueRows) {
			cursorY = renderYValueRow(graphics, row, x, cursorY, width);
		}
		for (final SpawnDetailStructureGroup group : structureGroups) {
			cursorY = renderStructureGroup(graphics, group, x, cursorY, width);
		}
		for (final SpawnDetailBooleanConditionRow row : booleanConditionRows) {
			cursorY = renderBooleanConditionRow(graphics, row, x, cursorY, width);
		}
		for (final SpawnDetailLabeledValueRow row : labeledValueRows) {
			cursorY = renderLabeledValueRow(graphics, row.label(), row.segments(), x, cursorY, width);
		}
		for (final SpawnDetailListConditionGroup group : listConditionGroups) {
			cursorY = renderListConditionGroup(graphics, group, x, cursorY, width);
		}
		for (final String part : conditionLines) {
			cursorY = renderFallbackConditionLine(graphics, part, x, cursorY, width);
		}
		return cursorY;
	}

	/**
	 * Height is a 13-pixel label plus the 2-pixel offset. Each block group adds a 13-pixel label,
	 * 18 per filter and any expanded panels. Light, Y, boolean and labeled rows add 13 + 18 each;
	 * structure and list groups add 13 + 18 per entry. Example: one group with two plain ids and
	 * one Y row gives 15 + 13 + 36 + 31 = 95.
	 */
	private int computeSpawnConditionsSectionHeight(
		final List<SpawnDetailBlockFilterGroup> blockGroups,
		final List<SpawnDetailLightLevelRow> lightLevelRows,
		final List<SpawnDetailYValueRow> yValueRows,
		final List<SpawnDetailStructureGroup> structureGroups,
		final List<SpawnDetailBooleanConditionRow> booleanConditionRows,
		final List<SpawnDetailLabeledValueRow> labeledValueRows,
		final List<SpawnDetailListConditionGroup> listConditionGroups,
		final List<String> conditionLines,
		final int innerWidth,
		final int expansionKeyIndex
	) {
		int height = SECTION_LABEL_HEIGHT + 2;
		int groupIndex = 0;
		for (final SpawnDetailBlockFilterGroup group : blockGroups) {
			height += SECTION_LABEL_HEIGHT;
			int tagIndex = 0;
			for (final String filter : group.filters()) {
				if (SpawningConditionDescriber.isBlockTagFilter(filter)) {
					height += ROW_HEIGHT;
					if (this.expandedBlockTags.contains(blockTagExpansionKey(expansionKeyIndex, groupIndex, tagIndex))) {
						height += expandedBlockTagPanelHeight(filter, innerWidth);
					}
					tagIndex++;
				} else {
					height += ROW_HEIGHT;
				}
			}
			groupIndex++;
		}
		height += lightLevelRows.size() * (SECTION_LABEL_HEIGHT + ROW_HEIGHT);
		// Adds 31 for each Y row, the same amount as the multiplied forms used for the other row
		// types.
		for (final SpawnDetailYValueRow row : yValueRows) {
			height += SECTION_LABEL_HEIGHT + ROW_HEIGHT;
		}
		for (final SpawnDetailStructureGroup group : structureGroups) {
			height += SECTION_LABEL_HEIGHT + group.entries().size() * ROW_HEIGHT;
		}
		height += booleanConditionRows.size() * (SECTION_LABEL_HEIGHT + ROW_HEIGHT);
		height += labeledValueRows.size() * (SECTION_LABEL_HEIGHT + ROW_HEIGHT);
		for (final SpawnDetailListConditionGroup group : listConditionGroups) {
			height += SECTION_LABEL_HEIGHT + group.entries().size() * ROW_HEIGHT;
		}
		for (final String part : conditionLines) {
			height += fallbackConditionLineHeight(part, innerWidth);
		}
		return height;
	}

	/**
	 * The boolean value is drawn as the text TRUE or FALSE in the true or false colour, under the
	 * row's label.
	 */
	private int renderBooleanConditionRow(final net.minecraft.class_332 graphics, final SpawnDetailBooleanConditionRow row, final int x, final int y, final int width) {
		final String value = row.value() ? "TRUE" : "FALSE";
		final int color = row.value() ? BOOLEAN_TRUE_COLOR : BOOLEAN_FALSE_COLOR;
		return renderLabeledValueRow(graphics, row.label(), List.of(new SpawnDetailColoredTextSegment(value, color)), x, y, width);
	}

	private int renderStructureGroup(final net.minecraft.class_332 graphics, final SpawnDetailStructureGroup group, final int x, final int y, final int width) {
		int cursorY = renderConditionGroupLabel(graphics, group.label() + ":", x, y, width);
		for (final SpawnDetailStructureEntry entry : group.entries()) {
			cursorY = renderValueBarWithPlainText(graphics, entry.display(), entry.color(), x, cursorY, width, true);
		}
		return cursorY;
	}

	private int renderListConditionGroup(final net.minecraft.class_332 graphics, final SpawnDetailListConditionGroup group, final int x, final int y, final int width) {
		int cursorY = renderConditionGroupLabel(graphics, group.label() + ":", x, y, width);
		for (final String entry : group.entries()) {
			cursorY = renderValueBarWithPlainText(graphics, entry, 0xFFFFFFFF, x, cursorY, width, true);
		}
		return cursorY;
	}

	private int renderYValueRow(final net.minecraft.class_332 graphics, final SpawnDetailYValueRow row, final int x, final int y, final int width) {
		return renderLabeledValueRow(graphics, row.label(), row.segments(), x, y, width);
	}

	/**
	 * Draws the label, then one bar with icons left to right from x + 12, advancing 20 pixels per
	 * icon. " to " is drawn before the second icon only, so [0, 7] renders as icon, " to ", icon.
	 */
	private int renderLightLevelRow(final net.minecraft.class_332 graphics, final SpawnDetailLightLevelRow row, final int x, final int y, final int width) {
		int cursorY = renderConditionGroupLabel(graphics, row.label() + ":", x, y, width);
		graphics.method_25294(x, cursorY, x + width, cursorY + ROW_HEIGHT - 2, VALUE_BAR_COLOR);
		renderIndentedRowMarker(graphics, x, cursorY);
		int iconX = x + FILTER_ROW_ICON_X;
		final List<Integer> levels = row.iconLevels();
		for (int i = 0; i < levels.size(); i++) {
			if (i == 1) {
				final String separator = " to ";
				graphics.method_51433(this.field_22793, separator, iconX, cursorY + 5, LIGHT_RANGE_SEPARATOR_COLOR, false);
				iconX += this.field_22793.method_1727(separator);
			}
			graphics.method_51427(SpawnDetailLightIcons.iconForLevel(levels.get(i)), iconX, cursorY + 1);
			iconX += ICON_SIZE + 4;
		}
		return cursorY + ROW_HEIGHT;
	}

	private int renderLabeledValueRow(final net.minecraft.class_332 graphics, final String label, final List<SpawnDetailColoredTextSegment> segments, final int x, final int y, final int width) {
		final int cursorY = renderConditionGroupLabel(graphics, label + ":", x, y, width);
		return renderValueBarWithSegments(graphics, segments, x, cursorY, width, true);
	}

	private void renderIndentedRowMarker(final net.minecraft.class_332 graphics, final int barX, final int y) {
		graphics.method_51433(this.field_22793, "-", barX + FILTER_ROW_TOGGLE_X, y + 5, INDENTED_ROW_DASH_COLOR, false);
	}

	/**
	 * The non-indented form starts text at x + 4 and draws no dash marker.
	 */
	private int renderValueBarWithSegments(final net.minecraft.class_332 graphics, final List<SpawnDetailColoredTextSegment> segments, final int x, final int y, final int width) {
		return renderValueBarWithSegments(graphics, segments, x, y, width, false);
	}

	/**
	 * Segments are drawn left to right, each optionally preceded by an icon. When the next icon or
	 * text would pass maxRight (x + width - 4), a "…" is drawn at the current position and the
	 * remaining segments are skipped. An indented 412-pixel bar starts at x + 12, leaving 396
	 * pixels for icons and text.
	 */
	private int renderValueBarWithSegments(final net.minecraft.class_332 graphics, final List<SpawnDetailColoredTextSegment> segments, final int x, final int y, final int width, final boolean indented) {
		graphics.method_25294(x, y, x + width, y + ROW_HEIGHT - 2, VALUE_BAR_COLOR);
		if (indented) {
			renderIndentedRowMarker(graphics, x, y);
		}
		int textX = indented ? x + FILTER_ROW_ICON_X : x + 4;
		final int maxRight = x + width - 4;
		for (final SpawnDetailColoredTextSegment segment : segments) {
			final net.minecraft.class_1799 blockIcon = iconStackForSegment(segment);
			if (!blockIcon.method_7960()) {
				if (textX + ICON_SIZE + 4 > maxRight) {
					graphics.method_51433(this.field_22793, "…", textX, y + 5, 0xFFFFFFFF, false);
					break;
				}
				graphics.method_51427(blockIcon, textX, y + 1);
				textX += ICON_SIZE + 4;
			}
			final String text = segment.text();
			if (textX + this.field_22793.method_1727(text) > maxRight) {
				graphics.method_51433(this.field_22793, "…", textX, y + 5, 0xFFFFFFFF, false);
				break;
			}
			graphics.method_51433(this.field_22793, text, textX, y + 5, segment.color(), false);
			textX += this.field_22793.method_1727(text);
		}
		return y + ROW_HEIGHT;
	}

	/**
	 * A block icon takes precedence over a block-filter icon. With neither, class_1799.field_8037
	 * is returned, and the caller checks it with method_7960 before drawing anything.
	 */
	private net.minecraft.class_1799 iconStackForSegment(final SpawnDetailColoredTextSegment segment) {
		if (segment.blockIcon().isPresent()) {
			return SpawnDetailBlockIcons.iconFor(segment.blockIcon().get());
		}
		if (segment.blockFilterIcon().isPresent()) {
			return SpawnDetailBlockIcons.iconForBlockFilterLine(segment.blockFilterIcon().get());
		}
		return net.minecraft.class_1799.field_8037;
	}

	private int renderValueBarWithPlainText(final net.minecraft.class_332 graphics, final String text, final int color, final int x, final int y, final int width) {
		return renderValueBarWithPlainText(graphics, text, color, x, y, width, false);
	}

	private int renderValueBarWithPlainText(final net.minecraft.class_332 graphics, final String text, final int color, final int x, final int y, final int width, final boolean indented) {
		return renderValueBarWithSegments(graphics, List.of(new SpawnDetailColoredTextSegment(text, color)), x, y, width, indented);
	}

	/**
	 * A part with a line break becomes a label (the text before the first colon) followed by one
	 * indented bar per non-blank line, with a leading "- " removed. A single-line part with a
	 * colon after position 0 becomes a labeled row coloured by SpawnDetailColoredLineFormatter.
	 * Any other part becomes a single indented bar.
	 */
	private int renderFallbackConditionLine(final net.minecraft.class_332 graphics, final String part, final int x, final int y, final int width) {
		if (part.contains("\n")) {
			int cursorY = y;
			final String label = part.substring(0, part.indexOf(':'));
			cursorY = renderConditionGroupLabel(graphics, label + ":", x, cursorY, width);
			for (final String line : part.substring(part.indexOf(':') + 1).split("\n")) {
				String trimmed = line.trim();
				if (trimmed.startsWith("- ")) {
					trimmed = trimmed.substring(2).trim();
				}
				if (!trimmed.isBlank()) {
					cursorY = renderValueBarWithPlainText(graphics, trimmed, 0xFFFFFFFF, x, cursorY, width, true);
				}
			}
			return cursorY;
		}
		final int colon = part.indexOf(':');
		if (colon > 0) {
			final String label = part.substring(0, colon).trim();
			final String value = part.substring(colon + 1).trim();
			// The line is rebuilt from the trimmed halves, so "Phase :  4" reaches the formatter
			// as "Phase: 4".
			return renderLabeledValueRow(graphics, label, SpawnDetailColoredLineFormatter.toNetworkSegments(SpawnDetailColoredLineFormatter.segmentsForConditionLine(label + ": " + value)), x, y, width);
		}
		return renderValueBarWithSegments(graphics, SpawnDetailColoredLineFormatter.toNetworkSegments(SpawnDetailColoredLineFormatter.segmentsForConditionLine(part)), x, y, width, true);
	}

	/**
	 * Mirrors renderFallbackConditionLine: a multi-line part adds 13 plus 18 per non-blank line
	 * after the first colon; every other part adds 31.
	 */
	private int fallbackConditionLineHeight(final String part, final int innerWidth) {
		if (part.contains("\n")) {
			int height = SECTION_LABEL_HEIGHT;
			for (final String line : part.substring(part.indexOf(':') + 1).split("\n")) {
				if (!line.trim().isBlank()) {
					height += ROW_HEIGHT;
				}
			}
			return height;
		}
		return SECTION_LABEL_HEIGHT + ROW_HEIGHT;
	}

	/**
	 * Draws the label in gray, inset by 2 pixels, and moves the cursor down by the 13-pixel label
	 * height.
	 */
	private int renderConditionGroupLabel(final net.minecraft.class_332 graphics, final String label, final int x, final int y, final int width) {
		graphics.method_51433(this.field_22793, label, x + 2, y + 2, LABEL_GRAY, false);
		return y + SECTION_LABEL_HEIGHT;
	}

	/**
	 * Same layout as renderBiomeTagRow, with a block colour. The icon comes from
	 * cyclingIconForBlockFilterLine, which is passed the expansion key, and falls back to
	 * class_1802.field_8621 when it is empty.
	 */
	private int renderBlockTagRow(
		final net.minecraft.class_332 graphics,
		final String tag,
		final String expansionKey,
		final boolean expanded,
		final int x,
		final int y,
		final int width
	) {
		final int rowBottom = y + ROW_HEIGHT - 2;
		this.blockTagToggleHits.add(new BlockTagToggleHit(x, y, x + width, rowBottom, expansionKey));
		graphics.method_25294(x, y, x + width, rowBottom, VALUE_BAR_COLOR);
		graphics.method_51433(this.field_22793, expanded ? "-" : "+", x + FILTER_ROW_TOGGLE_X, y + 5, 0xFFFFFFFF, false);

		final boolean anti = tag.startsWith("not ");
		final int color = anti ? BOOLEAN_FALSE_COLOR : 0xFFB8E6A8;
		net.minecraft.class_1799 tagIcon = SpawnDetailBlockIcons.cyclingIconForBlockFilterLine(tag, expansionKey);
		if (tagIcon.method_7960()) {
			tagIcon = new net.minecraft.class_1799(net.minecraft.class_1802.field_8621);
		}
		graphics.method_51427(tagIcon, x + FILTER_ROW_ICON_X, y + 1);
		final int textLeft = x + FILTER_ROW_TEXT_X;
		final int maxWidth = width - (textLeft - x) - 4;
		String line = tag;
		if (this.field_22793.method_1727(line) > maxWidth) {
			final String ellipsis = "\u2026";
			while (line.length() > 1 && this.field_22793.method_1727(line + ellipsis) > maxWidth) {
				line = line.substring(0, line.length() - 1);
			}
			line = line + ellipsis;
		}
		graphics.method_51433(this.field_22793, line, textLeft, y + 5, color, false);
		return y + ROW_HEIGHT;
	}

	/**
	 * Block counterpart of renderExpandedTagPanel with identical geometry, scroll clamping and
	 * hint line. expandedBlockTagPanelHeight must keep the same sum of 2 + 2 + viewport + 2 + hint
	 * + 2.
	 */
	private int renderExpandedBlockTagPanel(
		final net.minecraft.class_332 graphics,
		final String tag,
		final String expansionKey,
		final int x,
		final int y,
		final int width
	) {
		final DeclaredBlockFilterResolver.Resolution resolution = DeclaredBlockFilterResolver.resolve(tag);
		final List<net.minecraft.class_2960> blocks = resolution.blocks();
		final int pad = 2;

		if (blocks.isEmpty()) {
			int next = y + pad;
			next = renderMutedLine(graphics, resolution.emptyMessage(), x + pad * 2, next, width - pad * 4);
			return next + pad;
		}

		final int contentHeight = blocks.size() * ROW_HEIGHT;
		final int viewport = Math.min(TAG_EXPANDED_PANEL_MAX_HEIGHT, contentHeight);
		final int maxScroll = Math.max(0, contentHeight - viewport);
		int scroll = this.blockTagPanelScrollPx.getOrDefault(expansionKey, 0);
		scroll = Math.min(Math.max(0, scroll), maxScroll);
		this.blockTagPanelScrollPx.put(expansionKey, scroll);

		final int panelTop = y + pad;
		final int sy0 = panelTop + pad;
		final int sy1 = sy0 + viewport;
		final int hintGap = maxScroll > 0 ? 2 + this.field_22793.field_2000 : 0;
		final int panelBottom = sy1 + pad + hintGap;

		final int innerRowWidth = width - pad * 2;
		graphics.method_25294(x, panelTop, x + width, panelBottom, 0x66101820);
		graphics.method_49601(x, panelTop, width, panelBottom - panelTop, 0xFF3D4654);

		final int sx0 = x + pad;
		this.blockTagPanelScrollHits.add(new BlockTagPanelScrollHit(sx0, sy0, sx0 + innerRowWidth, sy1, expansionKey, maxScroll));
		graphics.method_44379(sx0, sy0, sx0 + innerRowWidth, sy1);

		int drawY = sy0 - scroll;
		final int childLeft = sx0 + TAG_PANEL_CHILD_INDENT;
		final int childWidth = Math.max(8, innerRowWidth - TAG_PANEL_CHILD_INDENT);
		for (final net.minecraft.class_2960 loc : blocks) {
			renderBlockRow(graphics, loc, childLeft, drawY, childWidth);
			drawY += ROW_HEIGHT;
		}
		graphics.method_44380();

		if (maxScroll > 0) {
			graphics.method_51439(
				this.field_22793,
				net.minecraft.class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.biome_panel.scroll_wheel"),
				sx0,
				sy1 + 2,
				0xFF888888,
				false
			);
		}
		return panelBottom + 2;
	}

	/**
	 * Mirrors renderExpandedBlockTagPanel: the empty-message height, or the panel height with the
	 * hint line when the list exceeds 160 pixels.
	 */
	private int expandedBlockTagPanelHeight(final String filter, final int innerWidth) {
		final DeclaredBlockFilterResolver.Resolution resolution = DeclaredBlockFilterResolver.resolve(filter);
		final List<net.minecraft.class_2960> blocks = resolution.blocks();
		final int pad = 2;
		if (blocks.isEmpty()) {
			return pad + wrappedTextHeight(resolution.emptyMessage(), innerWidth - pad * 4) + pad;
		}
		final int contentHeight = blocks.size() * ROW_HEIGHT;
		final int viewport = Math.min(TAG_EXPANDED_PANEL_MAX_HEIGHT, contentHeight);
		final int maxScroll = Math.max(0, contentHeight - viewport);
		final int hint = maxScroll > 0 ? 2 + this.field_22793.field_2000 : 0;
		return pad + pad + viewport + pad + hint + 2;
	}

	/**
	 * Detail 3, kept group 0, third tag filter gives "3:b:0:2".
	 */
	private static String blockTagExpansionKey(final int detailNumber, final int groupIndex, final int tagIndex) {
		return detailNumber + ":b:" + groupIndex + ":" + tagIndex;
	}

	/**
	 * Strips a leading "not ", returns null for anything starting with "#" so tags are never drawn
	 * as single blocks, and otherwise parses the rest with class_2960.method_12829. "not
	 * minecraft:stone" yields minecraft:stone.
	 */
	private static net.minecraft.class_2960 compactBlockFilterId(final String compactFilter) {
		if (compactFilter == null) {
			return null;
		}
		String trimmed = compactFilter.trim();
		if (trimmed.startsWith("not ")) {
			trimmed = trimmed.substring(4).trim();
		}
		if (trimmed.startsWith("#")) {
			return null;
		}
		return net.minecraft.class_2960.method_12829(trimmed);
	}

	/**
	 * Draws a dash marker, the block's icon (or the "?" placeholder when the icon stack's
	 * method_7960 is true), and the id text in green, shortened with an ellipsis like the tag
	 * rows.
	 */
	private int renderBlockRow(final net.minecraft.class_332 graphics, final net.minecraft.class_2960 block, final int x, final int y, final int width) {
		graphics.method_25294(x, y, x + width, y + ROW_HEIGHT - 2, VALUE_BAR_COLOR);
		renderIndentedRowMarker(graphics, x, y);

		final net.minecraft.class_1799 icon = SpawnDetailBlockIcons.iconFor(block);
		final int iconX = x + FILTER_ROW_ICON_X;
		if (icon.method_7960()) {
			renderFallbackIcon(graphics, iconX, y + 1);
		} else {
			graphics.method_51427(icon, iconX, y + 1);
		}
		final int textLeft = x + FILTER_ROW_TEXT_X;
		final int maxWidth = width - (textLeft - x) - 4;
		String line = block.toString();
		if (this.field_22793.method_1727(line) > maxWidth) {
			final String ellipsis = "\u2026";
			while (line.length() > 1 && this.field_22793.method_1727(line + ellipsis) > maxWidth) {
				line = line.substring(0, line.length() - 1);
			}
			line = line + ellipsis;
		}
		graphics.method_51433(this.field_22793, line, textLeft, y + 5, 0xFFA8D4A0, false);
		return y + ROW_HEIGHT;
	}

	private int renderSectionLabel(final net.minecraft.class_332 graphics, final net.minecraft.class_2561 label, final int x, final int y) {
		graphics.method_51439(this.field_22793, label, x, y, 0xAAD0E8FF, false);
		return y + SECTION_LABEL_HEIGHT;
	}

	/**
	 * The value is always drawn at a fixed x + 72, whatever the width of the label.
	 */
	private int renderLabelValueRow(final net.minecraft.class_332 graphics, final net.minecraft.class_2561 label, final net.minecraft.class_2561 value, final int x, final int y, final int width) {
		graphics.method_25294(x, y, x + width, y + ROW_HEIGHT - 2, VALUE_BAR_COLOR);
		graphics.method_51439(this.field_22793, label, x + 4, y + 4, LABEL_GRAY, false);
		graphics.method_51439(this.field_22793, value, x + 72, y + 4, 0xFFFFFFFF, false);
		return y + ROW_HEIGHT;
	}

	/**
	 * Splits the width into two columns with a 4-pixel gap; 412 gives columns of 204 with the
	 * right column starting at x + 208. Both columns share one row height.
	 */
	private int renderTwoColumnRow(
		final net.minecraft.class_332 graphics,
		final net.minecraft.class_2561 leftLabel,
		final net.minecraft.class_2561 leftValue,
		final net.minecraft.class_2561 rightLabel,
		final net.minecraft.class_2561 rightValue,
		final int x,
		final int y,
		final int width
	) {
		final int gap = 4;
		final int columnWidth = (width - gap) / 2;
		renderLabelValueRow(graphics, leftLabel, leftValue, x, y, columnWidth);
		renderLabelValueRow(graphics, rightLabel, rightValue, x + columnWidth + gap, y, columnWidth);
		return y + ROW_HEIGHT;
	}

	/**
	 * Same layout as renderBlockRow, using biome icons and a blue text colour.
	 */
	private int renderBiomeRow(final net.minecraft.class_332 graphics, final net.minecraft.class_2960 biome, final int x, final int y, final int width) {
		graphics.method_25294(x, y, x + width, y + ROW_HEIGHT - 2, VALUE_BAR_COLOR);
		renderIndentedRowMarker(graphics, x, y);

		final net.minecraft.class_1799 icon = SpawnDetailBiomeIcons.iconFor(biome);
		final int iconX = x + FILTER_ROW_ICON_X;
		if (icon.method_7960()) {
			renderFallbackIcon(graphics, iconX, y + 1);
		} else {
			graphics.method_51427(icon, iconX, y + 1);
		}
		final int textLeft = x + FILTER_ROW_TEXT_X;
		final int maxWidth = width - (textLeft - x) - 4;
		String line = biome.toString();
		if (this.field_22793.method_1727(line) > maxWidth) {
			final String ellipsis = "\u2026";
			while (line.length() > 1 && this.field_22793.method_1727(line + ellipsis) > maxWidth) {
				line = line.substring(0, line.length() - 1);
			}
			line = line + ellipsis;
		}
		graphics.method_51433(this.field_22793, line, textLeft, y + 5, 0xFF7FD5FF, false);
		return y + ROW_HEIGHT;
	}

	/**
	 * A 16 by 16 box with an outline and a "?" glyph, used when no icon stack is available.
	 */
	private void renderFallbackIcon(final net.minecraft.class_332 graphics, final int x, final int y) {
		graphics.method_25294(x, y, x + ICON_SIZE, y + ICON_SIZE, 0xFF2A2D33);
		graphics.method_49601(x, y, ICON_SIZE, ICON_SIZE, 0xFF5C6570);
		graphics.method_51433(this.field_22793, "?", x + 5, y + 4, 0xFFFFFFFF, false);
	}

	private int renderMutedLine(final net.minecraft.class_332 graphics, final String text, final int x, final int y, final int width) {
		return renderWrappedText(graphics, net.minecraft.class_2561.method_43470(text), x, y, width, 0xFFAAAAAA);
	}

	private int renderMutedLine(final net.minecraft.class_332 graphics, final net.minecraft.class_2561 text, final int x, final int y, final int width) {
		return renderWrappedText(graphics, text, x, y, width, 0xFFAAAAAA);
	}

	/**
	 * When the whole plain text fits, the segments are drawn on one line and the method returns
	 * the font height + 2 below y; otherwise the word-wrapping path is used.
	 */
	private int renderColoredLine(final net.minecraft.class_332 graphics, final List<SpawnDetailColoredTextSegment> segments, final int x, final int y, final int width) {
		final String full = SpawnDetailColoredLineFormatter.plainText(segments);
		if (this.field_22793.method_1727(full) <= width) {
			int textX = x;
			for (final SpawnDetailColoredTextSegment segment : segments) {
				graphics.method_51433(this.field_22793, segment.text(), textX, y, segment.color(), false);
				textX += this.field_22793.method_1727(segment.text());
			}
			return y + this.field_22793.field_2000 + 2;
		}
		return renderColoredSegmentsWrapped(graphics, segments, x, y, width);
	}

	/**
	 * Wraps word by word across segments. split(" ", -1) keeps empty pieces, and each is drawn as
	 * one space, so runs of spaces survive. Words after the first on a line get a leading space; a
	 * word that would overflow moves to a new line without it. A word wider than the whole width
	 * is still drawn unbroken on its own line.
	 */
	private int renderColoredSegmentsWrapped(final net.minecraft.class_332 graphics, final List<SpawnDetailColoredTextSegment> segments, final int x, final int y, final int width) {
		int cursorY = y;
		int lineX = x;
		final int maxRight = x + width;
		for (final SpawnDetailColoredTextSegment segment : segments) {
			for (final String word : segment.text().split(" ", -1)) {
				String draw = word.isEmpty() ? " " : (lineX > x ? " " + word : word);
				if (lineX > x && lineX + this.field_22793.method_1727(draw) > maxRight) {
					cursorY += this.field_22793.field_2000;
					lineX = x;
					draw = word;
				}
				if (lineX + this.field_22793.method_1727(draw) > maxRight && lineX > x) {
					cursorY += this.field_22793.field_2000;
					lineX = x;
					draw = word;
				}
				graphics.method_51433(this.field_22793, draw, lineX, cursorY, segment.color(), false);
				lineX += this.field_22793.method_1727(draw);
			}
		}
		return cursorY + this.field_22793.field_2000 + 2;
	}

	/**
	 * Splits on line breaks, keeping trailing empty lines. A blank line advances one font height;
	 * other lines are wrapped to the width by method_1728 and drawn one per font height. It
	 * returns the cursor after the last line plus 2, which wrappedTextHeight reproduces.
	 */
	private int renderWrappedText(final net.minecraft.class_332 graphics, final net.minecraft.class_2561 text, final int x, final int y, final int width, final int color) {
		int cursorY = y;
		for (final String line : text.getString().split("\n", -1)) {
			if (line.isBlank()) {
				cursorY += this.field_22793.field_2000;
				continue;
			}
			for (final net.minecraft.class_5481 sequence : this.field_22793.method_1728(net.minecraft.class_2561.method_43470(line), width)) {
				graphics.method_51430(this.field_22793, sequence, x, cursorY, color, false);
				cursorY += this.field_22793.field_2000;
			}
		}
		return cursorY + 2;
	}

	/**
	 * Same title layout as renderNetworkDetailCardTitle, with the namespace and detail id read
	 * from the detail through SpawnDetailMetadata.
	 */
	private void renderDetailCardTitle(
		final net.minecraft.class_332 graphics,
		final com.jalledex.cobblemon.SpawnLookupHelper.SpawnSection section,
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail,
		final int visibleDetailOrdinal,
		final int x,
		final int y
	) {
		final net.minecraft.class_2561 heading = detailCardHeading(
			formTitlePrefixComponentFromKey(section.formKey()),
			visibleDetailOrdinal
		);
		int drawX = x + CARD_PADDING;
		final int drawY = y + 5;
		graphics.method_51439(this.field_22793, heading, drawX, drawY, 0xFFFFFFFF, false);
		drawX += this.field_22793.method_27525(heading);

		final java.util.Optional<String> namespace = SpawnDetailMetadata.sourceNamespace(detail);
		if (namespace.isPresent()) {
			final net.minecraft.class_2561 suffix = net.minecraft.class_2561.method_43469(
				"screen.cobblemon-where_does_it_spawn.spawn_detail.card.detail_suffix",
				namespace.get()
			);
			graphics.method_51439(this.field_22793, suffix, drawX, drawY, 0xFFFFFFFF, false);
		} else {
			final java.util.Optional<String> detailId = SpawnDetailMetadata.detailId(detail);
			if (detailId.isPresent()) {
				final net.minecraft.class_2561 suffix = net.minecraft.class_2561.method_43469(
					"screen.cobblemon-where_does_it_spawn.spawn_detail.card.detail_suffix",
					detailId.get()
				);
				graphics.method_51439(this.field_22793, suffix, drawX, drawY, INDENTED_ROW_DASH_COLOR, false);
			}
		}
	}

	/**
	 * Same arithmetic as computeBiomeBlockHeightFromSnapshot, with tags and standalone biomes
	 * derived from the detail exactly as renderDetailCard derives them.
	 */
	private int computeBiomeBlockHeight(
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail,
		final int innerWidth,
		final int expansionKeyIndex
	) {
		final List<String> allTags = SpawningConditionDescriber.collectDeclaredBiomeFilters(detail);
		List<String> tags = allTags;
		final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
		if (mc.field_1687 != null) {
			tags = DeclaredBiomeFilterResolver.visibleDeclaredBiomeFilters(
				allTags,
				mc.field_1687.method_30349().method_30530(net.minecraft.class_7924.field_41236)
			);
		}
		final List<net.minecraft.class_2960> standaloneBiomes = DeclaredBiomeFilterResolver.standaloneValidBiomes(detail, allTags);
		final boolean hasAny = !tags.isEmpty() || !standaloneBiomes.isEmpty();
		if (!hasAny) {
			return 0;
		}
		int h = SECTION_LABEL_HEIGHT;
		for (int i = 0; i < tags.size(); i++) {
			h += ROW_HEIGHT;
			if (this.expandedBiomeTags.contains(biomeTagExpansionKey(expansionKeyIndex, i))) {
				h += expandedTagPanelHeight(tags.get(i), innerWidth);
			}
		}
		if (!tags.isEmpty() && !standaloneBiomes.isEmpty()) {
			h += 2;
		}
		h += standaloneBiomes.size() * ROW_HEIGHT;
		return h;
	}

	/**
	 * Mirrors renderDetailCard line for line, including the 2-pixel offsets before the conditions
	 * and multiplier sections and the 6-pixel bottom padding.
	 */
	private int cardHeight(
		final com.jalledex.cobblemon.SpawnLookupHelper.SpawnSection section,
		final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail,
		final int width,
		final int expansionKeyIndex
	) {
		final int innerWidth = width - CARD_PADDING * 2;
		int height = CARD_HEADER_HEIGHT + CARD_PADDING;
		height += ROW_HEIGHT;
		height += computeBiomeBlockHeight(detail, innerWidth, expansionKeyIndex);
		if (SpawningConditionDescriber.spawnDetailWouldShowConditionLines(detail)) {
			final List<SpawnDetailBlockFilterGroup> blockGroups = collectVisibleBlockFilterGroups(detail);
			final List<SpawnDetailLightLevelRow> lightRows = collectLightLevelRowsFromDetail(detail);
			final List<SpawnDetailYValueRow> yRows = collectYValueRowsFromDetail(detail);
			final List<SpawnDetailStructureGroup> structureGroups = collectStructureGroupsFromDetail(detail);
			final List<SpawnDetailBooleanConditionRow> booleanRows = collectBooleanConditionRowsFromDetail(detail);
			final List<SpawnDetailLabeledValueRow> labeledRows = collectLabeledValueRowsFromDetail(detail);
			final List<SpawnDetailListConditionGroup> listGroups = collectListConditionGroupsFromDetail(detail);
			final List<String> conditionLines = new ArrayList<>();
			// Biome filters already listed above are skipped in the condition lines
			final boolean skipDuplicateBiomeFilters = !SpawningConditionDescriber.collectDeclaredBiomeFilters(detail).isEmpty();
			for (final com.cobblemon.mod.common.api.spawning.condition.SpawningCondition<?> condition : detail.getConditions()) {
				conditionLines.addAll(SpawningConditionDescriber.describeNonBlockSpawnConditionParts(condition, skipDuplicateBiomeFilters));
			}
			height += computeSpawnConditionsSectionHeight(
				blockGroups,
				lightRows,
				yRows,
				structureGroups,
				booleanRows,
				labeledRows,
				listGroups,
				conditionLines,
				innerWidth,
				expansionKeyIndex
			);
		}
		if (!detail.getWeightMultipliers().isEmpty()) {
			height += SECTION_LABEL_HEIGHT + 2;
			height += detail.getWeightMultipliers().size() * ROW_HEIGHT;
		}
		return height + CARD_PADDING;
	}

	/**
	 * The content area runs from 34 below the panel top to 8 above its bottom, 178 pixels tall,
	 * and spans 424 pixels starting 8 pixels in from the panel's left edge.
	 */
	private int contentTop() {
		return this.panelTop + CONTENT_TOP_OFFSET;
	}

	private int contentBottom() {
		return this.panelTop + 220 - CONTENT_BOTTOM_PADDING;
	}

	private int contentLeft() {
		return this.panelLeft + CONTENT_PADDING;
	}

	private int contentWidth() {
		return 440 - CONTENT_PADDING * 2;
	}

	private int visibleContentHeight() {
		return contentBottom() - contentTop();
	}

	/**
	 * All four bounds are inclusive, so a pointer exactly on an edge counts as inside.
	 */
	private boolean isMouseOverContent(final double mouseX, final double mouseY) {
		return mouseX >= contentLeft()
			&& mouseX <= contentLeft() + contentWidth()
			&& mouseY >= contentTop()
			&& mouseY <= contentBottom();
	}

	/**
	 * Example: a total of 534 and a visible height of 178 allow at most 356; an offset of 400
	 * becomes 356 and a negative one becomes 0.
	 */
	private void clampDetailScroll() {
		final int max = Math.max(0, totalContentHeight(contentWidth()) - visibleContentHeight());
		this.detailScroll = Math.min(Math.max(0, this.detailScroll), max);
	}

	/**
	 * Recomputes every card height on each call, so the answer follows expansion changes and newly
	 * arrived data at once.
	 */
	private boolean isDetailContentScrollable() {
		return totalContentHeight(contentWidth()) > visibleContentHeight();
	}

	/**
	 * Thumb height in proportion to the visible share of the content, at least {@link #SCROLLBAR_MIN_THUMB}.
	 */
	private static int detailScrollbarThumbHeight(final int trackHeight, final int totalContent, final int viewport) {
		final int inner = Math.max(0, trackHeight - 4);
		final int proportional = (int) ((long) inner * viewport / Math.max(1, totalContent));
		return Math.min(inner, Math.max(SCROLLBAR_MIN_THUMB, proportional));
	}

	/**
	 * Travel is track minus thumb minus 4; in the example above, 178 - 58 - 4 = 116. The thumb top
	 * is trackY + 2 + scroll * travel / maxScroll, so a scroll of 178 out of 356 puts it at trackY
	 * + 60. The result is clamped within the 2-pixel track margins.
	 */
	private DetailScrollbarLayout detailScrollbarLayout() {
		final int totalHeight = totalContentHeight(contentWidth());
		final int visibleHeight = visibleContentHeight();
		final int maxScrollPx = Math.max(0, totalHeight - visibleHeight);
		final int trackX = contentLeft() + contentWidth() - SCROLLBAR_GUTTER;
		final int trackY = contentTop();
		final int trackH = contentBottom() - trackY;

		final int thumbH = detailScrollbarThumbHeight(trackH, totalHeight, visibleHeight);
		final int travel = Math.max(0, trackH - thumbH - 4);

		int thumbTop = trackY + 2;
		if (maxScrollPx > 0 && travel > 0) {
			thumbTop = trackY + 2 + (detailScroll * travel) / maxScrollPx;
		}
		thumbTop = Math.min(trackY + trackH - thumbH - 2, Math.max(trackY + 2, thumbTop));

		final int thumbBottom = thumbTop + thumbH;
		return new DetailScrollbarLayout(trackX, trackY, trackH, thumbH, thumbTop, thumbBottom, maxScrollPx, travel);
	}

	/**
	 * The track is filled one pixel inside each side of the gutter and the thumb is drawn over it;
	 * nothing is drawn when there is nothing to scroll.
	 */
	private void renderDetailScrollbar(final net.minecraft.class_332 graphics) {
		final DetailScrollbarLayout lay = detailScrollbarLayout();
		if (lay.maxScrollPx <= 0) {
			return;
		}

		graphics.method_25294(lay.trackX + 1, lay.trackY + 2, lay.trackX + SCROLLBAR_GUTTER - 1, lay.trackY + lay.trackH - 2, SCROLLBAR_TRACK_COLOR);
		graphics.method_25294(lay.trackX + 1, lay.thumbTop, lay.trackX + SCROLLBAR_GUTTER - 1, lay.thumbTop + lay.thumbH, SCROLLBAR_THUMB_COLOR);
	}

	/**
	 * Clicking the track outside the thumb pages toward the click.
	 * Pressing on the thumb starts a drag, handled in {@link #method_25403} / {@link #method_25406}.
	 */
	private boolean handleDetailScrollbarClick(final double mouseX, final double mouseY, final int button) {
		// Only a left press on a scrollable list counts, and the hit area is the full gutter
		// height, with inclusive bounds.
		if (!isDetailContentScrollable() || button != 0) {
			return false;
		}

		final DetailScrollbarLayout lay = detailScrollbarLayout();
		if (mouseX < lay.trackX || mouseX > lay.trackX + SCROLLBAR_GUTTER
			|| mouseY < lay.trackY || mouseY > lay.trackY + lay.trackH) {
			return false;
		}

		// The anchor is the press's distance from the thumb top, so the thumb keeps its grip point
		// instead of jumping to the pointer.
		if (mouseY >= lay.thumbTop && mouseY <= lay.thumbBottom) {
			this.detailScrollbarDragging = true;
			this.detailScrollbarDragAnchorY = mouseY - lay.thumbTop;
			return true;
		}

		// One page is the viewport minus one step, but at least one step; a 178-pixel viewport
		// gives 160. Paging up or down is clamped at zero and at the maximum offset.
		final int pageStep = Math.max(SCROLL_STEP, visibleContentHeight() - SCROLL_STEP);

		if (mouseY < lay.thumbTop) {
			this.detailScroll = Math.max(0, this.detailScroll - pageStep);
		} else if (mouseY > lay.thumbBottom) {
			this.detailScroll = Math.min(lay.maxScrollPx, this.detailScroll + pageStep);
		}
		return true;
	}

	/**
	 * Turns the pointer position back into a scroll offset. The thumb's top relative to its
	 * minimum is clamped to [0, travel] and scaled by maxScroll / travel, rounded by adding travel
	 * / 2. Example: 58 out of a travel of 116 with a maximum of 356 gives (58 * 356 + 58) / 116 =
	 * 178.
	 */
	private void applyDetailScrollbarDrag(final double mouseY) {
		final DetailScrollbarLayout lay = detailScrollbarLayout();
		if (lay.maxScrollPx <= 0 || lay.travel <= 0) {
			return;
		}
		final int thumbMinY = lay.trackY + 2;
		int desiredTop = (int) (mouseY - this.detailScrollbarDragAnchorY - thumbMinY);
		desiredTop = Math.min(lay.travel, Math.max(0, desiredTop));
		final int newScroll = (desiredTop * lay.maxScrollPx + lay.travel / 2) / Math.max(1, lay.travel);
		this.detailScroll = Math.min(lay.maxScrollPx, Math.max(0, newScroll));
	}

	/**
	 * Uses the same branch order as renderSpawnDetails. Message states count as one font line.
	 * Card lists sum the card heights with CARD_GAP only between cards, so n cards add n - 1 gaps.
	 */
	private int totalContentHeight(final int width) {
		if (this.resolvedPokemon == null) {
			return this.field_22793.field_2000;
		}
		if (this.serverSpawnSections != null) {
			if (!hasAnyNetworkSpawnCard()) {
				return this.field_22793.field_2000;
			}
			int total = 0;
			int globalDetailIndex = 0;
			for (final com.jalledex.cobblemon.network.SpawnSectionSnapshot section : this.serverSpawnSections) {
				for (final com.jalledex.cobblemon.network.SpawnDetailCardSnapshot card : section.cards()) {
					if (total > 0) {
						total += CARD_GAP;
					}
					total += cardHeightFromSnapshot(card, width, globalDetailIndex);
					globalDetailIndex++;
				}
			}
			return total;
		}
		if (this.awaitingServerSpawnDetailsFromNetwork) {
			return this.field_22793.field_2000;
		}
		if (!this.resolvedPokemon.hasSpawnDetails() || !hasAnyVisibleSpawnDetail()) {
			return this.field_22793.field_2000;
		}
		int total = 0;
		int globalDetailIndex = 0;
		for (final com.jalledex.cobblemon.SpawnLookupHelper.SpawnSection section : this.resolvedPokemon.sections()) {
			for (final com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail detail : section.details()) {
				if (!shouldHideSpawnDetailForEmptyPositiveBiomes(detail)) {
					if (total > 0) {
						total += CARD_GAP;
					}
					total += cardHeight(section, detail, width, globalDetailIndex);
				}
				globalDetailIndex++;
			}
		}
		return total;
	}

	/**
	 * Counts lines the same way renderWrappedText draws them: one font height per blank line, the
	 * wrapped line count per other line, plus 2. Two wrapped lines and one blank line give three
	 * font heights plus 2.
	 */
	private int wrappedTextHeight(final String text, final int width) {
		int height = 0;
		for (final String line : text.split("\n", -1)) {
			if (line.isBlank()) {
				height += this.field_22793.field_2000;
			} else {
				final int size = this.field_22793.method_1728(net.minecraft.class_2561.method_43470(line), width).size();
				height += size * this.field_22793.field_2000;
			}
		}
		return height + 2;
	}

	private int wrappedTextHeight(final net.minecraft.class_2561 text, final int width) {
		return wrappedTextHeight(text.getString(), width);
	}

	/**
	 * Lowercases, turns underscores and hyphens into spaces, and trims; the four regional names
	 * become adjectives only when they are the whole key.
	 */
	private String displayRegionalFormKey(final String value) {
		final String normalized = value.toLowerCase(java.util.Locale.ROOT).replace("_", " ").replace("-", " ").trim();
		return switch (normalized) {
			case "alola" -> "alolan";
			case "galar" -> "galarian";
			case "hisui" -> "hisuian";
			case "paldea" -> "paldean";
			default -> normalized;
		};
	}

	/**
	 * Splits on whitespace, uppercases the first letter of each word and keeps the rest, then
	 * joins with single spaces. With no words found, the input is returned unchanged.
	 */
	private String titleCaseWords(final String value) {
		final StringBuilder result = new StringBuilder();
		for (final String word : value.split("\\s+")) {
			if (word.isBlank()) {
				continue;
			}
			if (!result.isEmpty()) {
				result.append(" ");
			}
			result.append(word.substring(0, 1).toUpperCase(java.util.Locale.ROOT));
			if (word.length() > 1) {
				result.append(word.substring(1));
			}
		}
		return result.isEmpty() ? value : result.toString();
	}

	/**
	 * The outer rectangle extends 10 pixels beyond the panel on every side. It is filled first,
	 * then the panel itself, then an outline around each of the two rectangles.
	 */
	private void drawTabletFrame(final net.minecraft.class_332 graphics) {
		final int outerX0 = this.panelLeft - FRAME_BEZEL;
		final int outerY0 = this.panelTop - FRAME_BEZEL;
		final int outerX1 = this.panelLeft + 440 + FRAME_BEZEL;
		final int outerY1 = this.panelTop + 220 + FRAME_BEZEL;

		graphics.method_25294(outerX0, outerY0, outerX1, outerY1, 0xF02A2D33);
		graphics.method_25294(this.panelLeft, this.panelTop, this.panelLeft + 440, this.panelTop + 220, 0xE8121620);
		graphics.method_49601(this.panelLeft - FRAME_BEZEL, this.panelTop - FRAME_BEZEL, 440 + FRAME_BEZEL * 2, 220 + FRAME_BEZEL * 2, 0xFF5C6570);
		graphics.method_49601(this.panelLeft, this.panelTop, 440, 220, 0xFF3D4654);
	}

	/**
	 * detailScrollbarLayout builds a fresh instance on each call, so it always reflects the
	 * current content height and offset; drawing, clicks and drags all read it.
	 */
	private record DetailScrollbarLayout(
		int trackX,
		int trackY,
		int trackH,
		int thumbH,
		int thumbTop,
		int thumbBottom,
		int maxScrollPx,
		int travel
	) {
	}
}
