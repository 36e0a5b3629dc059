/*
 * Cancels a command typed by a player whose combat time has not run out, and sends him the freeze
 * message. A command is cancelled when its first word is on the disallowed list, or when
 * disallow-all is set and the word is not on the whitelist. Both lists are matched ignoring case.
 */
package me.norrarel.stats.antirelog.Listeners;

import static me.norrarel.stats.Stats.stats_config;

import java.util.List;

import me.norrarel.stats.antirelog.Storage.DataBase;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Refuses a player in combat the commands that the anti-relog settings disallow.
 */
public class FreezeCommand implements Listener {

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Zero or less means no tag, or a tag whose Freeze-Duration has passed but whose scheduled
        // untag has not run yet.
        if (DataBase.getCombatTimeLeft(player.getName()) <= 0) {
            return;
        }
        // Entries are written as typed, with the slash.
        String cmd = event.getMessage().split(" ")[0];
        // A typed "/spawn home" gives cmd "/spawn", which matches a list entry "/SPAWN".
        if (contains(stats_config.arPvpCommandDisallowedList, cmd)
                || (stats_config.arPvpCommandDisallowAll && !contains(stats_config.arPvpCommandWhiteList, cmd))) {
            event.setCancelled(true);
            player.sendMessage(stats_config.arPvpCommandFreezeMessage.replace("&", "§"));
        }
    }

    /**
     * Linear scan ignoring case; an empty list gives false, so with disallow-all set and an empty
     * whitelist every command is refused.
     */
    private static boolean contains(List<String> list, String cmd) {
        for (String s : list) {
            if (s.equalsIgnoreCase(cmd)) {
                return true;
            }
        }
        return false;
    }
}
