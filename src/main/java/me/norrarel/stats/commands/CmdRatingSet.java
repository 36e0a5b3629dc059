/*
 * Admin command that sets a player's rating to an exact non-negative value under the
 * stats.stat.rating.set permission. The target must have a record in stats_players, while the
 * value is stored on the DsCore PlayerData for the same lower-cased name. Checks run in the usual
 * order, each failure sending its own stats_config message. The sender and any online target are
 * notified before the rating is overwritten.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.dscore.DsCore;
import me.norrarel.dscore.playerdata.PlayerData;
import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdRatingSet implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("stats.stat.rating.set")) {
            sender.sendMessage(stats_config.msgRatingSetPerms.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(stats_config.msgRatingSetUse.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        PlayerData data = DsCore.dscore_players.get(args[0].toLowerCase());
        PlayerStat player_stat = stats_players.get(args[0].toLowerCase());
        if (player_stat == null) {
            sender.sendMessage(stats_config.msgRatingSetTargetNone.replace("&", "§").replace("{PLAYER}", args[0]));
            return true;
        }
        int rating;
        try {
            rating = Integer.parseInt(args[1]);
        }catch (NumberFormatException e) {
            sender.sendMessage(stats_config.msgRatingSetFormat.replace("&", "§"));
            return true;
        }
        // Negative values are refused, so this command never sets the rating below zero.
        if (rating < 0) {
            sender.sendMessage(stats_config.msgRatingSetZero.replace("&" ,"§"));
            return true;
        }
        sender.sendMessage(stats_config.msgRatingSetSuccess.replace("&", "§").replace("{PLAYER}", args[0]).replace("{RATING}", String.valueOf(rating)).replace("{SENDER}", sender.getName()));
        if (Bukkit.getOfflinePlayer(args[0]).isOnline()) {
            Bukkit.getPlayer(args[0]).sendMessage(stats_config.msgRatingSetSendPlayer.replace("&", "§").replace("{PLAYER}", args[0]).replace("{RATING}", String.valueOf(rating)).replace("{SENDER}", sender.getName()));
        }
        // This overwrites the rating: 120 with argument 30 becomes 30.
        data.setRating(rating);
        return true;
    }
}
