/*
 * Looks up optional server plugins by name through the server's plugin manager and hands back each
 * one cast to its API class, or null when it is missing, disabled or not castable. Each hook logs
 * a console success line and is independent of the others, with no shared state. The hook for
 * LuckPerms only reports whether that plugin is present and enabled.
 */
package me.norrarel.stats.hooks;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import me.norrarel.destroyrank.DestroyRank;
import me.norrarel.dsclans.DsClans;
import me.norrarel.stats.Stats;
import me.norrarel.stats.utils.ConsoleLogger;

import org.bukkit.plugin.Plugin;

public class HooksPlugins {
    
    /**
     * Only checks presence, since no LuckPerms instance is returned.
     */
    public static boolean hookLuckPerms() {
        final String s = "LuckPerms";
        final Plugin plg = Stats.stats_instance.getServer().getPluginManager().getPlugin(s);
        if(plg != null && plg.isEnabled()) {
            msgSuccess(s);
            return true;
        }
        return false;
    }
    
    public static Essentials hookEssentials() {
        final String s = "Essentials";
        final Plugin plg = Stats.stats_instance.getServer().getPluginManager().getPlugin(s);
        if(plg != null && plg.isEnabled()) {
            try {
                // The success line is logged before the cast, so a failing cast logs both success
                // and the error.
                msgSuccess(s);
                return (Essentials)plg;
            } catch(NullPointerException | ClassCastException | NoClassDefFoundError ex) {
                ConsoleLogger.logSevere(ex.getMessage());
                return null;
            }
        }
        return null;
    }
    
    public static DestroyRank hookRankPlugin() {
        // Looked up under the name MajestyRank but cast to DestroyRank.
        final String s = "MajestyRank";
        final Plugin plg = Stats.stats_instance.getServer().getPluginManager().getPlugin(s);
        if(plg != null && plg.isEnabled()) {
            try {
                msgSuccess(s);
                return (DestroyRank)plg;
            } catch(NullPointerException | ClassCastException | NoClassDefFoundError ex) {
                ConsoleLogger.logSevere(ex.getMessage());
                return null;
            }
        }
        return null;
    }    
    
    public static DsClans hookDestroyClans() {
        // Looked up under the name MajestyClans but cast to DsClans.
        final String s = "MajestyClans";
        final Plugin plg = Stats.stats_instance.getServer().getPluginManager().getPlugin(s);
        if(plg != null && plg.isEnabled()) {
            try {
                msgSuccess(s);
                return (DsClans)plg;
            } catch(NullPointerException | ClassCastException | NoClassDefFoundError ex) {
                ConsoleLogger.logSevere(ex.getMessage());
                return null;
            }
        }
        return null;
    }    
    
    public static WorldGuardPlugin hookWorldGuard() {
        final String s = "WorldGuard";
        final Plugin plg = Stats.stats_instance.getServer().getPluginManager().getPlugin(s);
        if(plg != null && plg.isEnabled()) {
            try {
                msgSuccess(s);
                return (WorldGuardPlugin)plg;
            } catch(NullPointerException | ClassCastException | NoClassDefFoundError ex) {
                ConsoleLogger.logSevere(ex.getMessage());
                return null;
            }
        }
        
        return null;
    }

    /**
     * Builds the console line around the plugin name in guillemets.
     */
    private static void msgSuccess(String s){
        ConsoleLogger.logInfo("Плагин «".concat(s).concat("» успешно подключен."));
    }
    
}
