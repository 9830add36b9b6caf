/*
 * Keeps each player's rank in one MySQL table keyed by the UUID text, with the name stored when
 * the row is created. The constructor opens the one connection and creates the table if needed.
 * createPlayer, getRank, setRank and playerExists all reuse that connection through prepared
 * statements: the table name is joined into the SQL text and the values are bound as parameters.
 * createPlayer asks playerExists first, so calling it for a known player adds nothing.
 */
package br.com.mivevik.rankup.javautils.api;

import br.com.mivevik.rankup.RankUP;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Player ranks in one MySQL table: uuid, name and rank. A failed statement is printed and the
 * caller gets the empty answer.
 */
public class MySQL {

    /**
     * Opened once by the constructor and used by every statement that follows.
     */
    private Connection connection;
    private final String table;

    public MySQL(String host, String database, String user, String password, String port, String table) {
        this.table = table;
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
            // uuid is the primary key, so a player can have at most one row; VARCHAR(36) holds the
            // dashed UUID text.
            try (PreparedStatement st = connection.prepareStatement("CREATE TABLE IF NOT EXISTS " + table
                    + " (uuid VARCHAR(36) PRIMARY KEY, name VARCHAR(16), player_rank VARCHAR(100))")) {
                st.executeUpdate();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Adds the player with the first rank when absent. */
    public void createPlayer(UUID uuid, Player p) {
        if (playerExists(uuid)) {
            return;
        }
        // The new row starts at the name of the default rank that RankUP's rank holder gives,
        // which is Coal with the shipped ranks.
        try (PreparedStatement st = connection.prepareStatement("INSERT INTO " + table + " (uuid, name, player_rank) VALUES (?, ?, ?)")) {
            st.setString(1, uuid.toString());
            st.setString(2, p.getName());
            st.setString(3, RankUP.getRank().getDefault().getName());
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getRank(UUID uuid) {
        try (PreparedStatement st = connection.prepareStatement("SELECT player_rank FROM " + table + " WHERE uuid = ?")) {
            st.setString(1, uuid.toString());
            try (ResultSet rs = st.executeQuery()) {
                // Both a missing row and a failed query give null.
                return rs.next() ? rs.getString("player_rank") : null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setRank(UUID uuid, String rank) {
        // Only changes an existing row; for an unknown UUID no row is updated and none is added.
        try (PreparedStatement st = connection.prepareStatement("UPDATE " + table + " SET player_rank = ? WHERE uuid = ?")) {
            st.setString(1, rank);
            st.setString(2, uuid.toString());
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean playerExists(UUID uuid) {
        // SELECT 1 only tests whether a row exists; a failed query counts as no row.
        try (PreparedStatement st = connection.prepareStatement("SELECT 1 FROM " + table + " WHERE uuid = ?")) {
            st.setString(1, uuid.toString());
            try (ResultSet rs = st.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
