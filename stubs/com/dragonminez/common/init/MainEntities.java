// Stand-in for dragonminez (com.dragonminez.common.init.MainEntities): plain host code for the mod's calls.
package com.dragonminez.common.init;

import com.dragonminez.common.init.entities.ki.KiBlastEntity;
import com.dragonminez.common.init.entities.ki.KiWaveEntity;
import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;

/** The dragonminez entity types the mod spawns. */
public final class MainEntities {
    private static final EntityType<KiBlastEntity> BLAST = new EntityType<>(KiBlastEntity::new, "ki_blast", 0.5F, 0.5F);
    private static final EntityType<KiWaveEntity> WAVE = new EntityType<>(KiWaveEntity::new, "ki_wave", 0.8F, 0.8F);

    public static final Supplier<EntityType<KiBlastEntity>> KI_BLAST = () -> BLAST;
    public static final Supplier<EntityType<KiWaveEntity>> KI_WAVE = () -> WAVE;

    private MainEntities() { }
}
