// Stand-in for Minecraft's net.minecraft.world.InteractionResult (1.20.1).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
    public boolean m_19077_() { return consumesAction(); }

    public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
    public static InteractionResult m_19078_(boolean clientSide) { return sidedSuccess(clientSide); }
}
