// Stand-in (stubs/) for the maker's rank plug-in (MajestyRank): a plug-in with nothing in it.
package me.norrarel.destroyrank;

import org.bukkit.plugin.java.JavaPlugin;

public class DestroyRank extends JavaPlugin {
}
