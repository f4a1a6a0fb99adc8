/*
 * A thrown feed projectile that acts once it reaches water. On the server, the tick that finds
 * water at its block position reads the FeedItem it carries and sprays that item's particle type.
 * It then gives experience to nearby fish of matching type and diet, optionally steers fish within
 * eight blocks toward the spot, and discards itself. Hitting a block or entity instead bursts item
 * particles and discards the feed with no effect on fish. The fish that count come from the item's
 * fishTypesSupplier, which is fetched anew for each effect.
 */
package net.selrora.bigfishmod.entity.custom;

import java.util.List;

import net.selrora.bigfishmod.item.custom.FeedItem;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownFeed extends ThrowableItemProjectile {

    public ThrownFeed(EntityType<? extends ThrownFeed> entityType, LivingEntity thrower, Level level) {
        super(entityType, thrower, level);
    }

    public ThrownFeed(EntityType<? extends ThrownFeed> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Only the server checks for water, so the effects and the discard happen once, on the
        // server's copy.
        if (!this.m_9236_().f_46443_) {
            FluidState fluidState = this.m_9236_().m_6425_(this.m_20183_()); // getFluidState(BlockPos)

            if (fluidState.m_205070_(FluidTags.f_13131_)) { // is(FluidTags.WATER)
                Vec3 hitPoint = this.m_20182_();

                // A stack whose item is not a FeedItem is still discarded on reaching water, just
                // without particles, buffs or attraction.
                ItemStack itemStack = this.m_7846_(); // getItem()
                if (itemStack.m_41720_() instanceof FeedItem feedItem) { // .getItem()
                    generateParticles(this.m_9236_(), hitPoint, feedItem.particleType);
                    applyBuffToFish(this.m_9236_(), hitPoint, feedItem);

                    if (feedItem.attractsFish) {
                        attractFish(this.m_9236_(), hitPoint, feedItem);
                    }
                }

                this.m_146870_(); // discard()
            }
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // A hit on a block or entity ends the feed on the server after eight item particles with
        // random speeds of up to ±0.1 per axis, and no feed effects are applied.
        if (!this.m_9236_().f_46443_) {
            ServerLevel server = (ServerLevel) this.m_9236_();
            for (int i = 0; i < 8; ++i) {
                server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, this.m_7846_()),
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.2,
                        (this.f_19796_.m_188500_() - 0.5) * 0.2,
                        (this.f_19796_.m_188500_() - 0.5) * 0.2, 0.05);
            }
            this.m_146870_();
        }
    }

    @Override
    protected Item m_7881_() { // getDefaultItem()
        return null;
    }

    private void generateParticles(Level level, Vec3 position, ParticleOptions particleType) {
        // Two bursts are sent: 15 particles half a block above the point, spread 0.5, 0.2 and 0.5,
        // and 10 at the point, spread 2 blocks horizontally and none vertically.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(particleType, // sendParticles
                    position.f_82479_, position.f_82480_ + 0.5, position.f_82481_,
                    15, 0.5, 0.2, 0.5, -0.05);
            serverLevel.m_8767_(particleType, position.f_82479_, position.f_82480_, position.f_82481_,
                    10, 2.0, 0.0, 2.0, -0.05);
        }
    }

    private void applyBuffToFish(Level level, Vec3 center, FeedItem feedItem) {
        // An empty type list ends the buff early, so feed aimed at no fish gives nothing.
        List<EntityType<?>> fishTypes = feedItem.fishTypesSupplier.get();
        if (fishTypes.isEmpty()) {
            return;
        }

        // Inflating a zero-size box by 2 gives a 4 by 4 by 4 cube centered on the landing point.
        AABB searchArea = new AABB(center, center).m_82400_(2.0); // inflate
        List<AbstractCustomFish> fishInRange = level.m_45976_(AbstractCustomFish.class, searchArea);

        for (AbstractCustomFish fish : fishInRange) {
            // A fish must pass both the type list and the diet check; a fish whose isVegetarian is
            // false gains nothing from feed with isVegetarianFeed set, even if its type is listed.
            if (fishTypes.contains(fish.m_6095_())) { // getType()

                if (isCompatibleDiet(fish, feedItem)) {
                    fish.addExperience(feedItem.experienceAmount);
                }
            }
        }
    }

    private boolean isCompatibleDiet(AbstractCustomFish fish, FeedItem feedItem) {
        // Diet must match exactly: vegetarian feed only helps fish that report vegetarian, and any
        // other feed only helps fish that do not.
        if (feedItem.isVegetarianFeed) {
            return fish.isVegetarian();
        } else {
            return !fish.isVegetarian();
        }
    }

    private void attractFish(Level level, Vec3 contactPoint, FeedItem feedItem) {
        List<EntityType<?>> fishTypes = feedItem.fishTypesSupplier.get();
        if (fishTypes.isEmpty()) {
            return;
        }

        // Radius 8 gives a 16-block cube, wider than the 4-block buff area, so fish are drawn in
        // from further away than they can be fed.
        AABB searchArea = new AABB(contactPoint, contactPoint).m_82400_(8.0); // inflate
        for (AbstractCustomFish fish : level.m_45976_(AbstractCustomFish.class, searchArea)) {
            if (fishTypes.contains(fish.m_6095_())) { // getType()
                PathNavigation navigation = fish.m_21573_(); // getNavigation()
                // Matching fish path to the landing point at speed factor 1.0; only type is
                // checked here, not diet.
                if (navigation != null) {
                    navigation.m_26519_(contactPoint.f_82479_, contactPoint.f_82480_, contactPoint.f_82481_, 1.0D); // moveTo
                }
            }
        }
    }
}
