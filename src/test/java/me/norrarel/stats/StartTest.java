/*
 * Checks that the plugin starts, reloads and enforces permissions through the test server.
 * Enabling must write the config, create the stats_users table, announce each hooked plug-in and
 * expose the LuckPerms API. Enabling, reloading and restarting must log no errors while its
 * database is unreachable, and a reload must take up config edits.
 */
package me.norrarel.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.LuckPermsPlugin;

class StartTest extends ServerTest {

    @Test
    void enableWritesConfigMakesTableAndHooksPlugins() throws Exception {
        start();
        assertTrue(new File(folder, "plugins/Stats/config.yml").exists());
        try (Connection connection = connect(); Statement st = connection.createStatement()) {
            // The query fails if the table or any of these columns is missing.
            st.executeQuery("SELECT player_id, likecount, likenicks FROM stats_users");
        }
        for (String name : List.of("LuckPerms", "Essentials", "MajestyRank", "MajestyClans", "WorldGuard")) {
            assertTrue(out.contains("[INFO] [Stats] Плагин «" + name + "» успешно подключен."), name);
        }
        // Stats must hand out the very API object the LuckPerms test plug-in provides.
        assertSame(LuckPermsPlugin.API, Stats.getLuckPerms());
    }

    @Test
    void enablesAndDisablesWithTheDatabaseDown() throws Exception {
        File config = new File(folder, "plugins/Stats/config.yml");
        config.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            // Port 1 breaks only Stats' connection; DsCore reads its own config and still
            // connects.
            Files.writeString(config.toPath(), new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("port: 3306", "port: 1"));
        }
        start();
        assertEquals(List.of("Плагин «Stats» перезагружен."), sent("console", "/statreload"));
        restart();
        // No severe error may be logged, neither while enabling and reloading with the database
        // down nor while disabling at restart.
        assertTrue(out.stream().noneMatch(line -> line.startsWith("[SEVERE] Error while")), out.toString());
    }

    @Test
    void reloadTakesUpEditedConfig() throws Exception {
        start();
        assertEquals(List.of("Плагин «Stats» перезагружен."), sent("console", "/statreload"));
        File config = new File(folder, "plugins/Stats/config.yml");
        // The appended section replaces the reload message, and {PLUGIN_NAME} is filled in with
        // the plugin's name.
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                + "commands:\n  reload:\n    success: '&aГотово: {PLUGIN_NAME}'\n");
        assertEquals(List.of("§aГотово: Stats"), sent("console", "/statreload"));
    }

    @Test
    void playersNeedTheirPermissions() throws Exception {
        start("Alice", "Bob");
        run("join Alice");
        // Without op, Alice is refused both the reload and /likeset.
        assertEquals(List.of("Alice, у вас недостаточно прав для перезагрузки плагина!"), sent("Alice", "Alice /statreload"));
        assertEquals(List.of("Alice, у вас недостаточно прав для установки лайков!"), sent("Alice", "Alice /likeset Alice 3"));
        run("op Alice");
        assertEquals(List.of("Плагин «Stats» перезагружен."), sent("Alice", "Alice /statreload"));
    }
}
