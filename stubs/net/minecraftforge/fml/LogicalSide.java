// Stand-in for Forge's net.minecraftforge.fml.LogicalSide (1.20.1).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
