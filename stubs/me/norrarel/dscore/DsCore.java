// Stand-in (stubs/) for the maker's DsCore plug-in: keeps every player's id, nickname and rating
// in its own table, dscore_config.dataSourceTable, and in dscore_players (lower-cased nickname to
// PlayerData). The connection comes from its own config.yml, with the defaults of Stats' one.
package me.norrarel.dscore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import me.norrarel.dscore.playerdata.PlayerData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DsCore extends JavaPlugin implements Listener {
    public static class Config {
        public String dataSourceTable = "dscore_players";
    }

    public static Config dscore_config;
    public static HashMap<String, PlayerData> dscore_players = new HashMap<>();
    public static Connection connection;

    @Override
    public void onEnable() {
        dscore_config = new Config();
        dscore_players.clear();
        FileConfiguration config = getConfig();
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("data-source.host", "localhost")
                    + ":" + config.getString("data-source.port", "3306") + "/" + config.getString("data-source.database", "stats"),
                    config.getString("data-source.username", "stats"), config.getString("data-source.password", "stats"));
            try (Statement st = connection.createStatement()) {
                st.execute("CREATE TABLE IF NOT EXISTS " + dscore_config.dataSourceTable + " (id INT AUTO_INCREMENT PRIMARY KEY,"
                        + " nickname VARCHAR(16) NOT NULL UNIQUE, rating INT NOT NULL DEFAULT 0)");
                ResultSet rs = st.executeQuery("SELECT id, nickname, rating FROM " + dscore_config.dataSourceTable);
                while (rs.next()) {
                    dscore_players.put(rs.getString(2).toLowerCase(), new PlayerData(rs.getInt(1), rs.getInt(3)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Before the other plug-ins' handlers, a player it does not know gets a row and an entry. */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) throws SQLException {
        String name = event.getPlayer().getName();
        if (!dscore_players.containsKey(name.toLowerCase())) {
            try (PreparedStatement st = connection.prepareStatement("INSERT INTO " + dscore_config.dataSourceTable
                    + " (nickname) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
                st.setString(1, name);
                st.executeUpdate();
                ResultSet keys = st.getGeneratedKeys();
                keys.next();
                dscore_players.put(name.toLowerCase(), new PlayerData(keys.getInt(1), 0));
            }
        }
    }
}
