/*
 * Lets a player give one like to another player, at most once per target. Only in-game players
 * with stats.stat.like who first joined at least an hour ago may use it. Both the liker and the
 * target must have records in stats_players. The liker's record keeps a list of lower-cased names
 * already liked, which is checked before the target's count goes up by one and the name is
 * appended. Each rejection branch sends its own stats_config message.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_players;

import java.util.List;

import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdLike implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if (player.hasPermission("stats.stat.like")) {
                String nick = player.getName();
                // Time since first join is compared with 3,600,000 ms, which is one hour, so
                // someone who joined 59 minutes ago is refused.
                if (System.currentTimeMillis() - player.getFirstPlayed() < 3600000L) {
                    player.sendMessage(stats_config.msgLikeTime.replace("&", "§").replace("{SENDER}", player.getName()));
                    return true;
                }
                if (args.length > 0) {
                    String targetNick = args[0].toLowerCase();
                    // The sender's own record is required as well, so a player without stats
                    // cannot like anyone; a miss on either record gives the target-not-found
                    // message.
                    if (stats_players.containsKey(targetNick) && stats_players.containsKey(nick.toLowerCase())) {
                        // Names are compared case-insensitively, so liking yourself under another
                        // capitalisation is still refused.
                        if (!nick.equalsIgnoreCase(targetNick)) {
                            PlayerStat stat = stats_players.get(nick.toLowerCase());
                            PlayerStat targetStat = stats_players.get(targetNick);
                            List<String> list = stat.getLikeNicks();
                            // The list holds lower-cased names, matching targetNick, so each
                            // target can be liked once no matter how its name is typed.
                            if (!list.contains(targetNick)) {
                                int likecount = targetStat.getLikeCount() + 1;
                                targetStat.setLikeCount(likecount);
                                list.add(targetNick);
                                // The list is written back through the setter after the name is
                                // appended.
                                stat.setLikeNicks(list);
                                player.sendMessage(stats_config.msgLikeSuccess.replace("&", "§").replace("{SENDER}", player.getName()).replace("{PLAYER}", targetStat.getNickname()));
                                if (Bukkit.getOfflinePlayer(targetNick).isOnline()) {
                                    Bukkit.getPlayer(targetNick).sendMessage(stats_config.msgLikeGet.replace("&", "§").replace("{PLAYER}", targetStat.getNickname()).replace("{SENDER}", nick));
                                }
                            }else{
                                player.sendMessage(stats_config.msgLikeAlready.replace("&", "§").replace("{SENDER}", player.getName()).replace("{PLAYER}", targetStat.getNickname()));
                            }
                        }else {
                            player.sendMessage(stats_config.msgLikeMe.replace("&", "§").replace("{SENDER}", player.getName()));
                        }
                    }else {

                        player.sendMessage(stats_config.msgLikeTargetNone.replace("&", "§").replace("{SENDER}", player.getName()).replace("{PLAYER}", targetNick));
                    }

                }else {
                    player.sendMessage(stats_config.msgLikeTargetNull.replace("&", "§").replace("{SENDER}", player.getName()));
                }
            }else {
                player.sendMessage(stats_config.msgLikePerms.replace("&", "§").replace("{SENDER}", player.getName()));
            }
        }
        else {
            sender.sendMessage("Эту команду нельзя выполнить из консоли!");
        }
        return true;
    }
}
