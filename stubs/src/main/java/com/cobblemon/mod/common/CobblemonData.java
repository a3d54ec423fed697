// Stand-in loader for Cobblemon's data: fills PokemonSpecies and the world spawn pool from one JSON file.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.conditional.RegistryLikeIdentifierCondition;
import com.cobblemon.mod.common.api.conditional.RegistryLikeTagCondition;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.TimeRange;
import com.cobblemon.mod.common.api.spawning.condition.*;
import com.cobblemon.mod.common.api.spawning.detail.PokemonHerdSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import kotlin.ranges.IntRange;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class CobblemonData {
    private CobblemonData() {}

    /** The fluid registry's key, for fluid tag conditions (no stand-in registry holds fluids). */
    private static final class_5321<class_2378<class_3611>> FLUID = class_5321.ofRegistry(class_2960.method_60655("minecraft", "fluid"));

    /** Named day-time ranges; a range across midnight is two ranges, the late part first. */
    private static final Map<String, int[][]> TIME_RANGES = Map.ofEntries(
            Map.entry("any", new int[][] {{0, 23999}}),
            Map.entry("day", new int[][] {{23460, 23999}, {0, 12541}}),
            Map.entry("night", new int[][] {{12542, 23459}}),
            Map.entry("morning", new int[][] {{23000, 23999}, {0, 4999}}),
            Map.entry("noon", new int[][] {{5000, 6999}}),
            Map.entry("afternoon", new int[][] {{7000, 12999}}),
            Map.entry("evening", new int[][] {{13000, 16999}}),
            Map.entry("midnight", new int[][] {{17000, 18999}}),
            Map.entry("predawn", new int[][] {{19000, 22999}}),
            Map.entry("dawn", new int[][] {{22300, 23999}, {0, 166}}),
            Map.entry("dusk", new int[][] {{11834, 13701}}),
            Map.entry("twilight", new int[][] {{11834, 13701}, {22300, 23999}, {0, 166}}));

    public static void loadDefault() {
        InputStream in = CobblemonData.class.getResourceAsStream("/cobblemon-data.json");
        if (in == null) throw new IllegalStateException("cobblemon-data.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Replaces every species and the whole world spawn pool; nothing changes if the file is invalid. */
    public static void load(Reader json) {
        JsonObject root = JsonParser.parseReader(json).getAsJsonObject();
        List<Species> species = new ArrayList<>();
        for (JsonElement e : array(root, "species")) species.add(species(e.getAsJsonObject()));
        List<SpawnDetail> details = new ArrayList<>();
        for (JsonElement e : array(root, "spawns")) details.add(detail(e.getAsJsonObject()));

        PokemonSpecies.replaceAll(species);
        List<SpawnDetail> pool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL().getDetails();
        pool.clear();
        pool.addAll(details);
    }

    private static Species species(JsonObject o) {
        String name = o.get("name").getAsString();
        FormData standard = new FormData(o.has("standardForm") ? o.get("standardForm").getAsString() : "Normal", List.of());
        List<FormData> forms = new ArrayList<>();
        for (JsonElement e : array(o, "forms")) {
            JsonObject f = e.getAsJsonObject();
            forms.add(new FormData(f.get("name").getAsString(), strings(f, "aspects")));
        }
        String displayName = o.has("displayName") ? o.get("displayName").getAsString() : null;
        return new Species(name, o.get("dex").getAsInt(), displayName, standard, forms);
    }

    private static SpawnDetail detail(JsonObject o) {
        SpawnDetail detail;
        if (o.has("herd")) {
            PokemonHerdSpawnDetail herd = new PokemonHerdSpawnDetail();
            for (String member : strings(o, "herd")) {
                herd.getHerdablePokemon().add(new PokemonHerdSpawnDetail.Herdable(PokemonProperties.parse(member)));
            }
            detail = herd;
        } else {
            PokemonSpawnDetail pokemon = new PokemonSpawnDetail();
            pokemon.setPokemon(PokemonProperties.parse(o.get("pokemon").getAsString()));
            detail = pokemon;
        }
        detail.setId(o.get("id").getAsString());
        detail.setBucket(o.has("bucket") ? o.get("bucket").getAsString() : null);
        detail.setSpawnablePositionType(o.has("position") ? new SpawnablePositionType(o.get("position").getAsString()) : null);
        detail.setWeight(o.has("weight") ? o.get("weight").getAsFloat() : 1f);
        for (String biome : strings(o, "validBiomes")) detail.getValidBiomes().add(class_2960.method_60654(biome));
        detail.getConditions().addAll(conditions(o, "conditions"));
        detail.getAnticonditions().addAll(conditions(o, "anticonditions"));
        for (JsonElement e : array(o, "weightMultipliers")) {
            JsonObject m = e.getAsJsonObject();
            WeightMultiplier multiplier = new WeightMultiplier(m.get("multiplier").getAsFloat());
            multiplier.getConditions().addAll(conditions(m, "conditions"));
            multiplier.getAnticonditions().addAll(conditions(m, "anticonditions"));
            detail.getWeightMultipliers().add(multiplier);
        }
        return detail;
    }

    private static List<SpawningCondition<?>> conditions(JsonObject o, String key) {
        List<SpawningCondition<?>> result = new ArrayList<>();
        for (JsonElement e : array(o, key)) result.add(condition(e.getAsJsonObject()));
        return result;
    }

    private static SpawningCondition<?> condition(JsonObject json) {
        Fields o = new Fields(json);
        String type = o.has("type") ? o.string("type") : "basic";
        SpawningCondition<?> c = switch (type) {
            case "basic" -> new SpawningCondition<>();
            case "area" -> new AreaTypeSpawningCondition<>();
            case "grounded" -> new GroundedTypeSpawningCondition<>();
            case "seafloor" -> new SeafloorTypeSpawningCondition<>();
            case "surface" -> new SurfaceTypeSpawningCondition<>();
            case "submerged" -> new SubmergedTypeSpawningCondition<>();
            case "fishing" -> new FishingSpawningCondition();
            default -> throw new IllegalArgumentException("Unknown condition type: " + type);
        };
        c.dimensions = o.list("dimensions", class_2960::method_60654);
        c.biomes = o.list("biomes", s -> registryLike(s, class_7924.field_41236));
        c.moonPhase = o.has("moonPhase") ? o.primitive("moonPhase") : null;
        c.canSeeSky = o.bool("canSeeSky");
        c.minX = o.integer("minX");
        c.maxX = o.integer("maxX");
        c.minY = o.integer("minY");
        c.maxY = o.integer("maxY");
        c.minZ = o.integer("minZ");
        c.maxZ = o.integer("maxZ");
        c.minLight = o.integer("minLight");
        c.maxLight = o.integer("maxLight");
        c.minSkyLight = o.integer("minSkyLight");
        c.maxSkyLight = o.integer("maxSkyLight");
        c.raining = o.bool("raining");
        c.thundering = o.bool("thundering");
        c.slimeChunk = o.bool("slimeChunk");
        c.pokeSnack = o.bool("pokeSnack");
        c.timeRange = o.has("timeRange") ? timeRange(o.take("timeRange")) : null;
        c.structures = o.list("structures", s -> s.startsWith("#")
                ? Either.right(class_6862.method_40092(class_7924.STRUCTURE, class_2960.method_60654(s.substring(1))))
                : Either.left(class_2960.method_60654(s)));
        c.markers = o.list("markers", s -> s);
        c.appendages = o.list("appendages", AppendageCondition::new);
        if (c instanceof AreaTypeSpawningCondition<?> area) {
            area.minHeight = o.integer("minHeight");
            area.maxHeight = o.integer("maxHeight");
            area.neededNearbyBlocks = o.list("neededNearbyBlocks", s -> registryLike(s, class_7924.field_41254));
        }
        if (c instanceof GroundedTypeSpawningCondition<?> grounded) {
            grounded.neededBaseBlocks = o.list("neededBaseBlocks", s -> registryLike(s, class_7924.field_41254));
        }
        if (c instanceof SeafloorTypeSpawningCondition<?> seafloor) {
            seafloor.neededBaseBlocks = o.list("neededBaseBlocks", s -> registryLike(s, class_7924.field_41254));
        }
        if (c instanceof SurfaceTypeSpawningCondition<?> surface) {
            surface.minDepth = o.integer("minDepth");
            surface.maxDepth = o.integer("maxDepth");
            surface.fluid = o.has("fluid") ? registryLike(o.string("fluid"), FLUID) : null;
        }
        if (c instanceof SubmergedTypeSpawningCondition<?> submerged) {
            submerged.minDepth = o.integer("minDepth");
            submerged.maxDepth = o.integer("maxDepth");
            submerged.fluidIsSource = o.bool("fluidIsSource");
            submerged.fluid = o.has("fluid") ? registryLike(o.string("fluid"), FLUID) : null;
        }
        if (c instanceof FishingSpawningCondition fishing) {
            fishing.minLureLevel = o.integer("minLureLevel");
            fishing.maxLureLevel = o.integer("maxLureLevel");
        }
        // Any key left unread here throws, which Cobblemon's Gson-based loading does not do: it
        // silently skips keys that a condition class does not declare. So a field that is valid
        // only for another condition type, such as "minDepth" on a grounded condition, fails the
        // whole load.
        o.checkAllRead(type);
        return c;
    }

    /** "ns:path" is an id condition, "#ns:path" a tag condition in the given registry. */
    private static <T> RegistryLikeCondition<T> registryLike(String text, class_5321<? extends class_2378<T>> registry) {
        if (text.startsWith("#")) {
            return new RegistryLikeTagCondition<>(class_6862.method_40092(registry, class_2960.method_60654(text.substring(1))));
        }
        return new RegistryLikeIdentifierCondition<>(class_2960.method_60654(text));
    }

    /** A name from the table above, or a list of [first, last] pairs. */
    private static TimeRange timeRange(JsonElement e) {
        int[][] pairs;
        if (e.isJsonPrimitive()) {
            pairs = TIME_RANGES.get(e.getAsString().toLowerCase(Locale.ROOT));
            if (pairs == null) throw new IllegalArgumentException("Unknown time range: " + e.getAsString());
        } else {
            JsonArray list = e.getAsJsonArray();
            pairs = new int[list.size()][];
            for (int i = 0; i < pairs.length; i++) {
                JsonArray pair = list.get(i).getAsJsonArray();
                pairs[i] = new int[] {pair.get(0).getAsInt(), pair.get(1).getAsInt()};
            }
        }
        List<IntRange> ranges = new ArrayList<>();
        for (int[] pair : pairs) ranges.add(new IntRange(pair[0], pair[1]));
        return new TimeRange(ranges);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement e : array(o, key)) result.add(e.getAsString());
        return result;
    }

    /** A condition object whose keys are counted as they are read, so a misspelt or misplaced key is reported. */
    private static final class Fields {
        private final JsonObject json;
        private final Set<String> read = new HashSet<>();

        Fields(JsonObject json) { this.json = json; }

        boolean has(String key) { return json.has(key) && !json.get(key).isJsonNull(); }

        JsonElement take(String key) {
            read.add(key);
            return json.get(key);
        }

        String string(String key) { return take(key).getAsString(); }

        Integer integer(String key) { return has(key) ? take(key).getAsInt() : null; }

        Boolean bool(String key) { return has(key) ? take(key).getAsBoolean() : null; }

        Object primitive(String key) {
            JsonElement e = take(key);
            return e.getAsJsonPrimitive().isNumber() ? (Object) e.getAsInt() : e.getAsString();
        }

        <T> List<T> list(String key, Function<String, T> parse) {
            if (!has(key)) return null;
            List<T> result = new ArrayList<>();
            for (JsonElement e : take(key).getAsJsonArray()) result.add(parse.apply(e.getAsString()));
            return result;
        }

        void checkAllRead(String type) {
            for (String key : json.keySet()) {
                if (!key.equals("type") && !read.contains(key)) {
                    throw new IllegalArgumentException("Field '" + key + "' does not apply to a " + type + " condition");
                }
            }
        }
    }
}
