package me.norrarel.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.norrarel.dscore.DsCore;

import org.junit.jupiter.api.Test;

class LikesTest extends ServerTest {

    /**
     * Both are started as players who first played two hours ago, so they pass the play-time check
     * that /like makes.
     */
    void startWithAliceAndBob() throws Exception {
        start("Alice", "Bob");
        run("join Alice");
        run("join Bob");
    }

    @Test
    void likeCountsOnceAndNotForSelfOrNewPlayers() throws Exception {
        startWithAliceAndBob();
        // Carol has just joined for the first time, so her play time is under the hour /like asks
        // for.
        run("join Carol");
        List<String> lines = run("Alice /like bob");
        // contains is used because the line reaches both players and the order of their messages
        // is not checked.
        assertTrue(lines.contains("to Alice: Alice, Вы поставили лайк игроку Bob"), lines.toString());
        assertTrue(lines.contains("to Bob: Bob, + 1 лайк от Alice"), lines.toString());
        assertEquals(List.of("Alice, Вы уже лайкали игрока Bob"), sent("Alice", "Alice /like Bob"));
        // Liking yourself is refused whatever the case of the name.
        assertEquals(List.of("Alice, вы не можете поставить себе лайк!"), sent("Alice", "Alice /like ALICE"));
        assertEquals(List.of("Carol, Вы не наиграли 1-ого часа для этого, /mystat!"), sent("Carol", "Carol /like Bob"));
        // The refusal shows the name lower-cased.
        assertEquals(List.of("Игрок nobody не найден"), sent("Alice", "Alice /like Nobody"));
        // The second line of the view is the like count; the refused attempts added nothing.
        assertEquals("§6Лайки: §f1", sent("Bob", "Bob /mystat").get(1));
    }

    @Test
    void likegiveGivesBetweenMinAndMaxThenWaits() throws Exception {
        startWithAliceAndBob();
        run("op Alice");
        // The amount is random, so it is taken from the reply and checked against the range.
        Matcher given = Pattern.compile("Alice, вы выдали (\\d+) лайков игроку Bob")
                .matcher(sent("Alice", "Alice /likegive Bob").get(0));
        assertTrue(given.matches());
        int likes = Integer.parseInt(given.group(1));
        assertTrue(likes >= 5 && likes <= 15, given.group(1));
        assertEquals("§6Лайки: §f" + likes, sent("Bob", "Bob /mystat").get(1));
        assertEquals(List.of("Alice, Вы уже выдавали лайки. Теперь необходимо подождать 4 ч. 59 мин."),
                sent("Alice", "Alice /likegive"));
    }

    @Test
    void statShowsTheViewWithThePlayersValues() throws Exception {
        startWithAliceAndBob();
        // The rating is set only in DsCore's in-memory map, which is what the view reads.
        DsCore.dscore_players.get("bob").setRating(42);
        run("Alice /like Bob");
        // Alice liked Bob but was not liked back, so her own count stays 0.
        assertEquals(List.of("§6Игрок: §fAlice", "§6Лайки: §f0", "§6Рейтинг: §f0", "§6Статус: §aОнлайн"),
                sent("Alice", "Alice /mystat"));
        run("quit Bob");
        // The lower-cased lookup still shows the stored nickname "Bob"; he has just quit, so the
        // offline time is 0 seconds.
        assertEquals(List.of("§6Игрок: §fBob", "§6Лайки: §f1", "§6Рейтинг: §f42", "§6Статус: §cОффлайн (заходил 0 сек. назад)"),
                sent("Alice", "Alice /stat bob"));
        assertEquals(List.of("Alice, статистика игрока Nobody не найдена!"), sent("Alice", "Alice /stat Nobody"));
        assertEquals(List.of("Alice, укажите ник игрока!"), sent("Alice", "Alice /stat"));
    }

    @Test
    void likesetAndLikeaddRefuseNegativeAmounts() throws Exception {
        startWithAliceAndBob();
        run("op Alice");
        assertEquals(List.of("Alice, вы установили 10 лайков игроку Bob"), sent("Alice", "Alice /likeset Bob 10"));
        // A negative value for /likeset is refused, and the earlier 10 stays.
        assertEquals(List.of("Количество лайков должно быть больше нуля!"), sent("Alice", "Alice /likeset Bob -1"));
        List<String> lines = run("Alice /likeadd Bob 5");
        assertTrue(lines.contains("to Alice: Alice, вы выдали 5 лайков игроку Bob"), lines.toString());
        assertTrue(lines.contains("to Bob: Bob, вам было добавлено 5 лайков игроком Alice"), lines.toString());
        // The refusal goes only to Alice; Bob gets no line.
        assertEquals(List.of("to Alice: Количество лайков должно быть больше нуля!"), run("Alice /likeadd Bob -5"));
        // A non-integer amount is refused with its own message.
        assertEquals(List.of("Количество лайков должно быть целым положительным числом!"), sent("Alice", "Alice /likeadd Bob 1.5"));
        // 10 from /likeset plus 5 from /likeadd; the refused amounts changed nothing.
        assertEquals("§6Лайки: §f15", sent("Bob", "Bob /mystat").get(1));
    }

    /**
     * Runs as the console: 25 + 5 gives 30, negative amounts are refused, and the last accepted
     * value must also be in DsCore's table.
     */
    @Test
    void ratingAddAndSetChangeDsCoresRating() throws Exception {
        startWithAliceAndBob();
        run("/rating-add Bob 25");
        run("/rating-add Bob 5");
        assertEquals(30, DsCore.dscore_players.get("bob").getRating());
        // Only the refusal is printed, and the rating stays 30.
        assertEquals(1, run("/rating-add Bob -5").size(), "only the refusal");
        run("/rating-set Bob 40");
        assertEquals(1, run("/rating-set Bob -1").size(), "only the refusal");
        assertEquals(40, DsCore.dscore_players.get("bob").getRating());
        try (Connection connection = connect(); Statement st = connection.createStatement()) {
            ResultSet rs = st.executeQuery("SELECT rating FROM dscore_players WHERE nickname = 'Bob'");
            rs.next();
            assertEquals(40, rs.getInt(1));
        }
    }

    @Test
    void joinMakesTheRowAndLikesStayAfterARestart() throws Exception {
        startWithAliceAndBob();
        try (Connection connection = connect(); Statement st = connection.createStatement()) {
            // One stats row for each joined player, each tied to a DsCore id by player_id.
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM stats_users JOIN dscore_players ON dscore_players.id = player_id");
            rs.next();
            assertEquals(2, rs.getInt(1));
        }
        run("Alice /like Bob");
        // After the restart, the likes and the liked names are read back from the database.
        restart();
        run("join Alice");
        assertEquals(List.of("Alice, Вы уже лайкали игрока Bob"), sent("Alice", "Alice /like Bob"));
        assertEquals("§6Лайки: §f1", sent("Alice", "Alice /stat Bob").get(1));
    }
}
