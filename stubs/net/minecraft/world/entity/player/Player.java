// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Player): a living entity with a profile, an inventory and capabilities.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Player extends LivingEntity {
    /** host: how each player gets its value of a capability (dragonminez puts StatsData here). */
    public static final Map<Capability<?>, Function<Player, ?>> CAPABILITY_FACTORIES = new ConcurrentHashMap<>();

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Map<Capability<?>, LazyOptional<?>> capabilities = new HashMap<>();

    protected Player(Level level, GameProfile profile) { // host
        super(EntityType.PLAYER, level);
        this.profile = profile;
        m_20084_(profile.getId());
    }

    public GameProfile m_36316_() { return profile; }   // getGameProfile
    public Inventory m_150109_() { return inventory; }  // getInventory

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Builds the value on first request from CAPABILITY_FACTORIES and ignores side; Forge
        // instead attaches providers through AttachCapabilitiesEvent when the player is created.
        LazyOptional<?> found = capabilities.get(cap);
        if (found == null) {
            Function<Player, ?> factory = CAPABILITY_FACTORIES.get(cap);
            if (factory == null) return super.getCapability(cap, side);
            Object value = factory.apply(this);
            found = LazyOptional.of(() -> value);
            capabilities.put(cap, found);
        }
        return (LazyOptional<T>) found;
    }
}
