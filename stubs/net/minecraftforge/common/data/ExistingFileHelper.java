// Stand-in for Forge's net.minecraftforge.common.data.ExistingFileHelper (1.20.1): every resource is taken to exist.
package net.minecraftforge.common.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final boolean enabled;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper() {
        this(false);
    }

    public ExistingFileHelper(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean exists(ResourceLocation loc, String prefix, String suffix) {
        return !enabled || generated.contains(prefix + "/" + loc + suffix)
                || ExistingFileHelper.class.getClassLoader().getResource("data/" + loc.m_135827_() + "/" + prefix + "/" + loc.m_135815_() + suffix) != null;
    }

}
