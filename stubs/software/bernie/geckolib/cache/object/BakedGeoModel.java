// Stand-in for GeckoLib 4 (software.bernie.geckolib.cache.object.BakedGeoModel): plain host code for the mod's calls.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/** A baked model: its top-level bones, searched by name through their children. */
public class BakedGeoModel {
    private final List<GeoBone> topLevelBones;

    public BakedGeoModel(List<GeoBone> topLevelBones) { this.topLevelBones = topLevelBones; }

    public List<GeoBone> topLevelBones() { return topLevelBones; }

    public Optional<GeoBone> getBone(String name) {
        for (GeoBone bone : topLevelBones) {
            GeoBone found = find(bone, name);
            if (found != null) return Optional.of(found);
        }
        return Optional.empty();
    }

    private static GeoBone find(GeoBone bone, String name) {
        if (bone.getName().equals(name)) return bone;
        for (GeoBone child : bone.getChildBones()) {
            GeoBone found = find(child, name);
            if (found != null) return found;
        }
        return null;
    }
}
