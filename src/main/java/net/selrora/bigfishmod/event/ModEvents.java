/*
 * Server-side Forge-bus handlers for villager trades, the player stamina capability, effect-driven
 * rewards, a first-login book and data reload listeners. Several activity handlers (mining,
 * combat, fishing, breeding) test the player for the Void's Gift effect and pass a chance and a
 * loot-table id to handleVoidsGiftTrigger. That helper rolls for bonus loot and reports whether
 * the caller should double the drops. State that must outlive a tick is kept in entity persistent
 * data. This covers frenzy points, Abyssal Sense glow marks and the book-given flag. Every
 * gameplay handler returns early on the client side.
 */
package net.selrora.bigfishmod.event;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.selrora.bigfishmod.bounty.BountyDataManager;
import net.selrora.bigfishmod.entity.fish.FishDataLoader;
import net.selrora.bigfishmod.ledger.reward.LedgerRewardRegistry;
import net.selrora.bigfishmod.capabilities.PlayerStamina;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.effect.ModEffects;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.Treasure.TreasureRewardPoolManager;
import net.selrora.bigfishmod.market.FishMarketDataLoader;
import net.selrora.bigfishmod.villager.ModVillagers;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import vazkii.patchouli.api.PatchouliAPI;

@Mod.EventBusSubscriber(modid = "bigfishmod")
public class ModEvents {
    /**
     * Matches any block in the vanilla logs tag, including modded logs that join that tag.
     */
    private static final TagKey<Block> LOGS_TAG = BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "logs"));

    @SubscribeEvent
    public static void addCustomTrades(VillagerTradesEvent event){
        // Trades are added to the level-1 list. Each offer takes 4 or 2 of an item for 3 silver
        // scales, allows 10 uses, gives 3 villager XP and uses a 0.05 price multiplier.
        if(event.getType() == (VillagerProfession.f_35591_)){
            // The map is keyed by villager level. The code assumes a list already exists for each
            // level it uses.
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
            ItemStack stack = new ItemStack(ModItems.SILVER_SCALES.get(), 3);
            int villagerLevel = 1;
            trades.get(villagerLevel).add(((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42527_, 4), stack, 10, 3, 0.05f
                    )));
            trades.get(villagerLevel).add(((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42526_, 4), stack, 10, 3, 0.05f
            )));
            trades.get(villagerLevel).add(((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42529_, 2), stack, 10, 3, 0.05f
            )));
        }
        if(event.getType() == (ModVillagers.FISH_MONGER.get())){
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
            ItemStack stack = new ItemStack(ModItems.GOLDEN_SCALES.get(), 1);
            int villagerLevel = 3;

            // 64 silver scales buy one golden scale, so in this offer one golden scale is worth 64
            // silver.
            trades.get(villagerLevel).add((trader, rand) -> new MerchantOffer(
                    new ItemStack(ModItems.SILVER_SCALES.get(), 64), stack, 10, 3, 0.03f
            ));

            ItemStack stackScales = new ItemStack(ModItems.SILVER_SCALES.get(), 2);

            trades.get(2).add((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42579_, 2), stackScales, 10, 3, 0.15f
            ));
            trades.get(villagerLevel).add((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42485_, 2), stackScales, 10, 3, 0.15f
            ));
            trades.get(villagerLevel).add((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42581_, 2), stackScales, 10, 3, 0.15f
            ));
            trades.get(villagerLevel).add((trader, rand) -> new MerchantOffer(
                    new ItemStack(Items.f_42620_, 5), stackScales, 10, 3, 0.15f
            ));

            // The rod offer allows only 5 uses, half of the other offers.
            ItemStack stackRod = new ItemStack(ModItems.CARBON_FIBER_FISHING_ROD.get(), 1);
            trades.get(villagerLevel).add((trader, rand) -> new MerchantOffer(
                    new ItemStack(ModItems.GOLDEN_SCALES.get(),1), stackRod, 5, 3, 0.05f
            ));

            // Both lists are captured by the listings below, and the randomized listing reads them
            // each time it makes an offer.
            List<Item> smokedFoods = Arrays.asList(Items.f_42527_, Items.f_42526_, Items.f_42529_,Items.f_42715_,Items.f_42531_, Items.f_42530_);
            List<Item> rawFoods = Arrays.asList(Items.f_42579_,Items.f_42485_,Items.f_42581_,Items.f_42658_,Items.f_42697_);
            villagerLevel = 2;
            // One fixed offer per smoked item: 1 silver scale buys 2 of that item.
            for (Item food : smokedFoods) {
                trades.get(villagerLevel).add(((trader, rand) -> new MerchantOffer(
                        new ItemStack(ModItems.SILVER_SCALES.get(), 1),new ItemStack(food, 2), 12, 2, 0.1f
                )));
            }
            villagerLevel = 1;
            // Item choice and amounts are rolled each time this listing makes an offer. Different
            // fish mongers can therefore offer different raw-for-cooked swaps.
            trades.get(villagerLevel).add((trader, rand) -> {
                Item rawFood = rawFoods.get(rand.m_188503_(rawFoods.size()));
                Item cookedFood = smokedFoods.get(rand.m_188503_(smokedFoods.size()));
                int rawAmount = 2 + rand.m_188503_(3);
                int cookedAmount = 1 + rand.m_188503_(3);

                return new MerchantOffer(
                        new ItemStack(rawFood, rawAmount),
                        new ItemStack(cookedFood, cookedAmount),
                        12, 2, 0.2f
                );
            });

        }
    }
    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event){
        // Only players get the stamina capability, under the key bigfishmod:stamina, which
        // ClientEvents and onPlayerCloned later look up.
        if(event.getObject() instanceof Player){
            event.addCapability(ResourceLocation.fromNamespaceAndPath("bigfishmod", "stamina"), new PlayerStaminaProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerCloned(PlayerEvent.Clone event){
        // Stamina is carried over on every clone: a death respawn and the End-return clone both
        // start a new player with default caps.
        // The old player's caps are already invalidated at clone time: revive them to read the
        // stamina, then invalidate them again.
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(oldStore -> {
            event.getEntity().getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(newStore ->
            {
                newStore.copyFrom(oldStore);
            });
        });
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event){
        // Registers the capability type so the PLAYER_STAMINA token can resolve.
        event.register(PlayerStamina.class);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only server players trigger rewards; a client-side break event returns here.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;

        // One block break follows at most one branch: ores first, then logs, then crops.
        if (player.m_21023_(ModEffects.VOIDS_GIFT.get())) {
            if (event.getState().m_204336_(Tags.Blocks.ORES)) {
                // Ores may double: a second full block drop is spawned with an empty tool, so tool
                // enchantments do not apply to the extra drop. Only a break that drops the ore
                // itself (not creative, right tool) doubles it.
                if (handleVoidsGiftTrigger(player, event.getPos().m_252807_(), 0.35, true , "gameplay/voids_gift_mining")
                        && !player.m_7500_() && player.m_36298_(event.getState())) {
                    Block.m_49881_(event.getState(), (Level) event.getLevel(), event.getPos(),
                            event.getLevel().m_7702_(event.getPos()), player, ItemStack.f_41583_);
                }
            } else if (event.getState().m_204336_(LOGS_TAG)) {
                // Logs and crops can only grant bonus loot; they never double the block drop.
                handleVoidsGiftTrigger(player, event.getPos().m_252807_(), 0.15, false, "gameplay/voids_gift_logging");
            } else if (event.getState().m_60734_() instanceof CropBlock crop && crop.m_52307_(event.getState())) {
                handleVoidsGiftTrigger(player, event.getPos().m_252807_(), 0.15, false, "gameplay/voids_gift_farming");
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // The credited killer must be a server player; kills with no player source give nothing.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;

        if (player.m_21023_(ModEffects.VOIDS_GIFT.get())) {
            // The damage-type tag tested here splits kills. Kills without the tag can double drops
            // in this handler at 25%. Kills with the tag get only the bonus-loot roll, in
            // onLivingDeath.
            if (event.getEntity() instanceof Monster && !event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                boolean doubled = handleVoidsGiftTrigger(player, event.getEntity().m_20182_(), 0.25, true, "gameplay/voids_gift_combat");
                if (doubled) {
                    // Iterate over a snapshot so the drops collection can be extended safely
                    new ArrayList<>(event.getDrops()).forEach(drop -> event.getDrops().add(drop.m_32066_()));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;

        if (player.m_21023_(ModEffects.VOIDS_GIFT.get())) {
            // The mirror of the onLivingDrops check: only kills whose damage carries the tag reach
            // this branch, so no kill is handled twice.
            if (event.getEntity() instanceof Monster && event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                handleVoidsGiftTrigger(player, event.getEntity().m_20182_(), 0.25, false, "gameplay/voids_gift_ranged");
            }
        }
    }

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;

        if (player.m_21023_(ModEffects.VOIDS_GIFT.get())) {
            // Bonus loot spawns at the player's position, not at the hook, and fishing never
            // doubles the catch.
            handleVoidsGiftTrigger(player, player.m_20182_(), 0.25, false, "gameplay/voids_gift_fishing");
        }
    }
    @SubscribeEvent
    public static void onPlayerInteractWithAnimal(PlayerInteractEvent.EntityInteract event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!(event.getTarget() instanceof Animal animal)) return;

        if (player.m_21023_(ModEffects.VOIDS_GIFT.get())) {
            // The bonus rolls only when the animal passes both checks for the held stack, so other
            // interactions with the animal give nothing.
            if (animal.m_5957_() && animal.m_6898_(event.getItemStack())) {
                handleVoidsGiftTrigger(player, animal.m_20182_(), 0.25, false, "gameplay/voids_gift_husbandry");
            }
        }
    }

    /**
     * Makes up to two independent rolls with the same chance. The first, only when canDoubleDrop
     * is set, shows the doubling effects and sets the return value. The second rolls the loot
     * table "bigfishmod:"+lootTableId and spawns its items. At 0.35, both happen about 12% of the
     * time (0.35 × 0.35). The caller does the doubling itself.
     */
    private static boolean handleVoidsGiftTrigger(ServerPlayer player, Vec3 pos, double triggerChance, boolean canDoubleDrop, String lootTableId) {
        ServerLevel level = player.m_284548_();
        boolean doubled = false;
        if (canDoubleDrop) {
            // 触发二倍产量：粒子+音效
            if (player.m_217043_().m_188501_() < triggerChance) {
                level.m_8767_(ParticleTypes.f_123748_, pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 20, 0.5, 0.5, 0.5, 0.1);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8f, 0.7f);
                doubled = true;
            }
        }

        // 有几率触发产生新的掉落物
        if (player.m_217043_().m_188501_() < triggerChance) {
            // The loot table comes from the server's current data, so tables changed by a
            // data-pack reload apply without a restart.
            LootTable lootTable = level.m_7654_().m_278653_().m_278676_(
                    ResourceLocation.fromNamespaceAndPath("bigfishmod", lootTableId)
            );
            LootParams lootParams = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81455_, player)
                    .m_287286_(LootContextParams.f_81460_, pos)
                    .m_287235_(LootContextParamSets.f_81416_);
            List<ItemStack> items = lootTable.m_287195_(lootParams);
            for (ItemStack itemStack : items) {
                // Each item is copied into its own entity at pos. The velocity has horizontal
                // parts in about ±0.1 and an upward part of up to 0.2, so items scatter slightly.
                ItemEntity itemEntity = new ItemEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, itemStack.m_41777_());
                itemEntity.m_20334_(
                        (level.f_46441_.m_188500_() - 0.5) * 0.2,
                        level.f_46441_.m_188500_() * 0.2,
                        (level.f_46441_.m_188500_() - 0.5) * 0.2
                );
                level.m_7967_(itemEntity);
            }

            level.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    15, 0.3, 0.5, 0.3, 0.0);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 1.5f);
        }

        // Only the first roll decides the result, so a caller with canDoubleDrop false always gets
        // false.
        return doubled;
    }

    @SubscribeEvent
    public static void onPlayerFinishEating(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        // Only finishing an edible item counts, and only for players who have the Frenzy effect.
        if (!event.getItem().m_41614_()) return;

        if (player.m_21023_(ModEffects.FRENZY.get())) {
            Item item = event.getItem().m_41720_();

            FoodProperties food = item.m_41473_();
            if (food != null) {
                // The food's two values are multiplied by 2 and by 10. For example, 4 and 0.3 give
                // 4 × 2 × 0.3 × 10 = 24 points.
                float pointsToAdd = food.m_38745_() * 2.0f * food.m_38744_() * 10;
                // Accumulate frenzy points in the player's persistent data
                float currentPoints = player.getPersistentData().m_128457_("FrenzyPoints");
                player.getPersistentData().m_128350_("FrenzyPoints", currentPoints + pointsToAdd);
            }
        }
    }

    /**
     * 探幽夺机：被标记的生物在延迟结束后发光；标记者失效时清除标记
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;

        // 检查是否有待触发的发光
        if (entity.getPersistentData().m_128441_("AbyssalGlowDelay")) {
            // 验证标记者是否仍然存在且有效
            CompoundTag data = entity.getPersistentData();
            // The marker must be loaded in the same level as the marked entity; a marker in
            // another dimension counts as missing.
            UUID markerId = data.m_128342_("AbyssalMarkedBy");
            Player marker = entity.m_9236_().m_46003_(markerId);

            // The mark is dropped without a glow if the marker is missing, dead or no longer has
            // Abyssal Sense.
            if (marker == null || !marker.m_6084_() || !marker.m_21023_(ModEffects.ABYSSAL_SENSE.get())) {
                // 标记者已离开或效果已结束，清除标记
                data.m_128473_("AbyssalGlowDelay");
                data.m_128473_("AbyssalMarkedBy");
                data.m_128473_("AbyssalMarkedDistance");
                return;
            }

            // Counts down one per server tick. A stored delay of 3 becomes 2, then 1, and the glow
            // applies on the third tick. A delay of 0 or less glows on the first tick.
            int delay = data.m_128451_("AbyssalGlowDelay");

            if (delay <= 1) {
                float storedDistance = data.m_128457_("AbyssalMarkedDistance");

                // 施加发光
                int glowDuration = 50;
                // 50 ticks is 2.5 seconds at 20 ticks per second. Particles and the effect icon
                // are hidden.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, glowDuration, 0, false, false));

                // 清除标记
                data.m_128473_("AbyssalGlowDelay");
                data.m_128473_("AbyssalMarkedBy");
                data.m_128473_("AbyssalMarkedDistance");
            } else {
                data.m_128405_("AbyssalGlowDelay", delay - 1);
            }
        }
    }

    /**
     * 先遣典籍：玩家首次加进世界后给它一本先遣典籍
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event){
        if (event.getEntity().m_9236_().f_46443_) return;

        Player player = event.getEntity();

        // Under PlayerPersisted, the one compound Forge carries over a respawn.
        CompoundTag data = player.getPersistentData().m_128469_("PlayerPersisted");
        String key = "fishbook";
        if (!data.m_128471_(key)) {
            // 生成 Patchouli 手册并放入背包
            ItemStack book = PatchouliAPI.get().getBookStack(ResourceLocation.fromNamespaceAndPath("bigfishmod", "fishbook"));
            // The book goes into the inventory. The flag is set whatever the outcome, so the book
            // is not offered again.
            player.m_150109_().m_36054_(book);

            // 标记已发放
            data.m_128379_(key, true);
            player.getPersistentData().m_128365_("PlayerPersisted", data);
        }
    }


    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        // Each reload event registers these listeners again. The treasure pool gets a new instance
        // each time, while the other four reuse their singletons.
        event.addListener(new TreasureRewardPoolManager());
        event.addListener(FishMarketDataLoader.INSTANCE);
        event.addListener(FishDataLoader.INSTANCE);
        event.addListener(BountyDataManager.INSTANCE);
        event.addListener(LedgerRewardRegistry.INSTANCE);
    }
}
