// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (1.20.1).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key m_84895_(int code) {
            return new Key(this, code);
        }

    }

    public record Key(Type type, int value) {
    }
}
