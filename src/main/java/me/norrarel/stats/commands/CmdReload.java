/*
 * Reloads messages and settings by building a new StatsConfig from the plugin instance and storing
 * it in the shared static stats_config, which every command reads on each call.
 */
package me.norrarel.stats.commands;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_instance;

import me.norrarel.stats.config.StatsConfig;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CmdReload implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("stats.stat.reload")) {
            // The success text comes from the new config, so edited messages show at once.
            stats_config = new StatsConfig(stats_instance);
            sender.sendMessage(stats_config.msgReloadSuccess.replace("&", "§").replace("{PLUGIN_NAME}", stats_instance.getName()));
        }else {
            // The refusal uses the config already loaded.
            sender.sendMessage(stats_config.msgReloadPerms.replace("&", "§").replace("{SENDER}", sender.getName()));
        }
        return true;
    }
}
