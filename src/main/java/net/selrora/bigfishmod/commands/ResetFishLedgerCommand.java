/*
 * Registers a resetfishledger command that, for the calling player, empties the recent records,
 * best records and claimed reward stages in the world's FishLedgerSavedData, then replies with a
 * translated chat message.
 */
package net.selrora.bigfishmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.selrora.bigfishmod.ledger.FishLedgerSavedData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ResetFishLedgerCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("resetfishledger")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                FishLedgerSavedData data = FishLedgerSavedData.get(player.m_284548_());
                FishLedgerSavedData.PlayerLedger ledger = data.getLedger(player.m_20148_());
            
                // A player with no ledger entry gets the "none" message, and nothing is created or
                // changed; the handler still returns 1, as the reset path does.
                if (ledger == null) {
                    player.m_213846_(Component.m_237115_("command.bigfishmod.ledger.reset.none"));
                    return 1;
                }
            
                // The ledger exists at this point, so the three clears empty its recent record
                // list, its best record list and its claimed reward stages; m_77762_ is called on
                // the data before the success reply.
                data.getOrCreateLedger(player.m_20148_()).getRecentRecords().clear();
                data.getOrCreateLedger(player.m_20148_()).getBestRecords().clear();
                data.getOrCreateLedger(player.m_20148_()).clearClaimedRewardStages();
                data.m_77762_();
            
                player.m_213846_(Component.m_237115_("command.bigfishmod.ledger.reset.success"));
                return 1;
            }));
    }
}
