// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (1.20.1): plain sound events registered under their vanilla ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only the events listed below. Minecraft's class declares every vanilla sound event.
 */
public class SoundEvents {
    public static final SoundEvent COD_AMBIENT = register("entity.cod.ambient");
    public static final SoundEvent COD_DEATH = register("entity.cod.death");
    public static final SoundEvent COD_FLOP = register("entity.cod.flop");
    public static final SoundEvent BUCKET_EMPTY = register("item.bucket.empty");
    public static final SoundEvent BUCKET_EMPTY_FISH = register("item.bucket.empty_fish");
    public static final SoundEvent BUCKET_FILL = register("item.bucket.fill");
    public static final SoundEvent BUCKET_FILL_FISH = register("item.bucket.fill_fish");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_EYE_DEATH = register("entity.ender_eye.death");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent PLAYER_BREATH = register("entity.player.breath");
    public static final SoundEvent VILLAGER_WORK_FISHERMAN = register("entity.villager.work_fisherman");
    public static final SoundEvent GENERIC_SPLASH = register("entity.generic.splash");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");
    public static final SoundEvent BUCKET_FILL_AXOLOTL = register("item.bucket.fill_axolotl");
    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = register("block.chest.close");
    public static final SoundEvent f_11759_ = COD_AMBIENT;
    public static final SoundEvent f_11760_ = COD_DEATH;
    public static final SoundEvent f_11761_ = COD_FLOP;
    public static final SoundEvent f_11778_ = BUCKET_EMPTY;
    public static final SoundEvent f_11779_ = BUCKET_EMPTY_FISH;
    public static final SoundEvent f_11781_ = BUCKET_FILL;
    public static final SoundEvent f_11782_ = BUCKET_FILL_FISH;
    public static final SoundEvent f_11871_ = ENCHANTMENT_TABLE_USE;
    public static final SoundEvent f_11886_ = ENDER_DRAGON_GROWL;
    public static final SoundEvent f_11887_ = ENDER_EYE_DEATH;
    public static final SoundEvent f_11937_ = FIRE_EXTINGUISH;
    public static final SoundEvent f_12277_ = PLAYER_BREATH;
    public static final SoundEvent f_12472_ = VILLAGER_WORK_FISHERMAN;
    public static final SoundEvent f_12473_ = GENERIC_SPLASH;
    public static final SoundEvent f_12643_ = TOTEM_USE;
    public static final SoundEvent f_144243_ = BUCKET_FILL_AXOLOTL;
    public static final SoundEvent f_11750_ = CHEST_OPEN;
    public static final SoundEvent f_11749_ = CHEST_CLOSE;

    private static SoundEvent register(String name) {
        SoundEvent e = SoundEvent.createVariableRangeEvent(new ResourceLocation("minecraft", name));
        ForgeRegistries.SOUND_EVENTS.register(e.getLocation(), e);
        return e;
    }
}
