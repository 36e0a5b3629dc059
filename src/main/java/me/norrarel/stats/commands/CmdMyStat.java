/*
 * Shows the sender their own stats. An in-game player with stats.stat.own gets Utils.getStatInfo
 * with themselves as viewer and their own name as target, while other senders get a refusal
 * message.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;

import me.norrarel.stats.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdMyStat implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if (player.hasPermission("stats.stat.own")) {
                // Unlike the other-player command, no stats_players check is made here first.
                Utils.getStatInfo(player, player.getName());
            }else {
                player.sendMessage(stats_config.msgStatMyPerm.replace("&","§").replace("{SENDER}", player.getName()));
            }
        }
        else {
            sender.sendMessage("Эту команду нельзя выполнить из консоли!");
        }
        return true;
    }
}
