/* Stand-in (stubs/) for the PlaceholderAPI plug-in: registered expansions and placeholder setting. */
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    private PlaceholderAPI() {
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
        // Always true, because the stub runs no checks; PlaceholderAPI itself can refuse an
        // expansion and answer false.
        return true;
    }

    /**
     * Replaces each %identifier_params% by its expansion's answer, unknown ones staying as typed,
     * and turns '&' colour codes into '§' ones.
     */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase());
            String value = expansion == null ? null
                    : expansion.onPlaceholderRequest(player instanceof Player ? (Player) player : null, matcher.group(2));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(out);
        return out.toString().replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        if (text == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (String line : text) {
            out.add(setPlaceholders(player, line));
        }
        return out;
    }
}
