/*
 * Handles an admin command that adds a non-negative number of likes to a player's stored like
 * count. Checks run in a fixed order: permission, argument count, known target, numeric amount,
 * then sign. Each failed check replies with its own config message and stops early. Only when all
 * checks pass are the sender and, if online, the target notified and the count raised. Player
 * records come from the shared stats_players map keyed by lower-cased name, and message templates
 * come from stats_config with & turned into the § colour code.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdAdd implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("stats.stat.likeadd")) {
            sender.sendMessage(stats_config.msgAddPerms.replace("&", "§").replace("{SENDER}", sender.getName()));
            // Every path returns true, so Bukkit never prints the plugin.yml usage text; bad input
            // is answered with msgAddUse and the other config messages instead.
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(stats_config.msgAddUse.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        // The lookup lower-cases the name, so 'Steve' and 'steve' reach the same record.
        PlayerStat player_stat = stats_players.get(args[0].toLowerCase());
        if (player_stat == null) {
            sender.sendMessage(stats_config.msgAddTargetNone.replace("&", "§").replace("{PLAYER}", args[0]));
            return true;
        }
        int likes;
        try {
            likes = Integer.parseInt(args[1]);
        }catch (NumberFormatException e) {
            sender.sendMessage(stats_config.msgAddFormat.replace("&", "§"));
            return true;
        }
        // Zero passes this check and leaves the count unchanged.
        if (likes < 0) {
            sender.sendMessage(stats_config.msgAddZero.replace("&" ,"§"));
            return true;
        }
        sender.sendMessage(stats_config.msgAddSuccess.replace("&", "§").replace("{PLAYER}", args[0]).replace("{LIKE}", String.valueOf(likes)).replace("{SENDER}", sender.getName()));
        if (Bukkit.getOfflinePlayer(args[0]).isOnline()) {
            Bukkit.getPlayer(args[0]).sendMessage(stats_config.msgAddSendPlayer.replace("&", "§").replace("{PLAYER}", args[0]).replace("{LIKE}", String.valueOf(likes)).replace("{SENDER}", sender.getName()));
        }
        // This adds rather than replaces: a count of 10 with argument 5 becomes 15.
        player_stat.setLikeCount(player_stat.getLikeCount() + likes);
        return true;
    }
}
