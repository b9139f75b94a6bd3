/*
 * JUnit tests drive the mod's server side end to end through a test host. The mod is loaded once
 * for the server side, and each test starts a fresh server in a temporary directory. Tests log
 * players in and act through commands, posted Forge events, ticks, respawns and dimension moves.
 * They then check chat lines, played sounds, positions and the chain manager's static chain and
 * group state. Stopping the server after each test empties that static state, so no test sees
 * another's chains.
 */
package drameno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import drameno.proxy.CommonProxy;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.EnderTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The server-side jobs, each driven through the host the way the game drives the mod. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerJobsTest {
    /**
     * This sound name is looked for in each player's sound list whenever a chain is made, whether
     * by command or by an item use.
     */
    private static final String LEASH_PLACE = "minecraft:entity.leashknot.place";

    /**
     * JUnit gives each test a new empty directory, so one test's saved chain file cannot reach
     * another test. The restart test reuses the directory within itself.
     */
    @TempDir
    File dir;
    private MinecraftServer server;
    private PlayerList list;

    @BeforeAll
    static void load() {
        Loader.load(Side.SERVER);
    }

    @BeforeEach
    void start() {
        server = Loader.startServer(dir);
        list = server.func_184103_al();
    }

    @AfterEach
    void stop() {
        Loader.stopServer();
    }

    /**
     * Under the OrderAnnotation orderer, Order(1) runs this test first. The unannotated tests
     * follow in no fixed order.
     */
    @Test
    @Order(1)
    void linkCommandChainsTwoPlayers() {
        EntityPlayerMP alice = list.login("Alice");
        EntityPlayerMP bob = list.login("Bob");
        // A player may name themselves. The chat line lists the names in the order given, and both
        // ends get that line and the place sound.
        server.runCommand(alice, "/drameno link Alice Bob");
        assertTrue(chained(alice, bob));
        for (EntityPlayerMP p : Arrays.asList(alice, bob)) {
            assertTrue(p.chat.contains("§eChained together: Alice, Bob"));
            assertTrue(p.sounds.contains(LEASH_PLACE));
        }
    }

    @Test
    void startSetsTheServerProxyAndTheCommand() {
        assertSame(CommonProxy.class, DrameNo.proxy.getClass());
        assertTrue(server.commands.get("drameno") instanceof CommandDrameNo);
    }

    @Test
    void linkCommandRefusesBadInput() {
        EntityPlayerMP op = list.login("Cora");
        EntityPlayerMP guest = list.login("Dan");
        // None of these three lines gives the link sub-command with players, so each yields the
        // usage text once, three times in all.
        for (String line : new String[]{"/drameno", "/drameno link", "/drameno tie Cora Dan"}) {
            server.runCommand(op, line);
        }
        assertEquals(3, count(op.chat, "§c/drameno link <player1>"));
        // Dan gets only the permission refusal, while Cora above got the usage text. The
        // permission check therefore comes before the arguments are read.
        server.runCommand(guest, "/drameno link Cora");
        assertEquals(Arrays.asList("§cYou do not have permission to use this command"), guest.chat);
        server.runCommand(server, "/drameno link Cora");
        // From the console one name is not enough. An unknown third name stops the whole command,
        // so not even Cora and Dan end up chained, as the empty check below shows.
        server.runCommand(server, "/drameno link Cora Dan Zed");
        assertEquals(Arrays.asList("§cFrom the console, name at least two players.",
            "§cPlayer 'Zed' cannot be found"), server.chat);
        assertTrue(ChainManager.activeChains.isEmpty());
    }

    @Test
    void linkCommandChainsEachPairOnceAndWarnsOfFarPlayers() {
        EntityPlayerMP eli = list.login("Eli");
        EntityPlayerMP fay = list.login("Fay");
        EntityPlayerMP gus = list.login("Gus");
        // These coordinates put Gus about 100 blocks from the others, well past the 32 blocks
        // named in the warning.
        gus.func_70012_b(100.5, 64, 0.5, 0, 0);
        server.runCommand(server, "/drameno link Eli Fay Gus");
        // Three players give 3 × 2 / 2 = 3 pairs, so every member is chained directly to every
        // other.
        assertEquals(3, ChainManager.activeChains.size());
        for (EntityPlayerMP p : Arrays.asList(eli, fay, gus)) {
            assertTrue(p.chat.contains("§eChained together: Eli, Fay, Gus"));
        }
        // Eli gets the far warning exactly once and Fay never, so the warning is not sent to every
        // member.
        assertEquals(1, count(eli.chat, "§7Some of them are more than 32 blocks away"));
        assertEquals(0, count(fay.chat, "32 blocks"));
        // Linking a pair that is already chained adds nothing: the count stays 3 and the players
        // are told.
        server.runCommand(server, "/drameno link Fay Gus");
        assertEquals(3, ChainManager.activeChains.size());
        assertTrue(fay.chat.contains("§eThese players are already chained together."));
    }

    @Test
    void unlinkCommandBreaksEveryChainOfThePlayer() {
        EntityPlayerMP hal = list.login("Hal");
        EntityPlayerMP ida = list.login("Ida");
        EntityPlayerMP jon = list.login("Jon");
        list.login("Kai");
        server.runCommand(server, "/drameno link Hal Ida Jon");
        // Unlinking Ida breaks Hal-Ida and Ida-Jon and keeps Hal-Jon. Ida therefore reads the
        // break line twice, while Hal and Jon read it once each.
        server.runCommand(server, "/drameno unlink Ida");
        assertEquals(1, ChainManager.activeChains.size());
        assertTrue(chained(hal, jon));
        assertEquals(2, count(ida.chat, "§eYour chain broke."));
        assertEquals(1, count(hal.chat, "§eYour chain broke."));
        assertEquals(1, count(jon.chat, "§eYour chain broke."));
        assertTrue(ida.sounds.contains("minecraft:entity.leashknot.break"));
        // Kai is online but unchained, so only the console receives a notice.
        server.runCommand(server, "/drameno unlink Kai");
        assertEquals(Arrays.asList("§eKai has no chain."), server.chat);
    }

    @Test
    void leadOnAPlayerChainsThemOnce() {
        EntityPlayerMP lea = list.login("Lea");
        EntityPlayerMP max = list.login("Max");
        EntityPlayerMP ned = list.login("Ned");
        // A two-item stack lets the test see that a successful use takes exactly one item.
        ItemStack leads = new ItemStack(Items.field_151058_ca, 2);
        lea.setHeldItem(EnumHand.MAIN_HAND, leads);
        assertTrue(useOn(lea, max));
        assertTrue(chained(lea, max));
        assertEquals(1, leads.getCount());
        assertTrue(max.sounds.contains(LEASH_PLACE));
        assertTrue(lea.chat.contains("§eYou chained yourself to Max."));
        assertTrue(max.chat.contains("§eLea chained you to them."));
        // A second use on the same partner is refused with a grey notice, costs no item and adds
        // no chain.
        useOn(lea, max);
        assertEquals(1, ChainManager.activeChains.size());
        assertEquals(1, leads.getCount());
        assertTrue(lea.chat.contains("§7You are already chained to this player."));
        ItemStack creativeLead = new ItemStack(Items.field_151058_ca);
        // With this flag set on Ned, the chain is still made but his one-item stack keeps its
        // count.
        ned.field_71075_bZ.field_75098_d = true;
        ned.setHeldItem(EnumHand.MAIN_HAND, creativeLead);
        useOn(ned, max);
        assertTrue(chained(ned, max));
        assertEquals(1, creativeLead.getCount());
    }

    @Test
    void chainsComeBackAfterARestart() {
        EntityPlayerMP ola = list.login("Ola");
        EntityPlayerMP pam = list.login("Pam");
        server.runCommand(server, "/drameno link Ola Pam");
        // Stopping must write the chain file into the world's data folder and empty both in-memory
        // maps. Calling start again on the same directory loads them back, so both the chain and a
        // two-member group return.
        Loader.stopServer();
        assertTrue(ChainManager.activeChains.isEmpty() && ChainManager.connectedGroups.isEmpty());
        assertTrue(new File(dir, "data/" + ChainWorldSavedData.DATA_NAME + ".dat").isFile());
        start();
        // The lookup goes by UUID, so the player objects from before the restart still match.
        assertTrue(chained(ola, pam));
        assertEquals(2, ChainManager.findGroup(ola.func_110124_au()).size());
    }

    @Test
    void gameRulesStartTrueAndKeepASetValue() {
        // Both rules read true on a fresh world.
        assertTrue(server.gameRules.func_82766_b(ModGameRules.SHARE_VITALITY));
        assertTrue(server.gameRules.func_82766_b(ModGameRules.RESPAWN_TOGETHER));
        server.gameRules.setRule(ModGameRules.RESPAWN_TOGETHER, "false");
        // Posting a world load again must not put a rule already set to false back to its default.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(server.func_71218_a(0)));
        assertFalse(server.gameRules.func_82766_b(ModGameRules.RESPAWN_TOGETHER));
    }

    @Test
    void damageIsSharedOnceWithEveryPartner() {
        List<EntityPlayerMP> group = group("Quin", "Rex", "Sol");
        group.get(0).func_70097_a(DamageSource.field_76377_j, 5);
        for (EntityPlayerMP p : group) {
            // Each of the three ends at 15, which is 5 below the 20 an unhit member keeps in the
            // vitality-off test. The 5 therefore reaches every member once, even though three
            // chains link them.
            assertEquals(15, p.getHealth(), 1e-6);
        }
    }

    @Test
    void deathIsSharedOnceWithEveryPartner() {
        List<EntityPlayerMP> group = group("Tess", "Ugo", "Val");
        group.get(0).health = 1;
        // With health at 1 this hit is fatal, and each of the other two must die and read the fate
        // line once, not once per chain that reaches them.
        group.get(0).func_70097_a(DamageSource.field_76377_j, 1);
        for (EntityPlayerMP p : group.subList(1, 3)) {
            assertFalse(p.func_70089_S());
            assertEquals(1, count(p.chat, "§cYour partner died, and you share their fate."));
        }
    }

    @Test
    void vitalityRuleOffKeepsDamageAndDeathApart() {
        List<EntityPlayerMP> group = group("Wim", "Xan");
        server.gameRules.setRule(ModGameRules.SHARE_VITALITY, "false");
        group.get(0).func_70097_a(DamageSource.field_76377_j, 5);
        assertEquals(20, group.get(1).getHealth(), 1e-6);
        // With sharing off, the partner stays at 20 after the first hit and stays alive after the
        // second hit kills Wim.
        group.get(0).func_70097_a(DamageSource.field_76377_j, 20);
        assertFalse(group.get(0).func_70089_S());
        assertTrue(group.get(1).func_70089_S());
    }

    @Test
    void respawnedPlayerIsMovedToALivingPartner() {
        List<EntityPlayerMP> group = group("Yves", "Zara");
        EntityPlayerMP yves = group.get(0);
        // Zara is moved away first, so matching her exact coordinates shows Yves landed at her
        // rather than at a spawn point.
        group.get(1).func_70012_b(40.5, 70, -30.5, 0, 0);
        list.respawn(yves);
        assertEquals(Arrays.asList(40.5, 70.0, -30.5), Arrays.asList(yves.field_70165_t, yves.field_70163_u,
            yves.field_70161_v));
        assertTrue(yves.chat.contains("§eYou respawned next to your partner."));
    }

    @Test
    void dimensionChangeDragsPartnersToAFreeSpotAwayFromPortals() {
        List<EntityPlayerMP> group = group("Ada", "Bo");
        EntityPlayerMP bo = group.get(1);
        WorldServer nether = server.func_71218_a(-1);
        // Fills x -1, y 64 to 65, z -1 to 0 with the block the loop below must find nowhere around
        // the landing spot.
        for (int y = 64; y <= 65; y++) {
            for (int z = -1; z <= 0; z++) {
                nether.func_180501_a(new BlockPos(-1, y, z), Blocks.field_150427_aO.func_176223_P(), 3);
            }
        }
        toDim(group.get(0), -1);
        assertEquals(-1, bo.field_71093_bK);
        assertTrue(nether.playerEntities.contains(bo));
        assertTrue(bo.func_70068_e(group.get(0)) < 33);
        // The landing spot must have a block beneath that passes the check, and air at both the
        // feet and the head.
        BlockPos feet = new BlockPos(bo.field_70165_t, bo.field_70163_u, bo.field_70161_v);
        assertTrue(nether.func_180495_p(feet.func_177977_b()).func_185913_b());
        assertSame(Blocks.AIR, nether.func_180495_p(feet).func_177230_c());
        assertSame(Blocks.AIR, nether.func_180495_p(feet.func_177984_a()).func_177230_c());
        // Every column of the 3 × 3 around the feet, two blocks high, must be free of the block
        // placed above.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    assertNotSame(Blocks.field_150427_aO, nether.func_180495_p(feet.func_177982_a(dx, dy, dz))
                        .func_177230_c());
                }
            }
        }
        assertTrue(bo.chat.contains("§eYour chain dragged you into another dimension."));
    }

    @Test
    void dimensionDragSkipsModMovesAndAQuickSecondChange() throws InterruptedException {
        List<EntityPlayerMP> group = group("Cy", "Di");
        EntityPlayerMP di = group.get(1);
        toDim(group.get(0), -1);
        // Cy goes to the nether and Di is dragged along. Cy returns at once, and Di stays, because
        // a second change right after the first is skipped.
        toDim(group.get(0), 0);
        assertEquals(-1, di.field_71093_bK);
        // The sleep outlasts the quick-change window. The relog then moves Cy to Di's dimension, a
        // move the mod makes itself, and Di must not be dragged again. So Di has read the drag
        // line only once.
        Thread.sleep(1600);
        list.logout(group.get(0));
        EntityPlayerMP cy = list.login("Cy");
        assertEquals(-1, cy.field_71093_bK);
        assertEquals(1, count(di.chat, "dragged you"));
    }

    @Test
    void partnersInTheSameDimensionFollowAnEnderPearl() {
        EntityPlayerMP ed = list.login("Ed");
        EntityPlayerMP flo = list.login("Flo");
        EntityPlayerMP gia = list.login("Gia");
        // Gia is sent to the nether before the chains are made. Of Ed's partners, only Flo is then
        // in his dimension when the teleport event is posted.
        toDim(gia, -1);
        server.runCommand(server, "/drameno link Ed Flo Gia");
        MinecraftForge.EVENT_BUS.post(new EnderTeleportEvent(ed, 10.5, 64, 20.5));
        assertEquals(Arrays.asList(10.5, 20.5), Arrays.asList(flo.field_70165_t, flo.field_70161_v));
        // Gia keeps the 0.5, 0.5 she had, while Flo moved to the event's target x and z.
        assertEquals(Arrays.asList(0.5, 0.5), Arrays.asList(gia.field_70165_t, gia.field_70161_v));
    }

    @Test
    void loginPullsThePlayerToAFarPartner() {
        List<EntityPlayerMP> group = group("Hu", "Ivo");
        EntityPlayerMP ivo = group.get(1);
        list.logout(group.get(0));
        // Ivo moves while Hu is offline. On login Hu is expected at Ivo's x and z, and each player
        // gets their own message.
        ivo.func_70012_b(100.5, 64, 0.5, 0, 0);
        EntityPlayerMP hu = list.login("Hu");
        assertEquals(Arrays.asList(100.5, 0.5), Arrays.asList(hu.field_70165_t, hu.field_70161_v));
        assertTrue(hu.chat.contains("§eYour chain pulled you back to your partner."));
        assertTrue(ivo.chat.contains("§eYour partner is back at your side."));
    }

    @Test
    void aDrowningMemberGivesTheOthersWaterBreathing() {
        List<EntityPlayerMP> group = group("Jo", "Kit");
        group.get(1).func_70012_b(5.5, 64, 5.5, 0, 0);
        // Kit was set at 5.5, 5.5, away from the water placed here at 0, 64, 0.
        server.func_71218_a(0).func_180501_a(new BlockPos(0, 64, 0), Blocks.WATER.func_176223_P(), 3);
        group.get(0).air = 200;
        server.tick();
        PotionEffect breath = group.get(1).func_70660_b(MobEffects.field_76427_o);
        assertNotNull(breath);
        // After one tick Kit must have the effect with more than 13 × 20 − 5 = 255 ticks left. The
        // 5 allows for ticks already spent.
        assertTrue(breath.duration > 13 * 20 - 5);
    }

    @Test
    void movingPartnersHarvestAndReplantRipeCropsBetweenThem() {
        List<EntityPlayerMP> group = group("Lu", "Mo");
        group.get(1).func_70012_b(3.5, 64, 0.5, 0, 0);
        WorldServer world = server.func_71218_a(0);
        for (int x = 1; x <= 3; x++) {
            // The crops at x 1 and 2 get age 7 and the one at x 3 gets age 6, all lying toward Mo
            // at x 3.5.
            world.func_180501_a(new BlockPos(x, 64, 0), Blocks.WHEAT.withAge(x < 3 ? 7 : 6), 3);
        }
        server.tick();
        // With nobody moving, a tick harvests nothing.
        assertTrue(world.drops.isEmpty());
        group.get(0).field_70159_w = 0.1;
        server.tick();
        // Once Lu has this motion, one tick harvests the two age-7 crops, giving two drops, and
        // puts the default crop state back at each spot. The age-6 crop adds no drop.
        assertEquals(2, world.drops.size());
        assertSame(Blocks.WHEAT.func_176223_P(), world.func_180495_p(new BlockPos(1, 64, 0)));
        assertSame(Blocks.WHEAT.func_176223_P(), world.func_180495_p(new BlockPos(2, 64, 0)));
    }

    @Test
    void aPlayerLeftAloneIsSlowedOnceUntilAPartnerReturns() {
        List<EntityPlayerMP> group = group("Nia", "Oz");
        IAttributeInstance speed = group.get(0).func_110148_a(SharedMonsterAttributes.field_111263_d);
        list.logout(group.get(1));
        ticks(20);
        // Twenty ticks after Oz leaves, Nia's value is 0.0625, which is 62.5% of the 0.1 it
        // returns to, and she is warned only once.
        assertEquals(0.0625, speed.value(), 1e-9);
        assertEquals(1, count(group.get(0).chat, "§cAll your partners are gone"));
        list.login("Oz");
        ticks(10);
        // Ten ticks after Oz logs back in, the value is 0.1 again.
        assertEquals(0.1, speed.value(), 1e-9);
    }

    @Test
    void walkingPlaysTheChainSoundToOthersAtMostOnceASecond() {
        List<EntityPlayerMP> group = group("Pia", "Ray");
        // Ten idle ticks run and the sound lists are cleared, so only the walking below is
        // counted.
        ticks(10);
        group.get(0).sounds.clear();
        group.get(1).sounds.clear();
        for (int i = 0; i < 40; i++) {
            group.get(0).field_70165_t += 0.1;
            server.tick();
        }
        // Forty ticks at 20 a second make two seconds, so a once-a-second limit allows exactly two
        // plays. Ray hears them, and Pia, the walker, never does.
        assertEquals(2, count(group.get(1).sounds, "drameno:chain_move_short"));
        assertTrue(group.get(0).sounds.isEmpty());

        // After a relog the new entity's tick age starts again from zero.
        list.logout(group.get(0));
        EntityPlayerMP back = list.login("Pia");
        group.get(1).sounds.clear();
        for (int i = 0; i < 20; i++) {
            back.field_70165_t += 0.1;
            server.tick();
        }
        // Twenty ticks, one second, must give exactly one play for the new entity.
        assertEquals(1, count(group.get(1).sounds, "drameno:chain_move_short"));
    }

    /** Logs the players in and chains them all from the console. */
    private List<EntityPlayerMP> group(String... names) {
        EntityPlayerMP[] players = new EntityPlayerMP[names.length];
        for (int i = 0; i < names.length; i++) {
            players[i] = list.login(names[i]);
        }
        // All names go in one console command, so every pair is chained in a single step.
        server.runCommand(server, "/drameno link " + String.join(" ", names));
        return Arrays.asList(players);
    }

    private boolean useOn(EntityPlayerMP user, EntityPlayerMP target) {
        // Forge's post returns true when a handler cancels the event. The first use in the lead
        // test expects that cancellation.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(user, EnumHand.MAIN_HAND, target));
    }

    private void toDim(EntityPlayerMP p, int dim) {
        // Builds a Teleporter for the target world and moves the player through the player list.
        list.transferPlayerToDimension(p, dim, new Teleporter(server.func_71218_a(dim)));
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
        }
    }

    private static boolean chained(EntityPlayerMP a, EntityPlayerMP b) {
        // The lookup goes by UUID, so it still works with player objects kept from before a relog
        // or restart.
        return ChainManager.findChain(a.func_110124_au(), b.func_110124_au()) != null;
    }

    private static long count(List<String> lines, String text) {
        // A line counts if it contains the text anywhere, so colour codes or words around the text
        // don't matter.
        return lines.stream().filter(l -> l.contains(text)).count();
    }
}
