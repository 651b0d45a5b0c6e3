// Stand-in for dragonminez (com.dragonminez.common.hair.HairManager): plain host code for the mod's calls.
package com.dragonminez.common.hair;

import com.dragonminez.common.stats.character.Character;
import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Hair presets and the races that grow hair, read from hair.json beside this class. */
public final class HairManager {
    private static final class Data {
        List<String> hairRaces = List.of();
        List<CustomHair> presets = List.of();
    }

    private static final Data DATA = load();

    private HairManager() { }

    private static Data load() {
        try (Reader r = new InputStreamReader(HairManager.class.getResourceAsStream("hair.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("dragonminez stand-in: cannot read hair.json", e);
        }
    }

    public static int getPresetCount() { return DATA.presets.size(); }

    /** Hair needs a race that grows it and a preset chosen (id 0 or more). */
    public static boolean canUseHair(Character c) {
        return c != null && c.getHairId() >= 0 && DATA.hairRaces.contains(c.getRaceName());
    }

    /** The preset the character's hair id names, or null. */
    public static CustomHair getEffectiveHair(Character c) {
        int id = c == null ? -1 : c.getHairId();
        return id >= 0 && id < DATA.presets.size() ? DATA.presets.get(id) : null;
    }
}
