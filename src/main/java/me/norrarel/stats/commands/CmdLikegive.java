/*
 * Lets a player hand out a random number of likes, to a named player or to themselves when no name
 * is given, with a per-sender cooldown. The sender's lower-cased name maps in
 * stats_instance.give_list to the time of their last successful give. A call within
 * stats_config.likegiveInterval of that time is refused with the remaining time. Otherwise an
 * amount between likegiveMin and likegiveMax is added to the target's count, both players are
 * told, and the timestamp is refreshed.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_instance;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.destroycore.libs.DateUtil;
import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdLikegive implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("stats.stat.like.give")) {
                String target_name;
                if (args.length > 0) {
                    target_name = args[0];
                } else {
                    target_name = sender.getName();
                }
                // Both target and sender need records; a sender without one gets the
                // target-not-found message.
                if (stats_players.containsKey(target_name.toLowerCase()) && stats_players.containsKey(sender.getName().toLowerCase())) {
                    // No entry means the sender has never given, so no cooldown applies.
                    if (stats_instance.give_list.containsKey(sender.getName().toLowerCase())) {
                        long player_time = stats_instance.give_list.get(sender.getName().toLowerCase());
                        long timeout = System.currentTimeMillis() - player_time;
                        if (timeout < stats_config.likegiveInterval) {
                            long remain_time = stats_config.likegiveInterval - timeout;
                            // The remaining milliseconds become whole seconds for DateUtil; for
                            // example, 90,500 ms left gives 90.
                            player.sendMessage(stats_config.msgLikeGiveTimeout.replace("&", "§").replace("{SENDER}", player.getName()).replace("{TIME}", DateUtil.getTimeToString((int) remain_time / 1000, true, 2)));
                            return true;
                        }
                    }

                    PlayerStat targetStat = stats_players.get(target_name.toLowerCase());
                    // The bound is the size of the inclusive range, shifted up by the minimum:
                    // with min 1 and max 5 the bound is 5, so a draw of 0 to 4 yields 1 to 5.
                    int likes = stats_instance.rnd.nextInt(stats_config.likegiveMax - stats_config.likegiveMin + 1) + stats_config.likegiveMin;
                    int likecount = targetStat.getLikeCount() + likes;
                    sender.sendMessage(stats_config.msgLikeGiveSuccess.replace("&", "§").replace("{LIKE}", String.valueOf(likes)).replace("{PLAYER}", target_name).replace("{SENDER}", player.getName()));
                    targetStat.setLikeCount(likecount);
                    if (Bukkit.getOfflinePlayer(target_name).isOnline()) {
                        Bukkit.getPlayer(target_name).sendMessage(stats_config.msgLikeGiveGet.replace("&", "§").replace("{PLAYER}", target_name).replace("{LIKE}", String.valueOf(likes)));
                    }
                    // The stamp is set only after a successful give, so refused attempts do not
                    // restart the cooldown.
                    stats_instance.give_list.put(sender.getName().toLowerCase(), System.currentTimeMillis());
                    return true;
                }else {
                    player.sendMessage(stats_config.msgLikeGiveTargetNone.replace("&", "§").replace("{PLAYER}", target_name));
                }
            }else {
                player.sendMessage(stats_config.msgLikeGivePerms.replace("&", "§").replace("{SENDER}", player.getName()));
            }
        }
        else {
            sender.sendMessage("Эту команду нельзя выполнить из консоли!");
        }
        return true;
    }
}
