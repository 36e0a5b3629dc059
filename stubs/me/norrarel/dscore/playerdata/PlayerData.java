// Stand-in (stubs/) for the maker's DsCore plug-in: one player's row of its table.
package me.norrarel.dscore.playerdata;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import me.norrarel.dscore.DsCore;

public class PlayerData {
    private final int id;
    private int rating;

    public PlayerData(int id, int rating) {
        this.id = id;
        this.rating = rating;
    }

    public int getId() {
        return id;
    }

    public int getRating() {
        return rating;
    }

    /** Keeps the rating and writes it to the row. */
    public void setRating(int rating) {
        this.rating = rating;
        try (PreparedStatement st = DsCore.connection.prepareStatement("UPDATE " + DsCore.dscore_config.dataSourceTable
                + " SET rating = ? WHERE id = ?")) {
            st.setInt(1, rating);
            st.setInt(2, id);
            st.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
