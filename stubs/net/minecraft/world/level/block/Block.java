// Stand-in for Minecraft's net.minecraft.world.level.block.Block (1.20.1).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    // Stand-in: tag membership test for blocks; the host may replace it with data-driven tags.
    public static BiPredicate<Block, TagKey<Block>> TAG_TEST = Block::defaultTagTest;

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        this.m_49959_(this.f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { this.defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); }
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {}
    /**
     * Only drops resources here; Minecraft's version also awards the mined-block stat and adds
     * food exhaustion to the player.
     */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity be, ItemStack tool) {
        m_49881_(state, level, pos, be, player, tool);
    }

    public boolean isAirBlock() { return false; }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /**
     * Skips Minecraft's doTileDrops game-rule check and item pickup delay, and does not lower y by
     * half the item's height.
     */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    /**
     * Builds the table id as namespace:blocks/path from the registry name, where Minecraft uses
     * the block's own loot-table id; an unregistered block or a null server gives an empty list.
     */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        Block b = state.m_60734_();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(b);
        if (!b.f_60439_.noLootTable && id != null && level.m_7654_() != null) {
            LootTable table = level.m_7654_().getLootData().getLootTable(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
            if (table != LootTable.EMPTY) {
                LootParams.Builder params = new LootParams.Builder(level)
                        .withParameter(LootContextParams.ORIGIN, Vec3.m_82512_(pos))
                        .withParameter(LootContextParams.BLOCK_STATE, state)
                        .withParameter(LootContextParams.TOOL, tool == null ? ItemStack.f_41583_ : tool)
                        .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                        .withOptionalParameter(LootContextParams.BLOCK_ENTITY, be);
                out.addAll(table.getRandomItems(params.create(LootContextParamSets.BLOCK)));
            }
        }
        return out;
    }
    /**
     * Unlike Minecraft, no spawnAfterBreak call follows, so breaking gives no experience or other
     * after-break effects.
     */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel sl) {
            for (ItemStack s : m_49874_(state, sl, pos, be, entity, tool)) m_49840_(level, pos, s);
        }
    }

    @Override
    public Item m_5456_() {
        // Scans the item registry for a BlockItem of this block, then tries an item under the same
        // id; a miss returns Items.f_41852_ without caching it, so the scan runs again on the next
        // call.
        if (item == null) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
            Item found = null;
            for (Item i : ForgeRegistries.ITEMS.getValues()) {
                if (i instanceof BlockItem bi && bi.m_40614_() == this) { found = i; break; }
            }
            if (found == null && id != null && ForgeRegistries.ITEMS.containsKey(id)) found = ForgeRegistries.ITEMS.getValue(id);
            if (found == null) return Items.f_41852_;
            item = found;
        }
        return item;
    }

    private static boolean defaultTagTest(Block block, TagKey<Block> tag) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) return false;
        String t = tag.location().m_135815_(), p = id.m_135815_();
        return switch (t) {
            case "ores" -> p.endsWith("_ore");
            case "dirt" -> isDirt(block);
            case "sand" -> p.equals("sand") || p.equals("red_sand");
            case "crops" -> block instanceof CropBlock;
            default -> t.startsWith("ores/") && p.endsWith(t.substring(5) + "_ore");
        };
    }
    static boolean isDirt(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        String p = id == null ? "" : id.m_135815_();
        return p.equals("dirt") || p.equals("coarse_dirt") || p.equals("grass_block") || p.equals("podzol") || p.equals("mud") || p.equals("rooted_dirt") || p.equals("moss_block");
    }
    public static boolean isInTag(Block block, TagKey<Block> tag) { return tag.contains(block) || TAG_TEST.test(block, tag); }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
