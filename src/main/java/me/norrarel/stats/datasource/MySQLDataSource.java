/*
 * Stores each player's like count and the comma-joined list of nicknames that liked them in a
 * MySQL table whose name comes from the stats config. The constructor connects and then creates
 * the table if it is missing. Every query method first calls checkConnection, then builds its SQL
 * with the configured table name and logs any SQLException instead of throwing it. load fills
 * Stats.stats_players once on the calling thread, while asyncLoad repeats the same joined query
 * off the main thread every 1200 ticks and swaps in a freshly built map.
 */
package me.norrarel.stats.datasource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import me.norrarel.dscore.DsCore;
import me.norrarel.stats.Stats;
import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;

public class MySQLDataSource implements DataSource {

    private Connection connection;
    private final String url = "jdbc:mysql://".concat(Stats.stats_config.datasrcHost) //NON-NLS
            .concat(":").concat(Stats.stats_config.datasrcPort).concat("/") //NON-NLS
            .concat(Stats.stats_config.datasrcDatabase); //NON-NLS
    
    /**
     * connect must run first, because initialize calls checkConnection, which throws while the
     * field is still null; if connecting fails, the table creation is only logged as an error.
     */
    public MySQLDataSource() {
        connect();
        initialize();
    }
    
    /**
     * On failure the field keeps its previous value (null on the first call), and only a fixed
     * message is logged without the exception. autoReconnect and the utf8 settings are MySQL
     * driver properties, the latter so non-Latin nicknames are stored intact.
     */
    private void connect() {
        try {
            Properties info = new Properties();
            info.put("autoReconnect", "true"); //NON-NLS
            info.put("user", Stats.stats_config.datasrcUser); //NON-NLS
            info.put("password", Stats.stats_config.datasrcPass); //NON-NLS
            info.put("useUnicode", "true"); //NON-NLS
            info.put("characterEncoding", "utf8"); //NON-NLS
            connection = DriverManager.getConnection(url, info);
        } catch (SQLException e) {
            Stats.stats_instance.getLogger().severe("[SQL] Не удалось соединиться с базой данных!");
        }
    }
    
    /**
     * Connections whose class is in the org.sqlite package are not checked. Any other connection
     * gets up to 3 seconds to answer isValid(). If it does not, connect() replaces the field. The
     * new connection is not checked again here. With no connection at all, the query fails as an
     * SQL error.
     */
    private void checkConnection() throws SQLException {
        if (connection == null)
            throw new SQLException("[SQL] Нет соединения с базой данных!");
        if(!connection.getClass().getName().startsWith("org.sqlite")) { //NON-NLS
            if (!connection.isValid(3)) {
                Stats.stats_instance.getLogger().log(Level.SEVERE,
                        "[SQL] Потеряно соединение с БД! Будет предпринята попытка повторного подключения.");
                connect();
            }
        }
    }
    
    /**
     * player_id is UNIQUE, so each player has at most one row, and likenicks is NOT NULL, which is
     * why createPlayer and setLikeNicks write "" rather than null for no likers.
     */
    private void initialize() {
        PreparedStatement pst = null;
        try {
            checkConnection();
            pst = connection.prepareStatement("CREATE TABLE IF NOT EXISTS " + Stats.stats_config.datasrcTableName + //NON-NLS
                    " (id INTEGER AUTO_INCREMENT, player_id INT(11) NOT NULL UNIQUE," +
                    " likecount INT(11) NOT NULL DEFAULT '0', likenicks TEXT NOT NULL," +
                    " CONSTRAINT table_const_prim PRIMARY KEY (id, player_id));");
            pst.execute();
        } catch (SQLException ex) {
            Stats.stats_instance.getLogger().log(Level.SEVERE,"Не удалось соединиться с базой данных: ", ex); //NON-NLS
        } finally {
            close(pst);
        }
    }

    /**
     * Null-safe and swallows close errors, so it can sit in a finally block even when
     * prepareStatement threw before pst was assigned.
     */
    public void close(PreparedStatement pst) {
        try {
            if (pst != null)
                pst.close();
        } catch (SQLException ex) {
            Stats.stats_instance.getLogger().severe("[SQL] Ошибка закрытия PreparedStatement!");
        }
    }
    
    /**
     * Same null-safe pattern as the PreparedStatement overload, for result sets.
     */
    public void close(ResultSet rs) {
        try {
            if (rs != null)
                rs.close();
        } catch (SQLException ex) {
            Stats.stats_instance.getLogger().severe("[SQL] Ошибка закрытия ResultSet!");
        }
    }
    
    @Override
    public void close() {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            Stats.stats_instance.getLogger().severe("[SQL] Ошибка закрытия базы данных!");
        }
    }

    @Override
    public boolean isExist(int player_id) {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            checkConnection();
            pst = connection.prepareStatement("SELECT * FROM " + Stats.stats_config.datasrcTableName + " WHERE player_id = ?;");
            pst.setInt(1, player_id);
            rs = pst.executeQuery();
            return rs.next();
        } catch (SQLException ex) {
            Stats.stats_instance.getLogger().log(Level.SEVERE,"Ошибка: ", ex); //NON-NLS
            return false;
        } finally {
            close(rs);
            close(pst);
        }
    }

    @Override
    public void createPlayer(int player_id, String nickname) {
        PreparedStatement pst = null;
        try {
            checkConnection();
            pst = connection.prepareStatement("INSERT INTO " + Stats.stats_config.datasrcTableName +
                    " (player_id, likecount, likenicks) VALUES (?, ?, ?);");
            pst.setInt(1, player_id);
            pst.setInt(2, 0);
            pst.setString(3, "");
            pst.executeUpdate();
        } catch (SQLException e) {
            Stats.stats_instance.getLogger().log(Level.SEVERE,
                    "Ошибка создания записи для игрока " + nickname + ": ", e); //NON-NLS
        } finally {
            close(pst);
        }
    }
    
    @Override
    public void load() {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            checkConnection();
            pst = connection.prepareStatement("SELECT " + Stats.stats_config.datasrcTableName + //NON-NLS
                    ".player_id, " + Stats.stats_config.datasrcTableName + ".likecount, " +
                    Stats.stats_config.datasrcTableName + ".likenicks, " +
                    DsCore.dscore_config.dataSourceTable + ".id, " +
                    DsCore.dscore_config.dataSourceTable + ".nickname FROM " + 
                    Stats.stats_config.datasrcTableName + " INNER JOIN " +
                    DsCore.dscore_config.dataSourceTable + " ON " + DsCore.dscore_config.dataSourceTable +
                    ".id=" + Stats.stats_config.datasrcTableName + ".player_id");
            rs = pst.executeQuery();
            while (rs.next()) {
                List<String> likenicks = new ArrayList<>();
                String nickname = rs.getString("nickname"); //NON-NLS
                String list = rs.getString("likenicks"); //NON-NLS
                // A null or empty column gives an empty list; "a,b" splits into [a, b].
                if(!(list==null || list.isEmpty())) {
                    likenicks.addAll(Arrays.asList(list.split(",")));
                }
                PlayerStat playerstat = new PlayerStat(rs.getInt("player_id"),
                        nickname, rs.getInt("likecount"), likenicks);
                // Entries are added to the existing map without clearing it, keyed by lowercased
                // nickname, so "Steve" and "steve" share a key and the later row wins.
                Stats.stats_players.put(nickname.toLowerCase(), playerstat);
            }
        } catch (SQLException e) {
            Stats.stats_instance.getLogger().log(Level.SEVERE,
                    "Не удалось соединиться с базой данных: ", e); //NON-NLS
        } finally {
            close(rs);
            close(pst);
        }
    }

    @Override
    public void asyncLoad() {
        // Delay and period are 1200 server ticks, about one minute at 20 ticks per second, so the
        // first refresh comes only after that delay; data needed at startup must come from load.
        Bukkit.getScheduler().runTaskTimerAsynchronously(Stats.stats_instance, new Runnable() {
            @Override
            public void run() {
                PreparedStatement pst = null;
                ResultSet rs = null;
                // Rows are collected into a local map so the shared field is replaced by one
                // assignment rather than filled while other code reads it; on an SQL error the old
                // map stays in place.
                HashMap<String, PlayerStat> tmp_stats = new HashMap<>();
                try {
                    checkConnection();
                    pst = connection.prepareStatement("SELECT " + Stats.stats_config.datasrcTableName + //NON-NLS
                            ".player_id, " + Stats.stats_config.datasrcTableName + ".likecount, " +
                            Stats.stats_config.datasrcTableName + ".likenicks, " +
                            DsCore.dscore_config.dataSourceTable + ".id, " +
                            DsCore.dscore_config.dataSourceTable + ".nickname FROM " + 
                            Stats.stats_config.datasrcTableName + " INNER JOIN " +
                            DsCore.dscore_config.dataSourceTable + " ON " + DsCore.dscore_config.dataSourceTable +
                            ".id=" + Stats.stats_config.datasrcTableName + ".player_id");
                    rs = pst.executeQuery();
                    while (rs.next()) {
                        List<String> likenicks = new ArrayList<>();
                        String nickname = rs.getString("nickname"); //NON-NLS
                        String list = rs.getString("likenicks"); //NON-NLS
                        if(!(list==null || list.isEmpty())) {
                            likenicks.addAll(Arrays.asList(list.split(",")));
                        }
                        PlayerStat playerstat = new PlayerStat(rs.getInt("player_id"),
                                nickname, rs.getInt("likecount"), likenicks);
                        tmp_stats.put(nickname.toLowerCase(), playerstat);
                    }
                Stats.stats_players = new HashMap<String, PlayerStat>(tmp_stats);
                } catch (SQLException e) {
                    Stats.stats_instance.getLogger().log(Level.SEVERE,
                        "Не удалось соединиться с базой данных: ", e); //NON-NLS
                } finally {
                    close(pst);
                    close(rs);
                }
            }
        }, 1200L, 1200L);
    }

    @Override
    public void setLikeCount(int player_id, int likecount) {
        PreparedStatement pst = null;
        try {
            checkConnection();
            pst = connection.prepareStatement("UPDATE " + Stats.stats_config.datasrcTableName + " SET likecount = ? WHERE player_id = ?;");
            pst.setInt(1, likecount);
            pst.setInt(2, player_id);
            pst.executeUpdate();
        } catch (SQLException e) {
            Stats.stats_instance.getLogger().log(Level.SEVERE,"Ошибка: ", e); //NON-NLS
        } finally {
            close(pst);
        }
    }

    @Override
    public void setLikeNicks(int player_id, List<String> likenicks) {
        StringBuilder sb = new StringBuilder();
        // For [a, b] the loop builds "a,b," and deleteCharAt drops the trailing comma to give
        // "a,b"; null or empty lists write "". A nickname containing a comma comes back from load
        // as two entries.
        if(!(likenicks == null || likenicks.isEmpty())) {
            for(String s : likenicks) {
                    sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length()-1);
        }
        String liken = sb.toString();
        
        PreparedStatement pst = null;
        try {
            checkConnection();
            pst = connection.prepareStatement("UPDATE " + Stats.stats_config.datasrcTableName + " SET likenicks = ? WHERE player_id = ?;");
            pst.setString(1, liken);
            pst.setInt(2, player_id);
            pst.executeUpdate();
        } catch (SQLException e) {
            Stats.stats_instance.getLogger().log(Level.SEVERE,"Ошибка: ", e); //NON-NLS
        } finally {
            close(pst);
        }
    }
}
