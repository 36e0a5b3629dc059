/*
 * On join, sends the MOTD when it is enabled. Then, if the player's lower-cased name was queued by
 * a quit in combat, it takes that name out of the queue and clears his storage slots, armour and
 * experience as the CombatLog.Drop settings say.
 */
package me.norrarel.stats.antirelog.Listeners;

import static me.norrarel.stats.Stats.stats_config;

import me.norrarel.stats.antirelog.Storage.DataBase;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Greets a joining player, and takes from one who quit in combat what the CombatLog.Drop settings
 * name.
 */
public class LoginListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (stats_config.arMotdEnabled) {
            player.sendMessage(stats_config.arMotdMessage.replace("&", "§"));
        }
        // HashSet.remove returns true only when the name was present, and it consumes the entry,
        // so the penalty applies on one join only.
        if (DataBase.queue.remove(player.getName().toLowerCase())) {
            if (stats_config.arPvpCombatLogDropItems) {
                // An array of 36 nulls empties the main storage slots; the items are removed, not
                // dropped into the world.
                player.getInventory().setStorageContents(new ItemStack[36]);
            }
            if (stats_config.arPvpCombatLogDropArmor) {
                player.getInventory().setArmorContents(new ItemStack[4]);
            }
            if (stats_config.arPvpCombatLogDropExp) {
                player.setExp(0);
                player.setLevel(0);
            }
        }
    }
}
