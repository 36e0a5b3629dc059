// Stand-in (stubs/) for the Bukkit API: the server, implemented by standin.StandInServer.
package org.bukkit;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    Command getPluginCommand(String name);

    /** The online player of that name, whatever its case, or null. */
    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);
}
