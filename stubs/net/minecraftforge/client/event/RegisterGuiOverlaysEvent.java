// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent (1.20.1), a mod-bus event.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<String, IGuiOverlay> overlays;
    private final String modId;

    public RegisterGuiOverlaysEvent(Map<String, IGuiOverlay> overlays, String modId) {
        this.overlays = overlays;
        this.modId = modId;
    }

    private void put(String id, IGuiOverlay overlay) {
        // A repeated id silently replaces the earlier overlay here, where Forge rejects it with
        // IllegalArgumentException.
        overlays.put(id.contains(":") ? id : modId + ":" + id, overlay);
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) { put(id, overlay); }

}
