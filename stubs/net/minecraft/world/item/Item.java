// Stand-in for Minecraft's net.minecraft.world.item.Item (1.20.1, with Forge's IForgeItem hooks the mod uses).
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    /**
     * Stored but never read back: Minecraft's getRarity, getCraftingRemainingItem and
     * isFireResistant have no counterpart here.
     */
    private final Rarity rarity;
    @Nullable private final Item craftingRemainingItem;
    @Nullable private final FoodProperties foodProperties;
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.isFireResistant;
        this.rarity = properties.rarity;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.foodProperties = properties.foodProperties;
    }

    @Override public Item m_5456_() { return this; }

    public boolean isIn(TagKey<Item> tag) { return tag.contains(this); }

    // Overridable hooks: the host calls the SRG name, whose default calls the mapped one.
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return use(level, player, hand); }

    public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) { return false; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (isEdible()) {
            if (foodProperties.m_38747_() || player.m_36324_().m_38721_() || player.m_150110_().f_35937_) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(stack);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    public InteractionResult m_6225_(UseOnContext context) { return useOn(context); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return finishUsingItem(stack, level, entity); }

    /**
     * Does the eating inline, not through the entity's eat method, so Minecraft's eating sounds,
     * game event and statistic do not follow.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!isEdible()) return stack;
        FoodProperties food = foodProperties;
        if (entity instanceof Player player) player.m_36324_().eat(this, stack, entity);
        if (!level.f_46443_) {
            for (Pair<MobEffectInstance, Float> p : food.m_38749_()) {
                if (p.getFirst() != null && level.f_46441_.m_188501_() < p.getSecond()) entity.m_7292_(new MobEffectInstance(p.getFirst()));
            }
        }
        if (!(entity instanceof Player player && player.m_150110_().f_35937_)) stack.m_41774_(1);
        return stack;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) { appendHoverText(stack, level, tooltip, flag); }
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { inventoryTick(stack, level, entity, slot, selected); }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public void m_7836_(ItemStack stack, Level level, Player player) { onCraftedBy(stack, level, player); }
    public void onCraftedBy(ItemStack stack, Level level, Player player) {}

    public int m_8105_(ItemStack stack) { return getUseDuration(stack); }
    public int getUseDuration(ItemStack stack) { return isEdible() ? (foodProperties.m_38748_() ? 16 : 32) : 0; }

    public boolean m_8120_(ItemStack stack) { return isEnchantable(stack); }
    public boolean isEnchantable(ItemStack stack) { return getMaxStackSize() == 1 && canBeDepleted(); }

    public int m_6473_() { return getEnchantmentValue(); }
    public int getEnchantmentValue() { return 0; }

    public Component m_7626_(ItemStack stack) { return getName(stack); }
    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }

    public String m_5671_(ItemStack stack) { return getDescriptionId(stack); }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
            descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    // Forge IForgeItem hooks.
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) { return -1; }
    public int getMaxStackSize(ItemStack stack) { return getMaxStackSize(); }
    public int getMaxDamage(ItemStack stack) { return getMaxDamage(); }
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) { return m_41473_(); }

    public int getMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public boolean canBeDepleted() { return maxDamage > 0; }
    public boolean isEdible() { return foodProperties != null; }
    @Nullable public FoodProperties getFoodProperties() { return foodProperties; }

    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluidMode) {
        float xRot = player.m_146909_();
        float yRot = player.m_146908_();
        Vec3 eye = player.m_146892_();
        float cy = (float) Math.cos(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
        float sy = (float) Math.sin(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
        float cx = -(float) Math.cos(-xRot * ((float) Math.PI / 180F));
        float sx = (float) Math.sin(-xRot * ((float) Math.PI / 180F));
        double reach = 5.0D;
        Vec3 end = eye.m_82520_(sy * cx * reach, sx * reach, cy * cx * reach);
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluidMode, player));
    }

    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluidMode) { return getPlayerPOVHitResult(level, player, fluidMode); }

    @Nullable public FoodProperties m_41473_() { return getFoodProperties(); }
    public ItemStack m_7968_() { return getDefaultInstance(); }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable Item craftingRemainingItem;
        Rarity rarity = Rarity.COMMON;
        @Nullable FoodProperties foodProperties;
        /**
         * No setter sets this, so every item stays non-fire-resistant; Minecraft's Properties has
         * fireResistant().
         */
        boolean isFireResistant;

        public Properties food(FoodProperties food) { this.foodProperties = food; return this; }

        public Properties stacksTo(int size) {
            // A damageable item silently keeps a stack size of one, where Minecraft throws because
            // an item cannot have both damage and stacking.
            if (maxDamage == 0) this.maxStackSize = size;
            return this;
        }

        public Properties defaultDurability(int durability) { return maxDamage == 0 ? durability(durability) : this; }

        public Properties durability(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        public Properties craftRemainder(Item item) { this.craftingRemainingItem = item; return this; }
        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }

        public Properties m_41489_(FoodProperties food) { return food(food); }
        public Properties m_41487_(int size) { return stacksTo(size); }
        public Properties m_41499_(int durability) { return defaultDurability(durability); }
        public Properties m_41503_(int durability) { return durability(durability); }
        public Properties m_41495_(Item item) { return craftRemainder(item); }
        public Properties m_41497_(Rarity rarity) { return rarity(rarity); }
    }
}
