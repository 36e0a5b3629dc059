/*
 * Base for the plugin tests. Before each test it drops the two MySQL tables. start writes
 * players.yml into a new JUnit temporary folder and boots StandInServer with the listed plug-ins,
 * and run and sent feed it console lines and return what it printed. out keeps every printed line
 * across restarts, so a test can still search all of them at its end.
 */
package me.norrarel.stats;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with the README's plug-ins in a new folder, on emptied tables, and
 * drives it with console lines.
 */
abstract class ServerTest {
    /**
     * Each entry pairs a plug-in name with its main class; Stats is listed last.
     */
    static final String[] PLUGINS = {"DsCore=me.norrarel.dscore.DsCore", "MajestyClans=me.norrarel.dsclans.DsClans",
            "MajestyRank=me.norrarel.destroyrank.DestroyRank", "Essentials=com.earth2me.essentials.Essentials",
            "WorldGuard=com.sk89q.worldguard.bukkit.WorldGuardPlugin", "LuckPerms=standin.LuckPermsPlugin",
            "Stats=me.norrarel.stats.Stats"};

    @TempDir
    File folder;
    /**
     * CopyOnWriteArrayList lets a test stream over the lines while more are being added.
     */
    final List<String> out = new CopyOnWriteArrayList<>();
    StandInServer server;

    /**
     * The same host, database and credentials that DsCore falls back to by default.
     */
    static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/stats", "stats", "stats");
    }

    /**
     * Dropping both tables means no ids, likes or ratings carry over from an earlier test;
     * enabling the plug-ins creates them again.
     */
    @BeforeEach
    void dropTables() throws SQLException {
        try (Connection connection = connect(); Statement st = connection.createStatement()) {
            st.execute("DROP TABLE IF EXISTS stats_users, dscore_players");
        }
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Starts the server; the players named first played two hours ago. */
    void start(String... oldPlayers) throws IOException {
        StringBuilder yml = new StringBuilder();
        // 7200000 ms is two hours.
        long then = System.currentTimeMillis() - 7200000L;
        for (String name : oldPlayers) {
            yml.append(name).append(": {first-played: ").append(then).append(", last-played: ").append(then)
                    .append(", op: false, level: 0, items: [], armour: [null, null, null, null]}\n");
        }
        // With no names the file is written empty.
        Files.writeString(new File(folder, "players.yml").toPath(), yml);
        restart();
    }

    /**
     * The new server reuses the same folder, so the config, players.yml and saved data carry over,
     * and it prints into the same out.
     */
    void restart() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new StandInServer(folder, out::add);
        server.start(PLUGINS);
    }

    /** Everything the server printed for the line. */
    List<String> run(String line) {
        // Only the lines added after this index belong to this command.
        int from = out.size();
        server.console(line);
        // A copy, so lines printed later do not change the result.
        return List.copyOf(out.subList(from, out.size()));
    }

    /** What the line sent to the player. */
    List<String> sent(String name, String line) {
        // The prefix is the name plus five characters, "to " and ": ", so for Alice the text
        // starts at index 10.
        return run(line).stream().filter(s -> s.startsWith("to " + name + ": "))
                .map(s -> s.substring(name.length() + 5)).toList();
    }

    /** The shipped config.yml with the YAML added, taken up by /statreload. */
    void configure(String yml) throws IOException {
        // The YAML is appended to the config bundled as a resource and written over the plugin's
        // config file before reloading.
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.writeString(new File(folder, "plugins/Stats/config.yml").toPath(),
                    new String(in.readAllBytes(), StandardCharsets.UTF_8) + yml);
        }
        run("/statreload");
    }
}
