package br.com.mivevik.rankup.javautils;

import org.bukkit.Bukkit;

/**
 * Writes the plugin's lines to the server console. The level only names the kind of line; the
 * colour codes are already part of the text.
 */
public class Logger {

    public enum LogLevel {
        OUTLINE, INFO, SUCCESS, ERROR
    }

    public static void log(LogLevel level, String message) {
        Bukkit.getConsoleSender().sendMessage(message);
    }
}
