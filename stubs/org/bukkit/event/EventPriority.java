// Stand-in (stubs/) for the Bukkit API: handlers run from the first priority to the last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL
}
