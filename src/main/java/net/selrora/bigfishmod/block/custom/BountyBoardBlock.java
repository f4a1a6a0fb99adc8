/*
 * Opens a BountyBoardMenu for a ServerPlayer who interacts with this horizontally oriented board
 * block. The block creates its own BountyBoardBlockEntity, which provides the current task and the
 * board's level figures. The interaction handler gets the task through getTaskForBoard, which
 * turns any exception into a fallback task, and uses an empty task if the result is still null.
 * The same values go twice into NetworkHooks.openScreen: once to the server-side menu constructor
 * and once into the extra-data buffer. If the block entity is missing or of another type,
 * openFallbackScreen sends default board values instead.
 */
package net.selrora.bigfishmod.block.custom;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.blockentity.custom.BountyBoardBlockEntity;
import net.selrora.bigfishmod.bounty.BountyDataManager;
import net.selrora.bigfishmod.bounty.BountyPlayerData;
import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.selrora.bigfishmod.client.gui.BountyBoardMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class BountyBoardBlock extends HorizontalModelBlock implements EntityBlock {
    public BountyBoardBlock(Properties properties, VoxelShape northShapeModelSpace) {
        super(properties, northShapeModelSpace);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When level.f_46443_ is set, the handler returns SUCCESS at once. The task lookup,
        // logging and screen opening below run only when it is false.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // NetworkHooks.openScreen takes a ServerPlayer, so any other Player gets CONSUME and no
        // screen is opened.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.CONSUME;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        // A missing or foreign block entity still opens a screen, built from default level values,
        // so the interaction always gets an answer.
        if (!(blockEntity instanceof BountyBoardBlockEntity bountyBoardBlockEntity)) {
            BigFishMod.LOGGER.warn("Bounty board at {} has no valid block entity.", pos);
            openFallbackScreen(serverPlayer, pos);
            return InteractionResult.CONSUME;
        }

        BountyTaskInstance task = getTaskForBoard(serverPlayer, level, bountyBoardBlockEntity);
        // getTaskForBoard may return null, and the empty task keeps finalTask non-null for the
        // title() and write() calls below.
        if (task == null) {
            task = BountyTaskInstance.createEmptyTask();
        }

        // The lambdas need an effectively final variable, and task may be reassigned just above,
        // so it is copied here first.
        BountyTaskInstance finalTask = task;
        NetworkHooks.openScreen(
                serverPlayer,
                new SimpleMenuProvider(
                        (containerId, inventory, menuPlayer) -> new BountyBoardMenu(
                                containerId,
                                inventory,
                                pos,
                                finalTask,
                                bountyBoardBlockEntity.getBoardLevel(),
                                bountyBoardBlockEntity.getLevelProgress(),
                                bountyBoardBlockEntity.getNextLevelRequirement(),
                                BountyPlayerData.getRefreshCount(serverPlayer),
                                BountyPlayerData.MAX_REFRESH_COUNT,
                                BountyPlayerData.getNextRefreshRecoverTicks(serverPlayer)
                        ),
                        Component.m_237115_(finalTask.title())
                ),
                extraData -> {
                    // The client reads this buffer in exactly this order: mode, position, task,
                    // level, progress, requirement, refresh count, max refresh count, recover
                    // ticks. Keep it in step with the constructor arguments above and with the
                    // client-side reader.
                    extraData.m_130068_(BountyBoardMenu.MenuMode.BOARD);
                    extraData.m_130064_(pos);
                    finalTask.write(extraData);
                    extraData.writeInt(bountyBoardBlockEntity.getBoardLevel());
                    extraData.writeInt(bountyBoardBlockEntity.getLevelProgress());
                    extraData.writeInt(bountyBoardBlockEntity.getNextLevelRequirement());
                    extraData.writeInt(BountyPlayerData.getRefreshCount(serverPlayer));
                    // Must match the maximum passed to the menu constructor above.
                    extraData.writeInt(BountyPlayerData.MAX_REFRESH_COUNT);
                    extraData.writeLong(BountyPlayerData.getNextRefreshRecoverTicks(serverPlayer));
                }
        );
        return InteractionResult.CONSUME;
    }

    @Nullable
    private BountyTaskInstance getTaskForBoard(ServerPlayer serverPlayer, Level level, BountyBoardBlockEntity bountyBoardBlockEntity) {
        try {
            return bountyBoardBlockEntity.getOrCreateCurrentTask(
                    BountyDataManager.INSTANCE,
                    resolvePlayerLanguage(serverPlayer),
                    RandomSource.m_216327_(),
                    level.m_46467_()
            );
        } catch (Exception exception) {
            BigFishMod.LOGGER.error("Failed to create bounty task for player {}.", serverPlayer.m_7755_().getString(), exception);
            return BountyTaskInstance.createFallbackTask();
        }
    }

    /**
     * Follows the same path as the normal handler but with fixed board values:
     * DEFAULT_BOARD_LEVEL, zero progress and the requirement computed for that default level. The
     * refresh count, maximum and recover ticks still come from BountyPlayerData. The buffer is
     * written with the same mode BOARD and must keep the same field order as the main handler.
     */
    private void openFallbackScreen(ServerPlayer serverPlayer, BlockPos pos) {
        BountyTaskInstance fallbackTask = BountyTaskInstance.createFallbackTask();
        NetworkHooks.openScreen(
                serverPlayer,
                new SimpleMenuProvider(
                        (containerId, inventory, menuPlayer) -> new BountyBoardMenu(
                                containerId,
                                inventory,
                                pos,
                                fallbackTask,
                                BountyBoardBlockEntity.DEFAULT_BOARD_LEVEL,
                                0,
                                BountyBoardBlockEntity.getNextLevelRequirement(BountyBoardBlockEntity.DEFAULT_BOARD_LEVEL),
                                BountyPlayerData.getRefreshCount(serverPlayer),
                                BountyPlayerData.MAX_REFRESH_COUNT,
                                BountyPlayerData.getNextRefreshRecoverTicks(serverPlayer)
                        ),
                        Component.m_237115_(fallbackTask.title())
                ),
                extraData -> {
                    extraData.m_130068_(BountyBoardMenu.MenuMode.BOARD);
                    extraData.m_130064_(pos);
                    fallbackTask.write(extraData);
                    extraData.writeInt(BountyBoardBlockEntity.DEFAULT_BOARD_LEVEL);
                    extraData.writeInt(0);
                    extraData.writeInt(BountyBoardBlockEntity.getNextLevelRequirement(BountyBoardBlockEntity.DEFAULT_BOARD_LEVEL));
                    extraData.writeInt(BountyPlayerData.getRefreshCount(serverPlayer));
                    extraData.writeInt(BountyPlayerData.MAX_REFRESH_COUNT);
                    extraData.writeLong(BountyPlayerData.getNextRefreshRecoverTicks(serverPlayer));
                }
        );
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BountyBoardBlockEntity(pos, state);
    }

    private String resolvePlayerLanguage(ServerPlayer serverPlayer) {
        // Reduces the player's language to one of two values. A null or blank setting, and
        // anything other than zh_cn after lowercasing, gives en_us. For example, ZH_CN becomes
        // zh_cn, while en_gb and fr_fr both become en_us.
        String language = serverPlayer.getLanguage();
        if (language == null || language.isBlank()) {
            return "en_us";
        }

        language = language.toLowerCase();
        if (language.equals("zh_cn")) {
            return "zh_cn";
        }
        return "en_us";
    }
}
