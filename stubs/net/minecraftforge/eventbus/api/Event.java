// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (1.20.1).
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private EventPriority phase;

    public Event() {
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Forge throws for events that are not cancelable; this stub never checks.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }

    public void setPhase(EventPriority value) {
        this.phase = value;
    }
}
