// Stand-in for Minecraft's net.minecraft.data.loot.packs.VanillaBlockLoot (1.20.1): no vanilla tables, only the sub-provider base.
package net.minecraft.data.loot.packs;

import net.minecraft.data.loot.BlockLootSubProvider;

public class VanillaBlockLoot extends BlockLootSubProvider {
    public VanillaBlockLoot() {
    }

    /**
     * Generates no tables here, unlike the real class, which defines every vanilla block's drops.
     */
    @Override
    protected void m_245660_() {
    }
}
