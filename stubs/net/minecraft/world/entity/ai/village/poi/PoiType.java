// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiType (1.20.1).
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> matchingStates, int maxTickets, int validRange) {
}
