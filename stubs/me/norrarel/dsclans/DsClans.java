// Stand-in (stubs/) for the maker's clans plug-in (MajestyClans): only the names of its two
// tables, set when it is enabled.
package me.norrarel.dsclans;

import org.bukkit.plugin.java.JavaPlugin;

public class DsClans extends JavaPlugin {
    public static class Config {
        public String dataSourceTableClans = "dsclans_clans";
        public String dataSourceTableMembers = "dsclans_members";
    }

    public static Config dsclans_config;

    @Override
    public void onEnable() {
        dsclans_config = new Config();
    }
}
