/*
 * Shows another player's stats to an in-game player with stats.stat.other. The named player must
 * have a record in stats_players under the lower-cased name, and the name is then passed to
 * Utils.getStatInfo as typed. A missing argument, an unknown name, a missing permission and a
 * console sender each get their own reply.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.stats.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdStat implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if (player.hasPermission("stats.stat.other")) {
                if (args.length > 0) {
                    String nick = args[0];
                    if (stats_players.containsKey(nick.toLowerCase())) {
                        // The name keeps the sender's capitalisation; only the map check
                        // lower-cases it.
                        Utils.getStatInfo(player, nick);
                    }else {
                        player.sendMessage(stats_config.msgStatTargetNone.replace("&","§").replace("{PLAYER}",nick).replace("{SENDER}", player.getName()));
                    }
                }else {
                    player.sendMessage(stats_config.msgStatTargetNull.replace("&","§").replace("{SENDER}", player.getName()));
                }
            }else {
                player.sendMessage(stats_config.msgStatOtherPerms.replace("&","§").replace("{SENDER}", player.getName()));
            }
        }
        else {
            sender.sendMessage("Эту команду нельзя выполнить из консоли!");
        }
        return true;
    }
}
