package net.selrora.bigfishmod.client.gui;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types of the mod. Each client factory reads the extra data its server side writes in
 * NetworkHooks.openScreen.
 */
public class ModMenuTypes {
    /**
     * Each client factory must read its buffer in the order the server writes it, or the menu
     * opens with wrong data. The register names are the menu type ids under bigfishmod.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "bigfishmod");

    // Buffer: mode, board position, task, board level data (see BountyBoardBlock).
    public static final RegistryObject<MenuType<BountyBoardMenu>> BOUNTY_BOARD_MENU =
            MENUS.register("bounty_board_menu", () -> IForgeMenuType.create(BountyBoardMenu::new));

    // Buffer: the ledger item stack (see FishLedgerItem).
    public static final RegistryObject<MenuType<FishLedgerMenu>> FISH_LEDGER_MENU =
            MENUS.register("fish_ledger_menu",
                    () -> IForgeMenuType.create((containerId, inventory, data) ->
                            new FishLedgerMenu(containerId, inventory, data.m_130267_())));

    // Buffer: market position and the resolved entries (see FishMarketBlock).
    public static final RegistryObject<MenuType<FishMarketMenu>> FISH_MARKET_MENU =
            MENUS.register("fish_market_menu", () -> IForgeMenuType.create(FishMarketMenu::new));

    // Buffer: the box position (see FishBoxBlock).
    public static final RegistryObject<MenuType<FishBoxMenu>> FISH_BOX_MENU =
            MENUS.register("fish_box_menu", () -> IForgeMenuType.create(FishBoxMenu::new));

    /**
     * Hands the register to the mod event bus; without this call none of these menu types is
     * registered.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
