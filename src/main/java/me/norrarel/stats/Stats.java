/*
 * Main plugin class that wires the stats and anti-relog features together on server start and
 * tears them down on stop. onEnable builds the config and the MySQL data source, loads data
 * synchronously and then asynchronously, hooks optional plugins, and registers the stats listener
 * and commands. The anti-relog queue is restored from DataBase before its executors and listeners
 * are registered. Other classes reach shared state through the static fields, and stats_instance
 * is set first so later steps can use it. onDisable closes the data source, saves and clears the
 * anti-relog storage, then cancels tasks and unregisters listeners.
 */
package me.norrarel.stats;

import com.earth2me.essentials.Essentials;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import me.norrarel.destroyrank.DestroyRank;
import me.norrarel.dsclans.DsClans;
import me.norrarel.stats.antirelog.Executor;
import me.norrarel.stats.antirelog.Listeners.DeathListener;
import me.norrarel.stats.antirelog.Listeners.FreezeCommand;
import me.norrarel.stats.antirelog.Listeners.LogPrevention;
import me.norrarel.stats.antirelog.Listeners.LoginListener;
import me.norrarel.stats.antirelog.Listeners.NPCListener;
import me.norrarel.stats.antirelog.Loggers.LogHandler;
import me.norrarel.stats.antirelog.Storage.DataBase;
import me.norrarel.stats.commands.CmdAdd;
import me.norrarel.stats.commands.CmdConvert;
import me.norrarel.stats.commands.CmdLike;
import me.norrarel.stats.commands.CmdLikegive;
import me.norrarel.stats.commands.CmdMyStat;
import me.norrarel.stats.commands.CmdRatingAdd;
import me.norrarel.stats.commands.CmdRatingSet;
import me.norrarel.stats.commands.CmdReload;
import me.norrarel.stats.commands.CmdStat;
import me.norrarel.stats.commands.CmdWipe;
import me.norrarel.stats.config.StatsConfig;
import me.norrarel.stats.datasource.DataSource;
import me.norrarel.stats.datasource.MySQLDataSource;
import me.norrarel.stats.hooks.HooksPlugins;
import me.norrarel.stats.listeners.StatsPlayerListener;
import me.norrarel.stats.playerstats.PlayerStat;

import net.luckperms.api.LuckPerms;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Stats extends JavaPlugin
{
    /** Static variables. */
    public static boolean wipeFlag = false;
    /**
     * Per-player stat objects keyed by string. The map is static, so it outlives a plugin disable
     * within the same JVM, which is why onEnable clears it.
     */
    public static HashMap<String, PlayerStat> stats_players = new HashMap<>();

    /**
     * Assigned at the start of onEnable and null until then.
     */
    public static Stats stats_instance;
    public static StatsConfig stats_config;
    public static DataSource stats_db;

    public HashMap<String, Long> give_list = new HashMap<>();

    public static boolean luckPermsHooked;
    public Essentials ess;
    public DestroyRank rank;
    public DsClans clan;
    public WorldGuardPlugin worldguard;
    public Random rnd;

    private static LuckPerms luckPerms;
    /**
     * Returns the LuckPerms API only while a plugin named LuckPerms is loaded, otherwise null. The
     * service provider is looked up on the first call and cached in luckPerms, so later calls skip
     * the services manager.
     */
    public static LuckPerms getLuckPerms() {
        if (Bukkit.getPluginManager().getPlugin("LuckPerms") != null) {
            if (luckPerms == null) {
                RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
                luckPerms = provider.getProvider();
            }
            return luckPerms;
        } else {
            return null;
        }
    }

    @Override
    public void onEnable()
    {
        /** Plugin startup logic. */
        stats_instance = this;
        // StatsConfig receives stats_instance, so the instance has to be assigned on the line
        // above first.
        stats_config = new StatsConfig(stats_instance);
        PluginManager pm = getServer().getPluginManager();

        /** Initialize values. */
        stats_db = new MySQLDataSource();
        rnd = new Random();
        stats_players.clear();

        /** Run post startup tasks. */
        stats_db.load();
        // Starts only after the synchronous load() has returned, so the asynchronous step runs
        // against an already loaded data source.
        runLoadRanksAsync();

        /** Retrieve initalisation values. */
        luckPermsHooked = HooksPlugins.hookLuckPerms();
        ess = HooksPlugins.hookEssentials();
        rank = HooksPlugins.hookRankPlugin();
        clan = HooksPlugins.hookDestroyClans();
        worldguard = HooksPlugins.hookWorldGuard();
        // Resets any wipe state left in the static field by an earlier enable in the same JVM.
        wipeFlag = false;

        /** Register events. */
        pm.registerEvents(new StatsPlayerListener(), this);

        /** Enable commands. */
        getCommand("like").setExecutor(new CmdLike());
        getCommand("likegive").setExecutor(new CmdLikegive());
        getCommand("mystat").setExecutor(new CmdMyStat());
        getCommand("stat").setExecutor(new CmdStat());

        getCommand("statreload").setExecutor(new CmdReload());
        getCommand("wipestats").setExecutor(new CmdWipe());
        getCommand("likeset").setExecutor(new CmdConvert());
        getCommand("likeadd").setExecutor(new CmdAdd());

        getCommand("rating-add").setExecutor(new CmdRatingAdd());
        getCommand("rating-set").setExecutor(new CmdRatingSet());

        // Forces the LogHandler singleton to be created now, which attaches its handler to the
        // server logger.
        LogHandler.getInstance();

        try {
            // Restores the anti-relog queue before its listeners are registered below. If a
            // ClassNotFoundException or IOException occurs, startup continues without the restored
            // queue.
            DataBase.loadQueue();
        } catch (ClassNotFoundException | IOException e) {
        }

        registerExecutors();
        registerListeners();

    }

    @Override
    public void onDisable()
    {
        /** Plugin shutdown logic. */
        if(stats_db != null)
        {
            // The data source is closed only if onEnable got far enough to create it.
            stats_db.close();
        }

        try {
            // Saving comes before the clearAll in shutdownSequence. Each step has its own try, so
            // a failed save does not skip the clear.
            DataBase.saveQueue();
        }catch (IOException e) {}
        try{
            shutdownSequence();
        }catch (IOException ex) {}


        // Cancels the scheduler tasks owned by this plugin and removes all of its event listeners,
        // so a later enable registers them fresh.
        getServer().getScheduler().cancelTasks(stats_instance);
        HandlerList.unregisterAll(this);
    }

    /**
     * Thin wrapper around the data source's asyncLoad. onEnable calls it right after the
     * synchronous load.
     */
    public void runLoadRanksAsync()
    {
        stats_db.asyncLoad();
    }

    public void registerExecutors(){
        // Each of the three command names gets its own Executor instance, so any state kept in
        // instance fields is not shared between ar, arl and antirelog.
        getCommand("ar").setExecutor(new Executor());
        getCommand("arl").setExecutor(new Executor());

        getCommand("antirelog").setExecutor(new Executor());
    }

    public void registerListeners(){
        // Registers the anti-relog listeners. onEnable calls it after the stats listener and all
        // commands have been set up.
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new DeathListener(), this);
        pm.registerEvents(new LoginListener(), this);
        pm.registerEvents(new LogPrevention(), this);
        pm.registerEvents(new FreezeCommand(), this);
        pm.registerEvents(new NPCListener(), this);
    }


    private void shutdownSequence () throws IOException{
        DataBase.clearAll();
    }
}
