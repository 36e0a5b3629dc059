// Stand-in (stubs/) for the WorldGuard plug-in: a plug-in with nothing in it.
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
}
