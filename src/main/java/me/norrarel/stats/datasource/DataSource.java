package me.norrarel.stats.datasource;

import java.util.List;

/**
 * Where the players' likes are kept. Players are known by their DsCore id.
 */
public interface DataSource {

    /** Adds every stored player to Stats.stats_players. */
    void load();

    /** Replaces Stats.stats_players from the store every minute, off the main thread. */
    void asyncLoad();

    void close();

    boolean isExist(int player_id);

    void createPlayer(int player_id, String nickname);

    void setLikeCount(int player_id, int likecount);

    void setLikeNicks(int player_id, List<String> likenicks);
}
