package me.norrarel.stats.antirelog.Listeners;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_instance;

import me.norrarel.stats.antirelog.Storage.DataBase;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A hit between two players puts both in combat; one who quits in combat is queued for his
 * penalty on his next join.
 */
public class LogPrevention implements Listener {

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            tag((Player) event.getEntity());
            tag((Player) event.getDamager());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        String name = event.getPlayer().getName().toLowerCase();
        if (DataBase.getCombatTimeLeft(name) > 0) {
            DataBase.queue.add(name);
        }
        DataBase.tags.remove(name);
    }

    private void tag(final Player player) {
        final String name = player.getName().toLowerCase();
        if (DataBase.getCombatTimeLeft(name) <= 0 && stats_config.arPvpTagMessageEnabled) {
            player.sendMessage(stats_config.arPvpTagMessageTag.replace("&", "§"));
        }
        DataBase.tags.put(name, System.currentTimeMillis());
        // Each hit checks once its own combat time has run out; only the check after the last hit
        // finds no time left.
        Bukkit.getScheduler().runTaskLater(stats_instance, new Runnable() {
            @Override
            public void run() {
                if (DataBase.tags.containsKey(name) && DataBase.getCombatTimeLeft(name) <= 0) {
                    DataBase.tags.remove(name);
                    if (stats_config.arPvpTagMessageEnabled) {
                        player.sendMessage(stats_config.arPvpTagMessageUnTag.replace("&", "§"));
                    }
                }
            }
        }, stats_config.arPvpCommandFreezeDuration * 20L);
    }
}
