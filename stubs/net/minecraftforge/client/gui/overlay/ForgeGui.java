// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui (1.20.1).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft mc) {
        super(mc);
    }

}
