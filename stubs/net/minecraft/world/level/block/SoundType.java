// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (1.20.1): sounds are not played, only named.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType f_56752_ = new SoundType("wet_grass", 1.0F, 1.0F);
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType f_56746_ = new SoundType("sand", 1.0F, 1.0F);

    private final String name;
    public final float f_56731_;
    public final float f_56732_;

    public SoundType(String name, float volume, float pitch) { this.name = name; this.f_56731_ = volume; this.f_56732_ = pitch; }

    @Override
    public String toString() { return "SoundType{" + name + "}"; }
}
