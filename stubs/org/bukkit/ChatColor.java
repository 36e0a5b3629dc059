// Stand-in (stubs/) for the Bukkit API: chat colour codes.
package org.bukkit;

public final class ChatColor {
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
