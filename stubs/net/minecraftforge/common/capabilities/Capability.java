// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability (1.20.1).
package net.minecraftforge.common.capabilities;


import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Capability<T> {
    private final String name;
    private boolean registered;
    private final List<Consumer<Capability<T>>> listeners = new ArrayList<>();

    Capability(String name) {
        this.name = name;
    }

    synchronized void markRegistered() {
        if (registered) return;
        registered = true;
        listeners.forEach(l -> l.accept(this));
        listeners.clear();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
