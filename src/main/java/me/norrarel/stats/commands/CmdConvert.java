/*
 * Handles an admin command that overwrites a player's like count with a given non-negative value,
 * guarded by the stats.stat.likeset permission. It runs the same ordered checks as the add
 * command: permission, two arguments, known target, integer, not negative. Each failure gets its
 * own stats_config message and an early return. On success the sender is told first, the target
 * too if online, and only then is the stored count replaced.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdConvert implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("stats.stat.likeset")) {
            sender.sendMessage(stats_config.msgConvertPerms.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(stats_config.msgConvertUse.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        // The target must already have a record in stats_players under its lower-cased name.
        PlayerStat player_stat = stats_players.get(args[0].toLowerCase());
        if (player_stat == null) {
            sender.sendMessage(stats_config.msgConvertTargetNone.replace("&", "§").replace("{PLAYER}", args[0]));
            return true;
        }
        int likes;
        try {
            // Non-numeric or out-of-int-range text such as 'ten' or '99999999999' makes parseInt
            // throw and lands in the catch.
            likes = Integer.parseInt(args[1]);
        }catch (NumberFormatException e) {
            sender.sendMessage(stats_config.msgConvertFormat.replace("&", "§"));
            return true;
        }
        if (likes < 0) {
            sender.sendMessage(stats_config.msgConvertZero.replace("&" ,"§"));
            return true;
        }
        sender.sendMessage(stats_config.msgConvertSuccess.replace("&", "§").replace("{PLAYER}", args[0]).replace("{LIKE}", String.valueOf(likes)).replace("{SENDER}", sender.getName()));
        if (Bukkit.getOfflinePlayer(args[0]).isOnline()) {
            Bukkit.getPlayer(args[0]).sendMessage(stats_config.msgConvertSendPlayer.replace("&", "§").replace("{PLAYER}", args[0]).replace("{LIKE}", String.valueOf(likes)).replace("{SENDER}", sender.getName()));
        }
        // This replaces the old count outright: a count of 40 with argument 5 becomes 5, and an
        // argument of 0 resets it.
        player_stat.setLikeCount(likes);
        return true;
    }
}
