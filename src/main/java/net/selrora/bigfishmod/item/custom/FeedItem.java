/*
 * Throwable feed item. Each use plays a throw sound at the player; on the server it also spawns a
 * ThrownFeed built from the held stack and launched along the player's view, then one item is
 * removed unless the player's abilities exempt it, as in creative mode. The five public fields
 * hold per-feed settings fixed at construction.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;
import java.util.function.Supplier;

import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.entity.custom.ThrownFeed;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FeedItem extends Item {
    public final ParticleOptions particleType;
    public final boolean isVegetarianFeed;
    public final float experienceAmount;
    public final boolean attractsFish;
    /**
     * A supplier, so the list of fish entity types is built only when asked for rather than when
     * the item is constructed.
     */
    public final Supplier<List<EntityType<?>>> fishTypesSupplier;

    public FeedItem(ParticleOptions particleType, boolean isVegetarianFeed, float experienceAmount,
                    boolean attractsFish, Supplier<List<EntityType<?>>> fishTypesSupplier, Properties properties) {
        super(properties);
        this.particleType = particleType;
        this.isVegetarianFeed = isVegetarianFeed;
        this.experienceAmount = experienceAmount;
        this.attractsFish = attractsFish;
        this.fishTypesSupplier = fishTypesSupplier;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12473_, SoundSource.PLAYERS,
                1.0F, 1.0F);

        // Entity spawning happens on the server side only; the client just plays the sound and
        // shrinks its own stack.
        if (!level.f_46443_) {
            ThrownFeed thrownFeed = new ThrownFeed(
                    ModEntities.THROWN_FEED.get(), player, level
            );
            thrownFeed.m_37446_(itemStack);
            thrownFeed.m_37251_(player, player.m_146909_(), player.m_146908_(),
                    0.0F, 1.5F, 1.0F);
            level.m_7967_(thrownFeed);
        }

        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
        }

        // Reports success on both sides, flagged with whether this side is the client.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }
}
