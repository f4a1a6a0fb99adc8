// Stand-in for Minecraft's net.minecraft.client.resources.language.LanguageManager (1.20.1).
package net.minecraft.client.resources.language;

public class LanguageManager {
    /**
     * Always en_us here; the game's follows the chosen language.
     */
    private String selected = "en_us";

    public String m_264236_() { return selected; }
}
