/*
 * Registers an operator command, /bigfish config foodEffects, that turns the common-config
 * food-effect switch on or off or reports its current value.
 */
package net.selrora.bigfishmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.selrora.bigfishmod.config.BigFishCommonConfig;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class BigFishConfigCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // Permission level 2 is checked on the bigfish root. The true, false and get branches are
        // fixed literals rather than a boolean argument, so any other word after foodEffects
        // matches no branch.
        dispatcher.register(
                Commands.m_82127_("bigfish")
                        .requires(src -> src.m_6761_(2))
                        .then(
                                Commands.m_82127_("config")
                                        .then(
                                                Commands.m_82127_("foodEffects")
                                                        .then(Commands.m_82127_("true")
                                                            .executes(ctx -> setFoodEffects(ctx.getSource(), true))
                                                        )
                                                        .then(Commands.m_82127_("false")
                                                            .executes(ctx -> setFoodEffects(ctx.getSource(), false))
                                                        )
                                                        .then(Commands.m_82127_("get")
                                                            .executes(ctx -> getFoodEffects(ctx.getSource()))
                                                        )
                                        )
                        )
        );
    }

    /**
     * /bigfish config foodEffects <true|false>
     */
    private static int setFoodEffects(CommandSourceStack src, boolean enable) {
        // The value is set before save() so the change is written to the config, not just held in
        // memory.
        BigFishCommonConfig.ENABLE_FOOD_EFFECTS.set(enable);
        BigFishCommonConfig.COMMON_CONFIG.save();

        // The final argument is true here but false in the get handler, so only a change is sent
        // with that flag set. The return of 1 marks success.
        src.m_288197_(()->Component.m_237113_("BigFishMod food effects are now "+(enable ? "enabled":"disabled")+"."),true);
        return 1;
    }

    /**
     * /bigfish config foodEffects get
     */
    private static int getFoodEffects(CommandSourceStack src) {
        boolean enable = BigFishCommonConfig.ENABLE_FOOD_EFFECTS.get();
        src.m_288197_(() -> Component.m_237113_(
                "BigFishMod food effects are currently " +
                        (enable ? "enabled" : "disabled") + "."
        ), false);
        return 1;
    }
}
