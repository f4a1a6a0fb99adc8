// Stand-in host (no Forge counterpart): boots a mod as Forge's loader and an integrated server would, with its client in the same JVM, and runs the start command's console.
package net.minecraftforge.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.VillagerTradingManager;
import net.minecraftforge.common.world.StandInBiomeModifiers;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.StandInConnection;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.StandInModLoader;
import net.minecraftforge.fml.common.Mod;

public final class StandInHost {
    private static StandInHost current;
    public final MinecraftServer server;
    public final ServerLevel level;

    private StandInHost(MinecraftServer server, ServerLevel level) {
        this.server = server;
        this.level = level;
    }

    // Registries are static, so a JVM boots the mod once; later calls return the same host.
    public static synchronized StandInHost boot(Class<?> modClass) {
        if (current != null) return current;
        StandInModLoader.load(modClass);
        Minecraft.getInstance().registerClientEvents(StandInModLoader.modBus());
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        server.addLevel(level);
        StandInModLoader.reload(server.getResourceManager());
        VillagerTradingManager.loadTrades();
        StandInBiomeModifiers.load(server.getResourceManager());
        StandInBiomeModifiers.apply(level.m_204166_(BlockPos.f_121853_));
        StandInModLoader.registerCommands(server.getCommands().getDispatcher());
        current = new StandInHost(server, level);
        return current;
    }

    // A player joins: on the server list and in the overworld, logged in, and the client's LocalPlayer.
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, level, profile);
        server.getPlayerList().addPlayer(player);
        level.addFreshEntity(player);
        Minecraft mc = Minecraft.getInstance();
        if (mc.f_91073_ == null) mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer(mc, mc.f_91073_, profile);
        StandInConnection.clientServerPlayer = () -> player;
        StandInConnection.screenOpener = (menu, title) -> MenuScreens.openScreen(menu.getType(), menu, title);
        mc.f_91072_.bridge = new MultiPlayerGameMode.Bridge() {
            @Override
            public void menuButton(int containerId, int buttonId) {
                AbstractContainerMenu menu = player.f_36096_;
                // No stillValid or spectator check comes before the click, unlike the game's menu
                // button handling.
                if (menu != null && menu.containerId == containerId && menu.m_6366_(player, buttonId)) menu.m_38946_();
            }

            @Override
            public InteractionResult useItem(Player p, InteractionHand hand) {
                ItemStack stack = player.m_21120_(hand);
                // Unlike the game's server-side item use, there is no spectator check, no
                // RightClickItem event and no creative count restore.
                if (player.m_36335_().m_41519_(stack.getItem())) return InteractionResult.PASS;
                InteractionResultHolder<ItemStack> result = stack.getItem().m_7203_(level, player, hand);
                ItemStack held = result.m_19095_();
                if (held != stack) player.m_21008_(hand, held);
                if (held.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
                return result.m_19089_();
            }

            @Override
            public void slotClick(int containerId, int slotId, int button, boolean quickMove, Player p) {
                AbstractContainerMenu menu = player.f_36096_;
                // Only PICKUP or QUICK_MOVE reach the menu, with no slot index check and no
                // broadcastChanges afterwards, unlike the game's click handling.
                if (menu != null && menu.containerId == containerId && menu.m_6875_(player)) menu.m_150399_(slotId, button, quickMove ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
            }

            @Override
            public void closeContainer(int containerId) {
                player.m_6915_();
            }
        };
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    // Runs one command line as an operator player; returns the command's result (0 on failure).
    public int run(ServerPlayer player, String line) {
        return server.getCommands().performPrefixedCommand(CommandSourceStack.forPlayer(player, 4), line);
    }

    // One game tick on both sides: the server (levels, entities, players) and the client (screen, overlays).
    public void tick() {
        server.tickServer(() -> true);
        Minecraft mc = Minecraft.getInstance();
        syncClientHook(mc);
        mc.tick();
        mc.renderFrame(0.0F);
    }

    // The client's copy of its player's fishing hook, under the server hook's id (vanilla sends it as an entity spawn).
    private static void syncClientHook(Minecraft mc) {
        ServerPlayer sp = StandInConnection.clientServerPlayer.get();
        if (sp == null || mc.f_91074_ == null) return;
        FishingHook hook = sp.f_36083_;
        if (hook == null || hook.m_213877_()) {
            mc.f_91074_.f_36083_ = null;
        } else if (mc.f_91074_.f_36083_ == null || mc.f_91074_.f_36083_.m_19879_() != hook.m_19879_()) {
            FishingHook copy = new FishingHook(EntityType.f_20533_, mc.f_91073_);
            copy.m_20234_(hook.m_19879_());
            mc.f_91074_.f_36083_ = copy;
        }
    }

    // A data run, as Forge's runData does: the mod's GatherDataEvent providers write their files into the folder.
    public static void runData(Path output) {
        DataGenerator generator = new DataGenerator(output);
        StandInModLoader.postModBus(new GatherDataEvent(generator));
        generator.run();
    }

    public static void main(String[] args) throws Exception {
        Class<?> modClass = Class.forName(args.length > 0 ? args[0] : "net.selrora.bigfishmod.BigFishMod");
        StandInHost host = boot(modClass);
        if (System.getProperty("standin.datagen") != null) {
            runData(Path.of(System.getProperty("standin.datagen")));
            return;
        }
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Map.Entry<String, Integer> e : StandInModLoader.registryCounts(modId).entrySet()) {
            System.out.println(e.getKey() + ": " + e.getValue() + " " + modId + " entries");
        }
        NetworkRegistry.getChannels().forEach((name, channel) -> System.out.println("channel " + name + ": " + channel.messageCount() + " messages"));
        ServerPlayer player = host.join("Dev");
        ServerPlayer.messageHook = (p, message) -> System.out.println(message);
        System.out.println("Ready: type a command line (e.g. /bigfish gen status)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            host.run(player, line.trim());
            host.tick();
        }
    }
}
