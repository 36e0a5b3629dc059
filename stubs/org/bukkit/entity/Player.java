// Stand-in (stubs/) for the Bukkit API: a player, implemented by the stand-in server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
    PlayerInventory getInventory();

    void setLevel(int level);

    void setExp(float exp);
}
