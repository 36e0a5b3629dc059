// Stand-in (stubs/) for the LuckPerms plug-in: registers a LuckPerms API object with the services
// manager. The object is a proxy that answers null to every call; Stats only fetches it.
package standin;

import java.lang.reflect.Proxy;

import net.luckperms.api.LuckPerms;

import org.bukkit.plugin.java.JavaPlugin;

public class LuckPermsPlugin extends JavaPlugin {
    public static final LuckPerms API = (LuckPerms) Proxy.newProxyInstance(LuckPerms.class.getClassLoader(),
            new Class<?>[] {LuckPerms.class}, (proxy, method, args) -> null);

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(LuckPerms.class, API);
    }
}
