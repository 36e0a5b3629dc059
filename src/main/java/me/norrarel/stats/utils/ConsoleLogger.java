/*
 * Sends plugin messages to the shared "Minecraft" logger at info, warning or severe level, each
 * passed through one formatter that prefixes the plugin name and removes chat color codes.
 */
package me.norrarel.stats.utils;

import java.util.logging.Logger;

import me.norrarel.stats.Stats;

import org.bukkit.ChatColor;

public class ConsoleLogger {
  private static final Logger log = Logger.getLogger("Minecraft");
  
  public static void logInfo(String msg) {
    log.info(formatMessage(msg));
  }
  
  public static void logSevere(String msg) {
    log.severe(formatMessage(msg));
  }
  
  public static void logWarn(String msg) {
    log.warning(formatMessage(msg));
  }
  
  /**
   * Reads the plugin name from Stats.stats_instance on every call, so that instance must be set
   * before any logging happens.
   */
  private static String formatMessage(String msg) {
    return "[" + Stats.stats_instance.getName() + "] " + ChatColor.stripColor(msg);
  }
}
