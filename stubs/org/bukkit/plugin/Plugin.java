// Stand-in (stubs/) for the Bukkit API: a plug-in as others see it.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
