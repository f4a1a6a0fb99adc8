// Stand-in for Minecraft's net.minecraft.client.KeyMapping (1.20.1); the host presses keys through click/setDown.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final IKeyConflictContext context;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.key = type.m_84895_(keyCode);
        this.category = category;
        ALL.add(this);
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void m_7249_(boolean down) {
        // Counts a click on each change from up to down, where the game's setter only stores the
        // flag and clicks are counted separately.
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public static void press(int keyCode, boolean down) {
        for (KeyMapping k : ALL) {
            if (k.key.type() != InputConstants.Type.MOUSE && k.key.value() == keyCode) k.m_7249_(down);
        }
    }

    @Override
    public int compareTo(KeyMapping o) {
        return category.equals(o.category) ? name.compareTo(o.name) : category.compareTo(o.category);
    }
}
