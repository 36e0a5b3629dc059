// Stand-in (stubs/) for the Essentials plug-in: a plug-in with nothing in it.
package com.earth2me.essentials;

import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
}
