package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** The jobs of shared/SCOPE.md, typed at the stand-in server with the plug-in loaded by its plugin.yml. */
class KitsystemTest {

    /**
     * The reply to a kit name that was never saved: the config text &7Das Kit &cgibt es nicht!
     * with each & turned into §, as reloadShowsEditedMessages shows by editing that very text.
     */
    private static final String NOT_EXISTS = "[Steve] §7Das Kit §cgibt es nicht!\n";
    /**
     * The tail of the inv dump for the kit that savePvP builds: numbered slots first, then the
     * armour under its head label.
     */
    private static final String PVP = "0=diamond_sword x1, head=iron_helmet x1\n";

    /**
     * Shared by the console and every player, which all print to the server's one PrintStream, so
     * one reset clears all of their output at once.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    private String banner;

    @BeforeEach
    void startInEmptyFolder() throws Exception {
        // Removing the folder makes enable write config.yml and kits.yml afresh for each test;
        // sorting the walk in reverse puts each file before its folder, because a folder can only
        // be deleted once it is empty.
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        banner = start();
    }

    private String start() throws Exception {
        output.reset();
        // A new server per start; its constructor points Bukkit's static server at it, so after a
        // restart the plug-in's Bukkit calls reach the new server and its empty player list.
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8));
        server.enable(getClass().getClassLoader());
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Handles the console lines, then lets the ticks pass; returns what was printed. */
    private String type(int ticks, String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        // Ticks run only after every line is handled, so an inv in the same call prints the state
        // from before the ticks.
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private String type(String... lines) {
        return type(0, lines);
    }

    private static String file(String name) throws IOException {
        return Files.readString(Path.of("plugins/Kit", name));
    }

    /** The operator Steve saves a sword and a helmet as PvP; Alex comes online. */
    private void savePvP() {
        // The 10 ticks let the clear that save schedules run, so tests start with Steve's
        // inventory empty; Alex joins afterwards and keeps the default SURVIVAL.
        type(10, "join Steve", "op Steve", "item Steve 0 diamond_sword", "item Steve head iron_helmet", "Steve /kit save PvP", "join Alex");
    }

    @Test
    void enableWritesConfigAndKits() throws Exception {
        assertTrue(banner.contains("§6Kit wurde §aaktiviert\n§6Author: §a[Mauntell]"), banner);
        String config = file("config.yml");
        assertTrue(config.startsWith("# ### KitSystem-Config.yml ###\n"), config);
        // Each message key is expected as a two-space indented entry under a section.
        for (String key : ("KitReload KitCreate KitEdit KitSave KitDelete KitShow KitGive KitPlayer KitGiveAll KitPlayerAll"
                + " KitUse KitAlreadyExists KitNotExists PlayerOffline noPerms").split(" ")) {
            assertTrue(config.contains("\n  " + key + ": "), key);
        }
        assertTrue(config.contains("\n  Perms: kitsystem.use\n"));
        assertEquals("CurrentKit: Default\n", file("kits.yml"));
    }

    @Test
    void enableKeepsValuesAlreadyThere() throws Exception {
        // The folder exists because setUp enabled the plug-in once; start then enables a second
        // instance, which must keep KitUse and CurrentKit and add the missing keys after them,
        // since loaded keys come first and defaults are appended.
        Files.writeString(Path.of("plugins/Kit/config.yml"), "Messages:\n  KitUse: Gewählt\n");
        Files.writeString(Path.of("plugins/Kit/kits.yml"), "CurrentKit: PvP\n");
        start();
        assertTrue(file("config.yml").contains("KitUse: Gewählt\n  KitReload: "));
        assertEquals("CurrentKit: PvP\n", file("kits.yml"));
    }

    @Test
    void stopDisables() {
        assertTrue(type("stop").contains("§6Kit wurde §cdeaktiviert\n§6Author: §a[Mauntell]"));
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreTurnedAway() {
        // A line without a "NAME /" prefix is sent by the console, whose lines print without a
        // [NAME] prefix.
        assertEquals("Du bist kein Player!\n", type("kit create PvP"));
        assertEquals("[Steve] §cDafür hast du keine Rechte!\n", type("join Steve", "item Steve 0 stone", "Steve /kit create PvP"));
        assertEquals("Steve: SURVIVAL, 0=stone x1\n", type("inv Steve"));
    }

    @Test
    void helpForNoArgumentUnknownSubcommandAndTooManyArguments() {
        type("join Steve", "op Steve");
        for (String command : new String[] {"Steve /kit", "Steve /kit foo PvP", "Steve /kit save PvP Bogen"}) {
            String help = type(command);
            assertTrue(help.startsWith("[Steve]  \n[Steve] §b§lKitSystem by Mauntell \n§6Command-Übersicht: ") && help.endsWith("[Steve] /kit\n"), help);
        }
        // A single unknown word gives only the last line of the help, with no overview before it.
        assertEquals("[Steve] /kit\n", type("Steve /kit foo"));
    }

    @Test
    void reloadShowsEditedMessages() throws Exception {
        type("join Steve", "op Steve");
        // The edited config is not read by use yet; only reload makes the new text show.
        Files.writeString(Path.of("plugins/Kit/config.yml"), file("config.yml").replace("&7Das Kit &cgibt es nicht!", "Unbekannt"));
        assertEquals(NOT_EXISTS, type("Steve /kit use PvP"));
        assertEquals("[Steve] §7Die Config wurde §aneu geladen!\n", type("Steve /kit reload"));
        assertEquals("[Steve] Unbekannt\n", type("Steve /kit use PvP"));
    }

    @Test
    void createClearsAndSwitchesToCreative() {
        savePvP();
        // Creating a kit that exists changes nothing: the stone stays and Steve stays in
        // ADVENTURE.
        assertEquals("[Steve] §cDas Kit gibt es bereits!\n", type("item Steve 1 stone", "Steve /kit create PvP"));
        assertEquals("Steve: ADVENTURE, 1=stone x1\n", type("inv Steve"));
        // The stub's clear keeps armour, so the boots missing from the next inv show that the
        // plug-in empties the armour slots as well.
        assertTrue(type("item Steve feet iron_boots", "Steve /kit create Bogen").startsWith("[Steve] §7Du kannst nun dein Kit erstellen! \n§fGebe §b/kit save Bogen ein"));
        assertEquals("Steve: CREATIVE\n", type("inv Steve"));
    }

    @Test
    void saveStoresTheInventoryAndClearsItHalfASecondLater() throws Exception {
        // After nine ticks the clear that save schedules is not yet due.
        String saved = type(9, "join Steve", "op Steve", "item Steve 0 diamond_sword", "item Steve head iron_helmet", "Steve /kit save PvP");
        assertEquals("[Steve] §7Du hast das Kit §6PvP §agespeichert!\n", saved);
        assertTrue(file("kits.yml").contains("PvP:\n  Inventory:\n    '0':\n      type: diamond_sword\n      amount: 1\n    Armor:\n      Helmet:\n        type: iron_helmet\n"));
        // inv is handled before the tenth tick, so it still shows the kit in ADVENTURE; that tick
        // clears the slots, as the next line checks.
        assertEquals("Steve: ADVENTURE, " + PVP, type(1, "inv Steve"));
        assertEquals("Steve: ADVENTURE\n", type("inv Steve"));
    }

    @Test
    void editGivesTheKitBackInCreative() {
        savePvP();
        assertEquals(NOT_EXISTS, type("Steve /kit edit Bogen"));
        assertTrue(type("item Steve 5 stone", "Steve /kit edit PvP").startsWith("[Steve] §7Bearbeite nun das Kit! \n§fGebe §b/kit save PvP ein"));
        // inv prints before the 10 ticks, while the inventory is empty; the kit comes back only
        // during them, and the stone from slot 5 stays gone.
        assertEquals("Steve: CREATIVE\n", type(10, "inv Steve"));
        assertEquals("Steve: CREATIVE, " + PVP, type("inv Steve"));
    }

    @Test
    void showGivesTheKitBackInTheSameGameMode() {
        savePvP();
        assertEquals(NOT_EXISTS, type("Steve /kit show Bogen"));
        // The message comes at once; the kit is given during the ticks, and Steve stays in
        // ADVENTURE.
        assertEquals("[Steve] §7Du siehst nun das Kit §6PvP an\n", type(10, "Steve /kit show PvP"));
        assertEquals("Steve: ADVENTURE, " + PVP, type("inv Steve"));
    }

    @Test
    void deleteRemovesTheKit() throws Exception {
        savePvP();
        assertEquals("[Steve] §7Du hast das Kit §6PvP §cgelöscht!\n", type("Steve /kit delete PvP"));
        // Only CurrentKit is left, so the whole PvP section is removed.
        assertEquals("CurrentKit: Default\n", file("kits.yml"));
        assertEquals(NOT_EXISTS, type("Steve /kit delete PvP"));
    }

    @Test
    void useChoosesTheKitThatGiveHandsOutAfterARestart() throws Exception {
        savePvP();
        assertEquals(NOT_EXISTS, type("Steve /kit use Bogen"));
        assertEquals("[Steve] §7Du hast das Kit §6PvP §aausgewählt!\n", type("Steve /kit use PvP"));
        assertTrue(file("kits.yml").startsWith("CurrentKit: PvP\n"));
        // After stop and start the new server has no players, so both must join again; give then
        // uses the CurrentKit read back from kits.yml.
        type("stop");
        start();
        type("join Steve", "op Steve", "join Alex", "Steve /kit give Alex");
        assertEquals("Alex: SURVIVAL, " + PVP, type("inv Alex"));
    }

    @Test
    void giveHandsOutTheCurrentKitToOneOrAll() {
        savePvP();
        type("Steve /kit use PvP");
        // Bob never joined.
        assertEquals("[Steve] §7Der Spieler ist §coffline!\n", type("Steve /kit give Bob"));
        // Lower-case alex still finds Alex, because player names are looked up ignoring case.
        assertEquals("[Steve] §7Du hast Alex das §6Kit gegeben!\n[Alex] §7Du hast das §6Kit §aerhalten!\n", type("Steve /kit give alex"));
        assertEquals("Alex: SURVIVAL, " + PVP, type("inv Alex"));
        // The quit and join give Alex a fresh, empty inventory first; the broadcast reaches Steve
        // and Alex in join order and then the console, whose copy has no prefix, while Steve keeps
        // ADVENTURE.
        assertEquals("[Steve] §7Du hast allen Spielern das Kit gegeben!\n[Steve] §7Alle Spieler haben das Kit §aerhalten!\n"
                + "[Alex] §7Alle Spieler haben das Kit §aerhalten!\n§7Alle Spieler haben das Kit §aerhalten!\n", type("quit Alex", "join Alex", "Steve /kit give @all"));
        assertEquals("Steve: ADVENTURE, " + PVP + "Alex: SURVIVAL, " + PVP, type("inv Steve", "inv Alex"));
    }
}
