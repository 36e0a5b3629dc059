/*
 * Drives the anti-relog features through the test server with console lines. It covers the
 * /antirelog replies, commands refused in combat, the penalty for quitting in combat across a
 * restart, and combat ending on death or when its time runs out.
 */
package me.norrarel.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AntiRelogTest extends ServerTest {
    static final String TAG = "§cYou have been tagged and are now in combat. Logging off will result in penalty.";
    static final String UNTAG = "§aYou are not in combat anymore.";
    static final String FROZEN = "§cThere no running away from a battle!";
    static final String NOT_IN_COMBAT = "[Анти-релог] Вы не в ПвП, анти-релог не активирован.";

    /**
     * Alice joining sees only the MOTD.
     */
    void startWithAliceAndBob() throws Exception {
        start();
        assertEquals(List.of("§eWelcome to the server."), sent("Alice", "join Alice"));
        run("join Bob");
    }

    @Test
    void antirelogTellsTheTimeLeftInCombat() throws Exception {
        startWithAliceAndBob();
        assertEquals(List.of(NOT_IN_COMBAT), sent("Alice", "Alice /antirelog time"));
        // "hit Alice Bob" has Alice strike Bob; the victim is tagged before the striker, so Bob's
        // message comes first.
        assertEquals(List.of("to Bob: " + TAG, "to Alice: " + TAG), run("hit Alice Bob"));
        // A hit while both are still in combat sends no new tag message.
        assertEquals(List.of(), sent("Alice", "hit Bob Alice"));
        // Asked right after the hits, the reply shows the whole duration, because the time left is
        // rounded up.
        assertEquals(List.of("Alice, anti-relog time is 7 sec."), sent("Alice", "Alice /antirelog time"));
        // An unknown argument gets antirelogArgs, and no argument gets the usage line.
        assertEquals(List.of("Неизвестный аргумент!"), sent("Alice", "Alice /ar foo"));
        assertEquals(List.of("/antirelog time - Узнать время до окончания анти-релога"), sent("Alice", "Alice /arl"));
        // The console is refused before any permission or argument check.
        assertEquals(List.of("Эта команда только для игроков."), sent("console", "/ar time"));
    }

    @Test
    void commandsAreFrozenInCombat() throws Exception {
        startWithAliceAndBob();
        configure("anti-relog:\n  PvP:\n    Command:\n      Disallowed-List: [/SPAWN]\n");
        // Out of combat the command is not cancelled and reaches the server, which does not know
        // /spawn.
        assertEquals(List.of("Unknown command."), sent("Alice", "Alice /spawn"));
        run("hit Alice Bob");
        // The entry "/SPAWN" matches the typed "/spawn" because the match ignores case.
        assertEquals(List.of(FROZEN), sent("Alice", "Alice /spawn"));
        // /mystat is not on the list, so its four view lines come through.
        assertEquals(4, sent("Alice", "Alice /mystat").size());
        configure("anti-relog:\n  PvP:\n    Command:\n      Disallow-All: true\n      WhiteList: [/mystat]\n");
        // With Disallow-All set, /stat is refused because it is not whitelisted; Alice is still in
        // combat from the earlier hit.
        assertEquals(List.of(FROZEN), sent("Alice", "Alice /stat Bob"));
        assertEquals(4, sent("Alice", "Alice /MyStat").size());
    }

    /**
     * Bob quits while tagged and Carol quits untagged; only Bob loses everything, and only on the
     * first join after the restart.
     */
    @Test
    void quitInCombatLosesItemsArmourAndLevelAfterARestart() throws Exception {
        startWithAliceAndBob();
        run("join Carol");
        for (String name : List.of("Bob", "Carol")) {
            run("give " + name + " diamond_sword");
            run("give " + name + " iron_helmet");
            run("xp " + name + " 5");
        }
        run("hit Alice Bob");
        run("quit Bob");
        run("quit Carol");
        // The queue must outlive the server stopping and starting again for Bob to be penalised.
        restart();
        run("join Bob");
        run("join Carol");
        assertEquals(List.of("Bob: items [], armour [], level 0"), run("look Bob"));
        assertEquals(List.of("Carol: items [DIAMOND_SWORD], armour [IRON_HELMET], level 5"), run("look Carol"));
        run("give Bob apple");
        run("quit Bob");
        run("join Bob");
        // The apple stays because his queue entry was used up on the previous join.
        assertEquals(List.of("Bob: items [APPLE], armour [], level 0"), run("look Bob"));
    }

    /**
     * With a 1 s duration, the first hit's scheduled checks fall at 1.0 s, when the second hit (at
     * 0.5 s) still leaves 0.5 s, so they do nothing. The checks at 1.5 s untag both, which gives
     * exactly one untag message each.
     */
    @Test
    void combatEndsOnDeathAndWhenItsTimeRunsOut() throws Exception {
        startWithAliceAndBob();
        configure("anti-relog:\n  PvP:\n    Command:\n      Freeze-Duration: 1\n");
        run("hit Alice Bob");
        // Death removes Alice's tag at once, before any timeout.
        run("kill Alice");
        assertEquals(List.of(NOT_IN_COMBAT), sent("Alice", "Alice /ar time"));
        Thread.sleep(500);
        run("hit Alice Bob");
        Thread.sleep(2000);
        assertEquals(1, out.stream().filter(line -> line.equals("to Bob: " + UNTAG)).count());
        assertEquals(1, out.stream().filter(line -> line.equals("to Alice: " + UNTAG)).count());
    }
}
