/*
 * Screen where the player types a Pokemon name, reads its formatted spawn info in a scrollable
 * area, and sets the name on the tracker in hand through a platform payload. Init builds the
 * search box and button and keeps typed text across a re-run on resize. Enter, the button and an
 * initial name lead to runSearch, and Tab leads to applyTabCompletion. runSearch fills
 * resultLines, and scrolling and rendering read resultLines and resultScrollLines. clampScroll
 * keeps the scroll in range after each new result. Emptying the box sends an empty name once,
 * until text comes back, which clearedTracking tracks.
 */
package com.jalledex.cobblemon.menus;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.spawn.SpawnDetailFormatter;
import com.jalledex.platform.WDISServices;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public class BiomeTrackerSelectionMenu extends class_437 {
  /**
   * The text wrap width is derived from PANEL_WIDTH as 300 - 20 = 280.
   */
  public static final int PANEL_WIDTH = 300;
  public static final int PANEL_HEIGHT = 220;

  private static final int SCREEN_PADDING = 5;
  /**
   * The frame reaches 10 past the panel on each side, the result area ends 10 above the panel's
   * bottom, and the scroll hint sits 10 from the right edge.
   */
  private static final int FRAME_BEZEL = 10;
  private static final int SEARCH_BUTTON_WIDTH = 52;
  private static final int SEARCH_BUTTON_GAP = 4;

  private static final class_3414 OPEN_SOUND =
      class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.on"));
  private static final class_3414 CLOSE_SOUND =
      class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.off"));

  /**
   * Only compared with class_1268.field_5808, to give the payload its boolean.
   */
  private final class_1268 trackerHand;
  private final String initialPokemon;

  private int panelLeft;
  private int panelTop;

  private int resultAreaTop;
  private int resultAreaBottom;

  private PokemonSearchEditBox searchBox;
  private List<class_5481> resultLines = List.of();
  /**
   * Index of the first shown result line, kept between 0 and the line count minus the visible
   * lines.
   */
  private int resultScrollLines;

  /**
   * -1 means no candidate is picked yet, and a null lastTabPrefix means no cycle is running. The
   * box's responder resets both.
   */
  private int tabCycleIndex = -1;
  private String lastTabPrefix = null;
  private boolean playedOpenSound;
  private boolean playedCloseSound;
  /**
   * Stops an empty name from being sent on every keystroke while the box stays empty.
   */
  private boolean clearedTracking;

  public BiomeTrackerSelectionMenu(
      class_2561 title, class_1268 trackerHand, String initialPokemon) {
    super(title);
    this.trackerHand = trackerHand;
    this.initialPokemon = initialPokemon == null ? "" : initialPokemon;
  }

  @Override
  protected void method_25426() {
    // Init runs again on a resize, and this flag keeps the sound to one play per screen.
    if (!this.playedOpenSound) {
      class_310.method_1551()
          .method_1483()
          .method_4873(class_1109.method_4758(OPEN_SOUND, 1.0f));
      this.playedOpenSound = true;
    }

    this.panelLeft = (this.field_22789 - PANEL_WIDTH) / 2;
    // Never less than 15: a value of 200 gives (200 - 220) / 2 = -10, which is raised to 15,
    // leaving room above for the 10-pixel bezel.
    this.panelTop = Math.max(15, (this.field_22790 - PANEL_HEIGHT) / 2);

    int fieldY = this.panelTop + 28;
    int fieldX = this.panelLeft + 8;
    // Field 228, gap 4 and button 52 make 284, so from offset 8 the row ends at 292, inside the
    // 300 panel.
    int fieldWidth = 228;

    // The box exists already only when init runs again for a resize, and then its text stays.
    String typed = this.searchBox == null ? null : this.searchBox.method_1882();
    this.searchBox =
        new PokemonSearchEditBox(
            this.field_22793,
            fieldX,
            fieldY,
            fieldWidth,
            20,
            class_2561.method_43473());
    this.searchBox.method_47404(
        class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.search_hint"));
    this.searchBox.method_1880(64);
    // Set before the responder, the kept text changes no tracking.
    if (typed != null) {
      this.searchBox.method_1852(typed);
    }
    this.searchBox.method_1863(
        s -> {
          this.lastTabPrefix = null;
          this.tabCycleIndex = -1;
          // Typing never sends a name. Only an empty box sends, and only once. Text coming back
          // resets the flag, so a later clearing sends again.
          if (s.trim().isEmpty() && !this.clearedTracking) {
            this.syncTrackedPokemon("");
            this.clearedTracking = true;
          } else if (!s.trim().isEmpty()) {
            this.clearedTracking = false;
          }
        });
    this.method_37063(this.searchBox);

    this.method_37063(
        class_4185.method_46430(class_2561.method_43470("Search"), button -> this.submitSearch())
            .method_46434(
                fieldX + fieldWidth + SEARCH_BUTTON_GAP, fieldY, SEARCH_BUTTON_WIDTH, 20)
            .method_46431());

    this.method_48265(this.searchBox);

    this.resultAreaTop = fieldY + 24;
    // The area runs from panelTop + 52 to panelTop + 210, which is 158 pixels: 17 lines at a line
    // height of 9.
    this.resultAreaBottom = this.panelTop + PANEL_HEIGHT - FRAME_BEZEL;

    // A given initial name is searched straight away, so results show on open, but not again on
    // a resize, which keeps the results shown.
    if (typed == null && !this.initialPokemon.isBlank()) {
      this.searchBox.method_1852(this.initialPokemon);
      this.searchBox.method_1872(false);
      this.runSearch();
    }

    super.method_25426();
  }

  @Override
  public void method_25432() {
    if (!this.playedCloseSound) {
      class_310.method_1551()
          .method_1483()
          .method_4873(class_1109.method_4758(CLOSE_SOUND, 1.0f));
      this.playedCloseSound = true;
    }
  }

  @Override
  public boolean method_25421() {
    return false;
  }

  private void runSearch() {
    String query = this.searchBox.method_1882().trim();
    // An empty query both shows an error and clears tracking. It marks clearedTracking, so the
    // responder does not send the empty name again.
    if (query.isEmpty()) {
      class_2561 message =
          class_2561.method_43471("commands.wheredoesitspawn.no_pokemon")
              .method_27692(class_124.field_1061);
      this.resultLines = this.field_22793.method_1728(message, PANEL_WIDTH - 20);
      this.syncTrackedPokemon("");
      this.clearedTracking = true;
      this.clampScroll();
      return;
    }

    SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(query);
    // An unknown name only shows an error, and the tracked Pokemon stays as it was.
    if (resolved == null) {
      class_2561 message =
          class_2561.method_43469("commands.wheredoesitspawn.invalid_pokemon", quoted(query))
              .method_27692(class_124.field_1061);
      this.resultLines = this.field_22793.method_1728(message, PANEL_WIDTH - 20);
      this.clampScroll();
      return;
    }

    class_2561 message = SpawnDetailFormatter.forPlayer(class_310.method_1551().field_1724).buildMessage(resolved);
    this.resultLines = this.field_22793.method_1728(message, PANEL_WIDTH - 20);
    // The resolved canonical name is sent, not the raw typed query.
    this.syncTrackedPokemon(resolved.canonicalName());
    this.clearedTracking = false;
    this.clampScroll();
  }

  private void syncTrackedPokemon(String pokemon) {
    WDISServices.platform()
        .sendSetBiomeTrackerPokemon(
            new SetBiomeTrackerPokemonPayload(
                this.trackerHand == class_1268.field_5808, pokemon));
  }

  private int maxVisibleLines() {
    int lineHeight = this.field_22793.field_2000;
    // At least 1, so scrolling and drawing never work with zero visible lines. For example, 158 /
    // 9 gives 17.
    return Math.max(1, (this.resultAreaBottom - this.resultAreaTop) / lineHeight);
  }

  private void clampScroll() {
    int max = Math.max(0, this.resultLines.size() - this.maxVisibleLines());
    // With 40 lines and 17 visible, the top is capped at 23. A new result of 10 lines drops any
    // scroll to 0.
    this.resultScrollLines = Math.min(Math.max(0, this.resultScrollLines), max);
  }

  void applyTabCompletion() {
    // During a cycle the box holds the last candidate, so the cycle goes on from the typed prefix.
    String prefix =
        this.lastTabPrefix != null
            ? this.lastTabPrefix
            : this.searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
    List<String> candidates = SpawnLookupHelper.collectSpeciesSuggestions(prefix, false);
    if (candidates.isEmpty()) {
      return;
    }

    // A prefix that differs from the running one starts the cycle over at the first candidate.
    if (this.lastTabPrefix == null || !this.lastTabPrefix.equals(prefix)) {
      this.lastTabPrefix = prefix;
      this.tabCycleIndex = -1;
    }

    // Wraps around: with 3 candidates, successive Tabs pick 0, 1, 2, 0.
    this.tabCycleIndex = (this.tabCycleIndex + 1) % candidates.size();
    int cycleIndex = this.tabCycleIndex;
    this.searchBox.method_1852(candidates.get(cycleIndex));
    // Setting the text fires the responder, which ends the cycle, so it is carried on from here.
    this.lastTabPrefix = prefix;
    this.tabCycleIndex = cycleIndex;
    this.searchBox.method_1872(false);
  }

  void submitSearch() {
    this.runSearch();
  }

  @Override
  public boolean method_25401(
      double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
    int rx0 = this.panelLeft + 6;
    int rx1 = this.panelLeft + PANEL_WIDTH - 6;
    // The hit area is the panel, less 6 on each side, between the result top and bottom inclusive.
    // Scrolling elsewhere goes to the superclass.
    if (mouseX >= rx0
        && mouseX <= rx1
        && mouseY >= this.resultAreaTop
        && mouseY <= this.resultAreaBottom) {
      // signum moves one line per event whatever the delta's size. A negative delta moves one line
      // later, and the bounds match clampScroll.
      int dir = (int) Math.signum(-scrollDeltaY);
      this.resultScrollLines =
          Math.max(0, Math.min(this.resultScrollLines + dir,
              Math.max(0, this.resultLines.size() - this.maxVisibleLines())));
      return true;
    }
    return super.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY);
  }

  @Override
  public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    this.method_52752(graphics);
    this.drawTabletFrame(graphics);

    // Drawn after the frame, so the widgets appear on top of it. The title and results follow over
    // them.
    super.method_25394(graphics, mouseX, mouseY, partialTick);

    graphics.method_51439(
        this.field_22793, this.field_22785,
        this.panelLeft + 8, this.panelTop + 8,
        0xAAD0E8FF, false);

    int lineHeight = this.field_22793.field_2000;
    int visible = this.maxVisibleLines();
    int y = this.resultAreaTop;
    // Capped at the line count, so a short result draws only the lines it has.
    int end = Math.min(this.resultScrollLines + visible, this.resultLines.size());
    for (int i = this.resultScrollLines; i < end; i++) {
      graphics.method_51430(
          this.field_22793, this.resultLines.get(i), this.panelLeft + 10, y, 0xFFFFFFFF, false);
      y += lineHeight;
    }

    // Shown only when lines overflow. At scroll 5, with 17 visible and 40 lines, it reads "6–22 /
    // 40" and is right-aligned one line above the area's bottom.
    if (this.resultLines.size() > visible) {
      int fromLine = this.resultScrollLines + 1;
      int toLine = Math.min(this.resultScrollLines + visible, this.resultLines.size());
      String scrollHint = fromLine + "–" + toLine + " / " + this.resultLines.size();
      graphics.method_51433(
          this.field_22793, scrollHint,
          this.panelLeft + PANEL_WIDTH
              - this.field_22793.method_1727(scrollHint)
              - FRAME_BEZEL,
          this.resultAreaBottom - lineHeight,
          0xFF888888, false);
    }
  }

  private void drawTabletFrame(class_332 graphics) {
    int outerX0 = this.panelLeft - FRAME_BEZEL;
    int outerY0 = this.panelTop - FRAME_BEZEL;
    // The outer rectangle extends FRAME_BEZEL past the panel on every side, and the inner one
    // covers the panel itself.
    int outerX1 = this.panelLeft + PANEL_WIDTH + FRAME_BEZEL;
    int outerY1 = this.panelTop + PANEL_HEIGHT + FRAME_BEZEL;
    graphics.method_25294(outerX0, outerY0, outerX1, outerY1, 0xF02A2D33);
    graphics.method_25294(
        this.panelLeft, this.panelTop,
        this.panelLeft + PANEL_WIDTH, this.panelTop + PANEL_HEIGHT,
        0xE8121620);
    int accent = 0xFF5C6570;
    graphics.method_49601(
        this.panelLeft - FRAME_BEZEL,
        this.panelTop - FRAME_BEZEL,
        PANEL_WIDTH + FRAME_BEZEL * 2,
        PANEL_HEIGHT + FRAME_BEZEL * 2,
        accent);
    graphics.method_49601(this.panelLeft, this.panelTop, PANEL_WIDTH, PANEL_HEIGHT, 0xFF3D4654);
  }

  @Override
  public void method_25420(
      class_332 graphics, int mouseX, int mouseY, float partialTick) {}

  private static class_2561 quoted(String value) {
    return class_2561.method_43470("\"" + value + "\"").method_27692(class_124.field_1054);
  }

  private final class PokemonSearchEditBox extends class_342 {
    PokemonSearchEditBox(class_327 font, int x, int y, int width, int height, class_2561 hint) {
      super(font, x, y, width, height, hint);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
      // GLFW key code for Tab
      if (keyCode == 258) {
        BiomeTrackerSelectionMenu.this.applyTabCompletion();
        // Returning true keeps the box's default handling from also acting on Tab.
        return true;
      }
      // GLFW key code for Enter
      if (keyCode == 257) {
        BiomeTrackerSelectionMenu.this.submitSearch();
        return true;
      }
      // All other keys get the box's normal editing.
      return super.method_25404(keyCode, scanCode, modifiers);
    }
  }
}
