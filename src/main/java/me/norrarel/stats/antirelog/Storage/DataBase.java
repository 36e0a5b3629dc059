package me.norrarel.stats.antirelog.Storage;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_instance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The combat tags (lower-cased name to the time of his last hit, in milliseconds) and the queue
 * (lower-cased names of players who quit in combat). The queue is kept in queue.dat in the
 * plugin's data folder while the plugin is disabled.
 */
public class DataBase {
    public static HashMap<String, Long> tags = new HashMap<>();
    public static HashSet<String> queue = new HashSet<>();

    /** Milliseconds left of the player's combat; zero or less when he is not in combat. */
    public static long getCombatTimeLeft(String name) {
        Long time = tags.get(name.toLowerCase());
        return time == null ? 0 : time + stats_config.arPvpCommandFreezeDuration * 1000L - System.currentTimeMillis();
    }

    public static void saveQueue() throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()))) {
            out.writeObject(queue);
        }
    }

    @SuppressWarnings("unchecked")
    public static void loadQueue() throws IOException, ClassNotFoundException {
        if (getFile().exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile()))) {
                queue = (HashSet<String>) in.readObject();
            }
        }
    }

    public static void clearAll() {
        tags.clear();
        queue.clear();
    }

    private static File getFile() {
        return new File(stats_instance.getDataFolder(), "queue.dat");
    }
}
