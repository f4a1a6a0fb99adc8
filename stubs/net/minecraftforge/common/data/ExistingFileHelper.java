// Stand-in for Forge's net.minecraftforge.common.data.ExistingFileHelper (1.20.1): every resource is taken to exist.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
    private final boolean enabled;

    public ExistingFileHelper() {
        this(false);
    }

    public ExistingFileHelper(boolean enabled) {
        this.enabled = enabled;
    }
}
