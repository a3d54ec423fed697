// Stand-in for Minecraft's CreativeModeTab (intermediary class_1761): a title, an icon and a generator of the tab's items.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.main.LoaderHooks;

public class class_1761 {
    private final class_2561 title;
    private final Supplier<class_1799> icon;
    private final class_7914 generator;

    private class_1761(class_7913 builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.generator = builder.generator;
    }

    /** builder(row, column) */
    public static class_7913 method_47307(class_7915 row, int column) {
        return new class_7913(row, column);
    }

    /** NeoForge's CreativeModeTab.builder() with no arguments. */
    public static class_7913 builder() {
        return new class_7913(class_7915.field_41049, 0);
    }

    /** Stand-in helper: runs the generator, then the loader's tab events, and returns the items in order. */
    public List<class_1799> displayItems(class_5321<class_1761> key) {
        List<class_1799> items = new ArrayList<>();
        class_7704 output = items::add;
        if (generator != null) {
            generator.accept(new class_8128(), output);
        }
        LoaderHooks.get().modifyTabEntries(key, output);
        return items;
    }

    /** Stand-in helper: the title. */
    public class_2561 getTitle() {
        return title;
    }

    /** Stand-in helper: the icon (asks the icon supplier). */
    public class_1799 getIcon() {
        return icon == null ? class_1799.field_8037 : icon.get();
    }

    /** Stand-in for CreativeModeTab.Row. */
    public enum class_7915 {
        field_41049
    }

    /** Stand-in for CreativeModeTab.Builder, with its intermediary and NeoForge (Mojang-named) methods. */
    public static class class_7913 {
        private class_2561 title = class_2561.method_43473();
        private Supplier<class_1799> icon;
        private class_7914 generator;

        public class_7913(class_7915 row, int column) {
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47321(class_2561 title) {
            this.title = title;
            return this;
        }

        public class_7913 method_47317(class_7914 generator) {
            this.generator = generator;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(this);
        }

        public class_7913 icon(Supplier<class_1799> icon) {
            return method_47320(icon);
        }

        public class_7913 title(class_2561 title) {
            return method_47321(title);
        }

        public class_7913 displayItems(class_7914 generator) {
            return method_47317(generator);
        }

        public class_1761 build() {
            return method_47324();
        }
    }

    /** Stand-in for CreativeModeTab.DisplayItemsGenerator. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 parameters, class_7704 output);
    }

    /** Stand-in for CreativeModeTab.ItemDisplayParameters (the stand-in carries none). */
    public static final class class_8128 {
    }

    /** Stand-in for CreativeModeTab.Output. */
    @FunctionalInterface
    public interface class_7704 {
        /** Stand-in helper: receives each stack added to the tab. */
        void add(class_1799 stack);

        /** accept(item) */
        default void method_45421(class_1935 item) {
            add(new class_1799(item));
        }
    }
}
