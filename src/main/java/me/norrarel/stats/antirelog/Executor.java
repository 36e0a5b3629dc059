/*
 * Answers /antirelog for players: it checks in turn that the sender is a player, that he has the
 * stats.antirelog permission and what the first argument is. For "time" it reports the combat time
 * left, read from DataBase, as whole seconds, or says he is not in combat. Every reply comes from
 * stats_config with & turned into the § colour code.
 */
package me.norrarel.stats.antirelog;

import static me.norrarel.stats.Stats.stats_config;

import me.norrarel.stats.antirelog.Storage.DataBase;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /antirelog time tells a player how many seconds of combat he has left.
 */
public class Executor implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(stats_config.antirelogOnlyPlayer.replace("&", "§"));
        } else if (!sender.hasPermission("stats.antirelog")) {
            sender.sendMessage(stats_config.antirelogPerms.replace("&", "§"));
        } else if (args.length == 0) {
            sender.sendMessage(stats_config.antirelogUsage.replace("&", "§"));
        } else if (args[0].equalsIgnoreCase("time")) {
            long left = DataBase.getCombatTimeLeft(sender.getName());
            // left is in milliseconds, so 6001 ms shows as 7 and 1 ms shows as 1.
            if (left > 0) {
                // Rounded up, so a player hit just now sees the whole Freeze-Duration.
                sender.sendMessage(stats_config.antirelogTimeInCombat.replace("&", "§").replace("{SENDER}", sender.getName()).replace("{TIME}", String.valueOf((left + 999) / 1000)));
            } else {
                sender.sendMessage(stats_config.antirelogNotACmbt.replace("&", "§"));
            }
        } else {
            sender.sendMessage(stats_config.antirelogArgs.replace("&", "§"));
        }
        // Returning true in every branch keeps Bukkit from also sending the command's usage text,
        // since each branch has already answered.
        return true;
    }
}
