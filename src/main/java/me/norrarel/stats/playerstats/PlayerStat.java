package me.norrarel.stats.playerstats;

import java.util.List;

import me.norrarel.stats.Stats;

/**
 * One player's likes: how many he got, and the lower-cased names of those he liked. The setters
 * write the value through Stats.stats_db.
 */
public class PlayerStat {
    private final int player_id;
    private final String nickname;
    private int likecount;
    private List<String> likenicks;

    public PlayerStat(int player_id, String nickname, int likecount, List<String> likenicks) {
        this.player_id = player_id;
        this.nickname = nickname;
        this.likecount = likecount;
        this.likenicks = likenicks;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLikeCount() {
        return likecount;
    }

    public List<String> getLikeNicks() {
        return likenicks;
    }

    public void setLikeCount(int likecount) {
        this.likecount = likecount;
        Stats.stats_db.setLikeCount(player_id, likecount);
    }

    public void setLikeNicks(List<String> likenicks) {
        this.likenicks = likenicks;
        Stats.stats_db.setLikeNicks(player_id, likenicks);
    }
}
