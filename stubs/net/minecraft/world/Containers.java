// Stand-in for Minecraft's net.minecraft.world.Containers (1.20.1).
package net.minecraft.world;


public class Containers {

}
