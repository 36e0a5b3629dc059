// Stand-in (stubs/) for the Bukkit API: a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {
    boolean isOnline();

    /** Milliseconds since the epoch; 0 when the player never played. */
    long getFirstPlayed();

    long getLastPlayed();
}
