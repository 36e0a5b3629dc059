/*
 * On join, when the player has no PlayerStat yet, looks up his DsCore id and creates his stats row
 * if the store has none. It then reloads all players from the store, which puts his entry into
 * stats_players.
 */
package me.norrarel.stats.listeners;

import static me.norrarel.stats.Stats.stats_db;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.dscore.DsCore;
import me.norrarel.dscore.playerdata.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Gives a joining player his stats row, under his DsCore id, and loads it at once.
 */
public class StatsPlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        String name = event.getPlayer().getName();
        if (!stats_players.containsKey(name.toLowerCase())) {
            // Relies on DsCore's join handler, which runs at LOWEST priority, having already added
            // this player's entry.
            PlayerData data = DsCore.dscore_players.get(name.toLowerCase());
            if (!stats_db.isExist(data.getId())) {
                stats_db.createPlayer(data.getId(), name);
            }
            stats_db.load();
        }
    }
}
