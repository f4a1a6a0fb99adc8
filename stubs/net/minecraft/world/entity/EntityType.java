// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (1.20.1).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Only these four vanilla types exist here; Minecraft registers every entity type.
     */
    public static final EntityType<Player> f_20532_ = vanilla("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> f_20570_ = vanilla("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<FishingHook> f_20533_ = vanilla("fishing_bobber", Builder.<FishingHook>m_20710_(MobCategory.MISC).m_20699_(0.25F, 0.25F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune, canSerialize;
    private final int clientTrackingRange, updateInterval;
    private final String builtName;
    private String descriptionId;
    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, boolean canSerialize, int clientTrackingRange, int updateInterval, String builtName) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.canSerialize = canSerialize;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.builtName = builtName;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T e = m_20615_(level);
        if (e == null) return null;
        // Yaw is always 0 and the mob's own finalizeSpawn is never called, while Minecraft picks a
        // random yaw and lets the mob set itself up.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        // Forge's finalize-spawn hook: a listener may cancel the spawn (natural spawns go through here too).
        if (e instanceof Mob mob) {
            net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn ev = new net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn(
                    mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), reason);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(ev);
            if (ev.isSpawnCancelled()) return null;
        }
        level.m_7967_(e);
        return e;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return type == null ? null : ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public EntityDimensions m_20680_() { return dimensions; }
    public MobCategory getCategory() { return category; }

    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            descriptionId = key != null ? "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.') : "entity." + builtName;
        }
        return descriptionId;
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag) || tag.contains(this); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.core.Holder.Reference<EntityType<?>> m_204041_() {
        ResourceLocation key = m_20613_(this);
        if (key == null) key = new ResourceLocation("minecraft", builtName);
        return net.minecraft.core.Holder.Reference.of((net.minecraft.resources.ResourceKey) net.minecraft.resources.ResourceKey.create(ForgeRegistries.Keys.ENTITY_TYPES, key), this);
    }

    @Override
    public String toString() {
        ResourceLocation key = m_20613_(this);
        return key != null ? key.toString() : builtName;
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune, serialize = true;
        private int clientTrackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null, category); }

        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        public Builder<T> m_20702_(int range) { clientTrackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, serialize, clientTrackingRange, updateInterval, id);
        }
    }
}
