// Stand-in of PlaceholderAPI: expands %player_name%; a placeholder it does not know stays as written.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }

    public static List<String> setPlaceholders(Player player, List<String> text) {
        List<String> expanded = new ArrayList<>();
        for (String line : text) {
            expanded.add(setPlaceholders(player, line));
        }
        return expanded;
    }
}
