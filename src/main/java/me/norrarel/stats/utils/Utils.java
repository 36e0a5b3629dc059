/*
 * Builds the stat view a player sees. Each configured line has %status%, %player%, %likes% and
 * %rating% filled in from the target's PlayerStat, his DsCore rating, and whether he is online or
 * how long ago he last played.
 */
package me.norrarel.stats.utils;

import static me.norrarel.stats.Stats.stats_config;
import static me.norrarel.stats.Stats.stats_players;

import me.norrarel.destroycore.libs.DateUtil;
import me.norrarel.dscore.DsCore;
import me.norrarel.dscore.playerdata.PlayerData;
import me.norrarel.stats.playerstats.PlayerStat;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Utils {

    /**
     * Sends the viewer the lines of the "strings" section with the stats of the player nick, who
     * must be in Stats.stats_players.
     */
    public static void getStatInfo(Player viewer, String nick) {
        PlayerStat stat = stats_players.get(nick.toLowerCase());
        PlayerData data = DsCore.dscore_players.get(nick.toLowerCase());
        OfflinePlayer target = Bukkit.getOfflinePlayer(nick);
        String status = stats_config.strVisitOnline;
        if (!target.isOnline()) {
            // Milliseconds since his last play, truncated to whole seconds; for example, 2600500
            // ms gives 2600.
            int seconds = (int) ((System.currentTimeMillis() - target.getLastPlayed()) / 1000);
            status = stats_config.strVisitOffline.replace("%timevisit%", DateUtil.getTimeToString(seconds, true, 2));
        }
        for (String line : stats_config.strings) {
            // & is replaced after %status% is filled in, so colour codes inside the online and
            // offline texts are converted too.
            viewer.sendMessage(line.replace("%status%", status).replace("&", "§")
                    .replace("%player%", stat.getNickname())
                    .replace("%likes%", String.valueOf(stat.getLikeCount()))
                    .replace("%rating%", data == null ? stats_config.msgNoData : String.valueOf(data.getRating())));
        }
    }
}
