package br.com.mivevik.rankup.javautils.api;

import org.bukkit.Sound;

/**
 * Sounds by a version-free name. Each holds the sound's name from 1.13 on and its older name;
 * bukkitSound returns the one that the running server has.
 */
public enum SoundsAPI {
    CLICK("UI_BUTTON_CLICK", "CLICK"),
    LEVEL_UP("ENTITY_PLAYER_LEVELUP", "LEVEL_UP"),
    VILLAGER_NO("ENTITY_VILLAGER_NO", "VILLAGER_NO"),
    NOTE_BASS("BLOCK_NOTE_BLOCK_BASS", "NOTE_BASS");

    private final String[] names;

    SoundsAPI(String... names) {
        this.names = names;
    }

    public Sound bukkitSound() {
        for (String name : names) {
            try {
                return Sound.valueOf(name);
            } catch (IllegalArgumentException e) {
                // Not a sound of this server version; the next name is tried.
            }
        }
        throw new IllegalArgumentException("No sound for " + name());
    }
}
