// Stand-in for dragonminez (com.dragonminez.common.hair.CustomHair): plain host code for the mod's calls.
package com.dragonminez.common.hair;

import java.util.List;

/** A hair preset: its strands (none = empty). */
public class CustomHair {
    private List<String> strands = List.of();

    public boolean isEmpty() { return strands == null || strands.isEmpty(); }
}
