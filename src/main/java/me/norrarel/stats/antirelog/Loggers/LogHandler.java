/*
 * Watches every message sent to the Bukkit server logger for player disconnects. getInstance
 * creates a single LogHandler on first call through a holder class, and the constructor attaches a
 * java.util.logging Handler to that logger. Stats.onEnable calls getInstance once to trigger this.
 */
package me.norrarel.stats.antirelog.Loggers;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class LogHandler {
    public LogHandler(){
        log.addHandler(new Handler() {
            public void publish(LogRecord logRecord) {
                String message = logRecord.getMessage();
                if(message.contains(" lost connection: ")){
                    // For "Alex lost connection: Timed out", the split gives Alex, lost,
                    // connection:, Timed, out, so words[3] is "Timed".
                    String [] words = message.split(" ");
                    String s = words[3];
                }
            }

            public void flush() {}
            public void close() throws SecurityException {}
        });
    }

    public static LogHandler getInstance(){
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Set during LogHandler's own class initialisation, which getInstance triggers before
     * SingletonHolder runs the constructor, so log is already set when the constructor uses it.
     */
    private static final Logger log = Bukkit.getLogger();

    private static class SingletonHolder{
        /**
         * The JVM initialises this holder class only on first access, so the instance is built
         * lazily and exactly once without explicit locking.
         */
        public static final LogHandler HOLDER_INSTANCE = new LogHandler();
    }
}
