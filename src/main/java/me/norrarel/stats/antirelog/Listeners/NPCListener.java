/*
 * Listens for entity damage and death events and is registered by Stats.registerListeners
 * alongside the other anti-relog listeners. Each handler reads the entities involved from the
 * event it receives.
 */
package me.norrarel.stats.antirelog.Listeners;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class NPCListener implements Listener {

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event){
        Entity entity = event.getEntity();
        Entity damager = event.getDamager();
    }

    /**
     * LOWEST priority makes this handler run before the other EntityDeathEvent handlers, including
     * onEntityDeath below.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onDeath(EntityDeathEvent event){
        Entity entity = event.getEntity();
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event){
        LivingEntity entity = event.getEntity();
        // getLastDamageCause can return null. instanceof is false for null, so the cast below
        // happens only for damage caused by an entity.
        EntityDamageEvent cause = entity.getLastDamageCause();

        if(cause instanceof EntityDamageByEntityEvent){
            EntityDamageByEntityEvent lastDamageCause = (EntityDamageByEntityEvent) cause;
        }
    }
}
