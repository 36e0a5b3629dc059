// Stand-in (stubs/) for the Bukkit API: an entity that can be hurt and die.
package org.bukkit.entity;

import org.bukkit.event.entity.EntityDamageEvent;

public interface LivingEntity extends Entity {
    EntityDamageEvent getLastDamageCause();
}
