/*
 * Builds a bigfish gen command tree that reads and flips per-world worldgen switches held in the
 * WorldgenToggleSavedData for the source's level. The status leaf only reads the data. Each on/off
 * leaf goes either to set, which changes one switch, or to setAllPlants, which changes the four
 * plant switches. Both write the fields, call markDirtyAndSave, then report the change and the
 * full status. Every reply uses translation keys, and each toggle's name key is derived from its
 * enum constant name.
 */
package net.selrora.bigfishmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.selrora.bigfishmod.world.WorldgenToggleSavedData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class WorldgenToggleCommand {

    /**
     * toggleName lowercases each constant's name to form the suffix of its translation key, so
     * renaming a constant changes the key it looks up.
     */
    private enum Toggle {
        PLANTS_ALL,
        PLANTS_SHORE,
        PLANTS_UNDERWATER,
        PLANTS_RARE,
        FISH_SPAWN,
    }

    /**
     * "plants all" routes to setAllPlants, which also overwrites the shore, underwater and rare
     * flags; every other on/off leaf changes exactly one field through set.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("bigfish")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("gen")
                    .then(Commands.m_82127_("status")
                        .executes(ctx -> {
                            // Status only reads the saved data and sends it with false as the
                            // second argument, whereas the change message in set passes true.
                            ServerLevel level = ctx.getSource().m_81372_();
                            WorldgenToggleSavedData data = WorldgenToggleSavedData.get(level);
                            ctx.getSource().m_288197_(() -> statusComponent(data), false);
                            return 1;
                        }))
                    .then(Commands.m_82127_("plants")
                        .then(Commands.m_82127_("all")
                            .then(Commands.m_82127_("on")
                                .executes(ctx -> setAllPlants(ctx.getSource(), true)))
                            .then(Commands.m_82127_("off")
                                .executes(ctx -> setAllPlants(ctx.getSource(), false))))
                        .then(Commands.m_82127_("shore")
                            .then(Commands.m_82127_("on")
                                .executes(ctx -> set(ctx.getSource(), Toggle.PLANTS_SHORE, true)))
                            .then(Commands.m_82127_("off")
                                .executes(ctx -> set(ctx.getSource(), Toggle.PLANTS_SHORE, false))))
                        .then(Commands.m_82127_("underwater")
                            .then(Commands.m_82127_("on")
                                .executes(ctx -> set(ctx.getSource(), Toggle.PLANTS_UNDERWATER, true)))
                            .then(Commands.m_82127_("off")
                                .executes(ctx -> set(ctx.getSource(), Toggle.PLANTS_UNDERWATER, false))))
                        .then(Commands.m_82127_("rare")
                            .then(Commands.m_82127_("on")
                                .executes(ctx -> set(ctx.getSource(), Toggle.PLANTS_RARE, true)))
                            .then(Commands.m_82127_("off")
                                .executes(ctx -> set(ctx.getSource(), Toggle.PLANTS_RARE, false)))))
                    .then(Commands.m_82127_("fish")
                        .then(Commands.m_82127_("spawn")
                            .then(Commands.m_82127_("on")
                                .executes(ctx -> set(ctx.getSource(), Toggle.FISH_SPAWN, true)))
                            .then(Commands.m_82127_("off")
                                .executes(ctx -> set(ctx.getSource(), Toggle.FISH_SPAWN, false))))))
        );
    }

    /**
     * Writes the single field chosen by toggle, saves, then sends three messages: the change with
     * its flag set to true, a hint, and the full status. A PLANTS_ALL value here changes only
     * enableAllPlants and leaves the three specific plant fields as they were.
     */
    private static int set(CommandSourceStack source, Toggle toggle, boolean value) {
        ServerLevel level = source.m_81372_();
        WorldgenToggleSavedData data = WorldgenToggleSavedData.get(level);

        switch (toggle) {
            case PLANTS_ALL:         data.enableAllPlants = value; break;
            case PLANTS_SHORE:       data.enableShorePlants = value; break;
            case PLANTS_UNDERWATER:  data.enableUnderwaterPlants = value; break;
            case PLANTS_RARE:        data.enableRarePlants = value; break;
            case FISH_SPAWN:         data.enableFishSpawn = value; break;
        }
        // Saving after the switch means every case persists through the same single call.
        data.markDirtyAndSave();

        source.m_288197_(() -> Component.m_237110_(
            "command.bigfishmod.worldgen.set", toggleName(toggle), value
        ), true);
        source.m_288197_(() -> Component.m_237115_("command.bigfishmod.worldgen.hint"), false);
        source.m_288197_(() -> statusComponent(data), false);
        return 1;
    }

    /**
     * Sets the aggregate flag and the three specific plant flags to the same value. For example,
     * "plants all off" leaves all four false while enableFishSpawn keeps its value. Unlike set, it
     * sends no hint message.
     */
    private static int setAllPlants(CommandSourceStack source, boolean value) {
        ServerLevel level = source.m_81372_();
        WorldgenToggleSavedData data = WorldgenToggleSavedData.get(level);
        data.enableAllPlants = value;
        data.enableShorePlants = value;
        data.enableUnderwaterPlants = value;
        data.enableRarePlants = value;
        data.markDirtyAndSave();

        source.m_288197_(() -> Component.m_237110_("command.bigfishmod.worldgen.set", Component.m_237115_("command.bigfishmod.worldgen.toggle.plants_all"), value), true);
        source.m_288197_(() -> statusComponent(data), false);
        return 1;
    }

    /**
     * For example, FISH_SPAWN yields command.bigfishmod.worldgen.toggle.fish_spawn. toLowerCase()
     * without an argument uses the default locale.
     */
    private static Component toggleName(Toggle toggle) {
        return Component.m_237115_("command.bigfishmod.worldgen.toggle." + toggle.name().toLowerCase());
    }

    /**
     * Passes the five flags as arguments in a fixed order: all, shore, underwater, rare, fish
     * spawn. The status translation must refer to them in these positions.
     */
    private static Component statusComponent(WorldgenToggleSavedData data) {
        return Component.m_237110_(
            "command.bigfishmod.worldgen.status",
            data.enableAllPlants,
            data.enableShorePlants,
            data.enableUnderwaterPlants,
            data.enableRarePlants,
            data.enableFishSpawn
        );
    }


}
