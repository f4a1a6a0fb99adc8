/*
 * Boots the mod: the constructor hands each deferred register to the mod event bus, builds the
 * fish list before the fish registers, registers the common config, and joins common setup and the
 * Forge game bus. Common setup queues network registration onto the main thread and adds brewing
 * recipes. The game-bus subscription adds four commands, and the nested client subscriber binds
 * menu screens, entity and block entity renderers and two HUD overlays. Binding the fish renderers
 * reads FishManager.REGISTERED_ENTITIES, so it relies on FishManager.register having run in the
 * constructor.
 */
package net.selrora.bigfishmod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.blockentity.ModBlockEntities;
import net.selrora.bigfishmod.client.fishing.TacticalFishingHud;
import net.selrora.bigfishmod.client.gui.BountyBoardScreen;
import net.selrora.bigfishmod.client.gui.FishBoxScreen;
import net.selrora.bigfishmod.client.gui.FishLedgerScreen;
import net.selrora.bigfishmod.client.gui.FishMarketScreen;
import net.selrora.bigfishmod.client.gui.ModMenuTypes;
import net.selrora.bigfishmod.client.renderer.NoopRenderer;
import net.selrora.bigfishmod.client.renderer.PlaceableFoodRenderer;
import net.selrora.bigfishmod.commands.BigFishConfigCommand;
import net.selrora.bigfishmod.commands.BountyRefreshCommand;
import net.selrora.bigfishmod.commands.ResetFishLedgerCommand;
import net.selrora.bigfishmod.commands.WorldgenToggleCommand;
import net.selrora.bigfishmod.config.BigFishCommonConfig;
import net.selrora.bigfishmod.datagen.provider.ModLootFunctions;
import net.selrora.bigfishmod.effect.ModEffects;
import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.entity.fish.UniversalFishRenderer;
import net.selrora.bigfishmod.event.ClientEvents;
import net.selrora.bigfishmod.item.ModCreativeModeTab;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.ModBrewingRecipes;
import net.selrora.bigfishmod.loot.ModLootModifiers;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.painting.ModPaintings;
import net.selrora.bigfishmod.villager.ModVillagers;
import net.selrora.bigfishmod.world.ModFeatures;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point: hands every register of the mod to the mod bus and joins its setup events.
 */
@Mod(BigFishMod.MOD_ID)
public class BigFishMod {
    /**
     * Also the registry namespace; ModBlocks writes the same string literally, so the two must
     * stay equal.
     */
    public static final String MOD_ID = "bigfishmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public BigFishMod() {
        // Every register below must be attached here, during mod construction, before the bus
        // fires its registry events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // ModBlocks adds its block items to ModItems.ITEMS when its class initialises, which can
        // come after this call, because entries only need to exist before the registry event
        // fires.
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModEffects.register(modEventBus);
        ModCreativeModeTab.register(modEventBus);
        ModPaintings.register(modEventBus);
        ModVillagers.register(modEventBus);
        ModFeatures.register(modEventBus);
        ModLootFunctions.register(modEventBus);
        ModLootModifiers.LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        // The fish list must be complete before FishManager hands its registers to the bus.
        FishContent.init();
        FishManager.register(modEventBus);

        // Registered as COMMON, so the same spec is loaded on both client and server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BigFishCommonConfig.COMMON_CONFIG);

        // commonSetup listens on the mod bus, while the instance goes on the Forge game bus below
        // so onRegisterCommands fires.
        modEventBus.addListener(this::commonSetup);
        // Registering the instance rather than the class is what picks up the non-static
        // @SubscribeEvent method onRegisterCommands.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the network setup to the main thread, because setup events can run in
        // parallel across mods; the brewing recipes take the event and run directly.
        event.enqueueWork(BigFishNetwork::register);
        ModBrewingRecipes.register(event);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // This event fires at each server start and command reload, so every register call here
        // must only add nodes and not assume it runs once.
        BigFishConfigCommand.register(event.getDispatcher());
        BountyRefreshCommand.register(event.getDispatcher());
        WorldgenToggleCommand.register(event.getDispatcher());
        ResetFishLedgerCommand.register(event.getDispatcher());
    }

    /**
     * Loaded only on the client dist and bound to the mod bus, so the screen and renderer classes
     * it names are never touched on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Menu screen binding is queued onto the main thread; the renderer registrations below
            // run directly inside the event.
            event.enqueueWork(() -> {
                MenuScreens.register(ModMenuTypes.FISH_MARKET_MENU.get(), FishMarketScreen::new);
                MenuScreens.register(ModMenuTypes.FISH_LEDGER_MENU.get(), FishLedgerScreen::new);
                MenuScreens.register(ModMenuTypes.FISH_BOX_MENU.get(), FishBoxScreen::new);
                MenuScreens.register(ModMenuTypes.BOUNTY_BOARD_MENU.get(), BountyBoardScreen::new);
            });
            // All fish entity types share one renderer; this map is filled by
            // FishManager.register, so any fish type missing from it gets no renderer here.
            FishManager.REGISTERED_ENTITIES.values().forEach(type ->
                    EntityRenderers.register(type.get(), UniversalFishRenderer::new));
            EntityRenderers.register(ModEntities.THROWN_FEED.get(), ThrownItemRenderer::new);
            EntityRenderers.register(ModEntities.THROWN_ROE.get(), ThrownItemRenderer::new);
            EntityRenderers.register(ModEntities.THROWN_WATER_DROP.get(), ThrownItemRenderer::new);
            // Every entity type needs a bound renderer, so the rain cloud gets NoopRenderer.
            EntityRenderers.register(ModEntities.RAIN_CLOUD.get(), NoopRenderer::new);
            BlockEntityRenderers.register(ModBlockEntities.PLACEABLE_FOOD_ENTITY.get(), PlaceableFoodRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
            // Both overlays go above all vanilla layers in this order, so the stamina display is
            // drawn after the tactical HUD.
            event.registerAboveAll("tactical_fishing_hud", new TacticalFishingHud());
            event.registerAboveAll("stamina_display", ClientEvents.ClientForgeEvents::renderStamina);
        }
    }
}
