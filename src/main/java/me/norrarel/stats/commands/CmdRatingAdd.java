/*
 * Admin command that raises a player's rating by a non-negative amount. Existence is checked
 * against this plugin's stats_players, but the rating itself is read and written on the DsCore
 * PlayerData taken from DsCore.dscore_players under the same lower-cased name. Validation order
 * and messaging match the like commands: permission, two arguments, known target, integer, not
 * negative. The sender and, if online, the target are notified before the update.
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

public class CmdRatingAdd implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("stats.stat.rating.add")) {
            sender.sendMessage(stats_config.msgRatingAddPerms.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(stats_config.msgRatingAddUse.replace("&", "§").replace("{SENDER}", sender.getName()));
            return true;
        }
        // Both maps are keyed by the lower-cased name, so one argument reaches both records.
        PlayerData data = DsCore.dscore_players.get(args[0].toLowerCase());
        PlayerStat player_stat = stats_players.get(args[0].toLowerCase());
        if (player_stat == null) {
            sender.sendMessage(stats_config.msgRatingAddTargetNone.replace("&", "§").replace("{PLAYER}", args[0]));
            return true;
        }
        int rating;
        try {
            rating = Integer.parseInt(args[1]);
        }catch (NumberFormatException e) {
            sender.sendMessage(stats_config.msgRatingAddFormat.replace("&", "§"));
            return true;
        }
        // Zero passes and leaves the rating unchanged.
        if (rating < 0) {
            sender.sendMessage(stats_config.msgRatingAddZero.replace("&" ,"§"));
            return true;
        }
        sender.sendMessage(stats_config.msgRatingAddSuccess.replace("&", "§").replace("{PLAYER}", args[0]).replace("{RATING}", String.valueOf(rating)).replace("{SENDER}", sender.getName()));
        if (Bukkit.getOfflinePlayer(args[0]).isOnline()) {
            Bukkit.getPlayer(args[0]).sendMessage(stats_config.msgRatingAddSendPlayer.replace("&", "§").replace("{PLAYER}", args[0]).replace("{RATING}", String.valueOf(rating)).replace("{SENDER}", sender.getName()));
        }
        // This adds to the current rating: 120 plus 30 gives 150.
        data.setRating(data.getRating() + rating);
        return true;
    }
}
