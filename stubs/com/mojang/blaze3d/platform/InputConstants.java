// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (1.20.1).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key m_84895_(int code) {
            return new Key(this, code);
        }

    }

    public static Key m_84827_(int keyCode, int scanCode) {
        return new Key(keyCode == -1 ? Type.SCANCODE : Type.KEYSYM, keyCode == -1 ? scanCode : keyCode);
    }

    public static Key getKey(int keyCode, int scanCode) {
        return m_84827_(keyCode, scanCode);
    }

    public record Key(Type type, int value) {
        public Type getType() { return type; }
        public int getValue() { return value; }
    }
}
