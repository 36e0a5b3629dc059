/*
 * Removes a dying player's combat tag, keyed by his lower-cased name, so his combat time reads
 * zero and quitting afterwards queues no penalty.
 */
package me.norrarel.stats.antirelog.Listeners;

import me.norrarel.stats.antirelog.Storage.DataBase;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * A player's death ends his combat.
 */
public class DeathListener implements Listener {

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        DataBase.tags.remove(event.getEntity().getName().toLowerCase());
    }
}
