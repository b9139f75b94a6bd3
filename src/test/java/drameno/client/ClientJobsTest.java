/*
 * JUnit tests drive the mod's client side in one process alongside a server. Each test clears the
 * client's chain copy and starts a server in a temporary directory. It then logs players in and
 * acts as the local player: it uses the linker item, clicks screen buttons, runs client ticks and
 * renders frames. Checks compare the client chain list with the server's and read drawn text,
 * motion fields, playing sounds, tessellator quad counts and GL state. The first name logged in is
 * the local player, as its '(you)' row shows.
 */
package drameno.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import drameno.ChainManager;
import drameno.ModItems;
import drameno.PlayerChain;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.MovingSound;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL11;

/** The client-side jobs, driven through the stand-in's host actions as the game would. */
public class ClientJobsTest {
    /**
     * This is the one texture the chain drawing may bind through the tessellator.
     */
    private static final ResourceLocation CHAIN_TEXTURE = new ResourceLocation("drameno", "textures/entity/chain_link.png");
    private static Minecraft mc;
    private MinecraftServer server;

    @BeforeAll
    static void load() {
        Loader.load(Side.CLIENT);
        mc = Minecraft.func_71410_x();
    }

    @BeforeEach
    void start(@TempDir File dir) {
        // The client chain list is static and outlives each test, so it is emptied before the
        // server begins sending chains.
        ClientChainManager.clientChains.clear();
        server = Loader.startServer(dir);
    }

    @AfterEach
    void stop() {
        // Puts back to 0 the setting that the belt test changes to 1, so later frames draw as
        // before.
        mc.field_71474_y.field_74320_O = 0;
        Loader.stopServer();
    }

    private EntityPlayerMP[] login(String... names) {
        EntityPlayerMP[] players = new EntityPlayerMP[names.length];
        // Logins go through the server's player list. The client world holds its own copies of
        // these players.
        for (int i = 0; i < names.length; i++) players[i] = server.func_184103_al().login(names[i]);
        return players;
    }

    /** The client copy of a player, placed relative to the local player. */
    private static void place(EntityPlayerMP player, double dx, double dy) {
        EntityPlayerSP me = mc.field_71439_g;
        // Moves the client world's copy, found by UUID, and leaves the server entity alone. The
        // offset is applied to x and y, and z is kept from the local player.
        mc.field_71441_e.func_152378_a(player.func_110124_au())
            .func_70012_b(me.field_70165_t + dx, me.field_70163_u + dy, me.field_70161_v, 0, 0);
    }

    private static void useLinker() {
        // The item is placed in the main hand first, so the use call finds it there. Used with the
        // client world, it opens the selection screen.
        mc.field_71439_g.setHeldItem(EnumHand.MAIN_HAND, new ItemStack(ModItems.CHAIN_LINKER));
        ModItems.CHAIN_LINKER.func_77659_a(mc.field_71441_e, mc.field_71439_g, EnumHand.MAIN_HAND);
    }

    /** Clicks the button with this text, or the row of the player with this name. */
    private static void click(String text) {
        for (GuiButton b : mc.currentScreen.field_146292_n) {
            String s = TextFormatting.strip(b.displayString);
            // Plain buttons match on their whole text. Player rows match '[ ] name' or '[x] name',
            // optionally followed by a space and more, such as ' (you)'. Formatting codes are
            // stripped first, so coloured names still match.
            if (s.equals(text) || s.matches("\\[[ x]\\] " + text + "( .*)?")) {
                // The click lands one pixel inside the button's top-left corner.
                mc.currentScreen.mouseClicked(b.x + 1, b.y + 1);
                return;
            }
        }
        // A misspelt or missing button fails the test instead of being skipped silently.
        fail("no button " + text);
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) mc.runTick();
    }

    private static List<String> frame() {
        mc.renderFrame(0.0F);
        // The recorded text is copied, so later frames cannot change the returned list.
        return new ArrayList<>(mc.fontRenderer.drawn);
    }

    private static List<String> pairs(List<PlayerChain> chains) {
        List<String> out = new ArrayList<>();
        for (PlayerChain c : chains) {
            // Each pair is written with the smaller UUID first, so A-B and B-A compare equal. The
            // length is kept, so a length mismatch also fails, and sorting removes list order.
            boolean ordered = c.player1.compareTo(c.player2) < 0;
            out.add((ordered ? c.player1 + "-" + c.player2 : c.player2 + "-" + c.player1) + " " + c.length);
        }
        Collections.sort(out);
        return out;
    }

    private static void assertSynced() {
        assertEquals(pairs(ChainManager.activeChains), pairs(ClientChainManager.clientChains));
    }

    private static UUID id(EntityPlayer p) {
        return p.func_110124_au();
    }

    // Job 2
    @Test
    void linkerIsRegisteredWithTabModelAndNames() {
        // Checks the registry name, the stack limit of 1, its own tab with the item as icon, the
        // inventory model, the model and texture files, and the English names of the item and the
        // tab.
        Item item = Loader.ITEMS.get(new ResourceLocation("drameno", "chain_linker"));
        assertSame(ModItems.CHAIN_LINKER, item);
        assertEquals(1, item.getMaxStackSize());
        assertEquals("drameno", item.getCreativeTab().getLabel());
        assertSame(item, item.getCreativeTab().func_78016_d().func_77973_b());
        assertEquals("drameno:chain_linker#inventory", ModelLoader.MODELS.get(item) + "#" + ModelLoader.MODELS.get(item).getVariant());
        assertTrue(Loader.checkResource("drameno", "models/item/chain_linker.json"));
        assertTrue(Loader.checkResource("drameno", "textures/items/chain_linker.png"));
        assertEquals("Chain Linker", Loader.translate("item." + item.getUnlocalizedName() + ".name"));
        assertEquals("DrameNo", Loader.translate("itemGroup.drameno"));
    }

    // Job 24
    @Test
    void chainSoundsAreRegisteredAndNamedInSoundsJson() {
        // Each sound must be registered under its own name, named in sounds.json and backed by an
        // .ogg file.
        for (String name : new String[]{"chain_move", "chain_move_short"}) {
            ResourceLocation location = new ResourceLocation("drameno", name);
            assertEquals(location, Loader.SOUNDS.get(location).getSoundName());
            assertTrue(Loader.checkSound(location));
            assertTrue(Loader.checkResource("drameno", "sounds/" + name + ".ogg"));
        }
    }

    // Job 3
    @Test
    void linkerOpensTheScreenOnlyOnTheClient() {
        EntityPlayerMP alice = login("Alice")[0];
        ItemStack stack = new ItemStack(ModItems.CHAIN_LINKER);
        alice.setHeldItem(EnumHand.MAIN_HAND, stack);
        // Used with the server-side player, the item succeeds, hands back the same stack without
        // using it up and opens no screen. Only the client-world use below opens one.
        ActionResult<ItemStack> result = ModItems.CHAIN_LINKER.func_77659_a(alice.field_70170_p, alice, EnumHand.MAIN_HAND);
        assertEquals(EnumActionResult.SUCCESS, result.getType());
        assertSame(stack, result.getResult());
        assertEquals(1, stack.getCount());
        assertNull(mc.currentScreen);

        useLinker();
        assertTrue(mc.currentScreen instanceof GuiPlayerSelect);
    }

    // Job 4
    @Test
    void screenListsPlayersTogglesAndCancels() {
        login("Alice", "Bob", "Carol");
        useLinker();
        List<String> drawn = frame();
        // The local player's row carries '(you)' after the reset code that ends each name.
        assertTrue(drawn.contains("[ ] Alice\u00a7r (you)"), drawn.toString());
        assertTrue(drawn.contains("[ ] Bob\u00a7r") && drawn.contains("[ ] Carol\u00a7r"), drawn.toString());
        click("Bob");
        drawn = frame();
        assertTrue(drawn.contains("[x] Bob\u00a7r") && drawn.contains("Selected: 1"), drawn.toString());
        // Cancel closes the screen and sends nothing, so no chain exists afterward.
        click("Cancel");
        assertNull(mc.currentScreen);
        assertTrue(ChainManager.activeChains.isEmpty());
    }

    // Job 4: chained players come preselected, each group in its own colour.
    @Test
    void chainedPlayersArePreselectedAndColouredByGroup() {
        EntityPlayerMP alice = login("Alice", "Bob", "Carol", "Dave", "Eve")[0];
        // Two separate groups, Bob-Carol and Dave-Eve, exist before the screen opens.
        server.runCommand(alice, "/drameno link Bob Carol");
        server.runCommand(alice, "/drameno link Dave Eve");
        useLinker();
        List<String> drawn = frame();
        // All four chained players are preselected, while Alice, who is unchained, is not.
        assertTrue(drawn.contains("[ ] Alice\u00a7r (you)") && drawn.contains("Selected: 4"), drawn.toString());
        String[] colour = new String[5];
        String[] names = {"Bob", "Carol", "Dave", "Eve"};
        for (int i = 0; i < names.length; i++) {
            for (String s : drawn) {
                // A coloured row starts with '[x] ' and then a two-character colour code, so
                // characters 4 to 6 are that code.
                if (s.startsWith("[x] \u00a7") && s.endsWith(names[i] + "\u00a7r")) colour[i] = s.substring(4, 6);
            }
            assertNotNull(colour[i], names[i] + " in " + drawn);
        }
        // Members of one group share a colour, and the two groups differ.
        assertEquals(colour[0], colour[1]);
        assertEquals(colour[2], colour[3]);
        assertNotEquals(colour[0], colour[2]);
    }

    // Job 4: Link needs two selected, Unlink one; short of that a red hint and nothing sent.
    @Test
    void linkAndUnlinkWithTooFewSelectedOnlyHint() {
        EntityPlayerMP alice = login("Alice", "Bob")[0];
        useLinker();
        click("Bob");
        // With only one player selected, Link shows just the red hint. After Bob is deselected,
        // none remain and Unlink shows its own hint.
        click("Link");
        assertTrue(frame().contains(TextFormatting.RED + "Select at least two players to link."));
        click("Bob");
        click("Unlink");
        assertTrue(frame().contains(TextFormatting.RED + "Select at least one player to unlink."));
        assertNotNull(mc.currentScreen);
        // The screen stayed open and nothing reached the server: Alice has no chat line and no
        // chain exists.
        assertTrue(alice.chat.isEmpty() && ChainManager.activeChains.isEmpty());
    }

    // Job 4: pages of 8; the selection is kept across pages.
    @Test
    void selectionSurvivesPageChange() {
        EntityPlayerMP[] p = login("Alice", "Bob", "Carol", "Dave", "Eve", "Finn", "Gus", "Hal", "Ivy", "Jay");
        useLinker();
        List<String> drawn = frame();
        // Ten players fill eight rows a page, so page one ends at Hal, the eighth, and Ivy opens
        // page two.
        assertTrue(drawn.contains("[ ] Hal\u00a7r") && !drawn.contains("[ ] Ivy\u00a7r"), drawn.toString());
        click("Bob");
        click("Next >");
        drawn = frame();
        assertTrue(drawn.contains("[ ] Ivy\u00a7r") && !drawn.contains("[ ] Hal\u00a7r"), drawn.toString());
        click("Jay");
        click("< Prev");
        // Going back shows Bob still selected, so the page change kept the selection.
        assertTrue(frame().contains("[x] Bob\u00a7r"));
        click("Link");
        assertEquals(1, ChainManager.activeChains.size());
        // Bob, picked on page one, and Jay, picked on page two, are linked together, so the picks
        // from both pages reach the server as one selection.
        assertNotNull(ChainManager.findChain(id(p[1]), id(p[9])));
    }

    // Job 5
    @Test
    void screenSelectionLinksAndUnlinksOnTheServer() {
        EntityPlayerMP[] p = login("Alice", "Bob", "Carol");
        useLinker();
        click("Bob");
        click("Carol");
        click("Link");
        // Link closes the screen. The server makes Bob-Carol, and the client copy matches it.
        assertNull(mc.currentScreen);
        assertNotNull(ChainManager.findChain(id(p[1]), id(p[2])));
        assertEquals(1, ClientChainManager.clientChains.size());
        assertSynced();

        useLinker();
        // Bob and Carol come preselected, so adding Alice links all three and gives three chains.
        click("Alice");
        click("Link");
        assertEquals(3, ChainManager.activeChains.size());

        useLinker();
        // All three come preselected. Clicking Alice and Bob deselects them and leaves Carol,
        // whose two chains Unlink breaks, so only Alice-Bob remains.
        click("Alice");
        click("Bob");
        click("Unlink");
        assertEquals(1, ChainManager.activeChains.size());
        assertNotNull(ChainManager.findChain(id(p[0]), id(p[1])));
        assertSynced();
    }

    // Job 5: the server counts only the selected players still online.
    @Test
    void serverRefusesSelectionOfOfflinePlayers() {
        EntityPlayerMP[] p = login("Alice", "Bob", "Carol");
        useLinker();
        click("Bob");
        click("Carol");
        // Carol logs out after being picked, so the server counts only Bob, one short of two. It
        // replies with the screen's red hint as the last chat line.
        server.func_184103_al().logout(p[2]);
        click("Link");
        assertEquals(TextFormatting.RED + "Select at least two players to link.", p[0].chat.get(p[0].chat.size() - 1));
        useLinker();
        click("Bob");
        // Bob leaves after being picked, so nobody is left to unlink and the server sends the
        // unlink hint.
        server.func_184103_al().logout(p[1]);
        click("Unlink");
        assertEquals(TextFormatting.RED + "Select at least one player to unlink.", p[0].chat.get(p[0].chat.size() - 1));
        assertTrue(ChainManager.activeChains.isEmpty());
    }

    // Job 9
    @Test
    void clientCopyFollowsLinkBreakAndReset() {
        EntityPlayerMP[] p = login("Alice", "Bob", "Carol", "Dave");
        server.runCommand(p[0], "/drameno link Bob Carol Dave");
        assertEquals(3, ClientChainManager.clientChains.size());
        assertSynced();
        // Breaking Carol's two chains leaves Bob-Dave alone on both sides.
        server.runCommand(p[0], "/drameno unlink Carol");
        assertEquals(1, ClientChainManager.clientChains.size());
        assertSynced();
        // A chain that exists only in the client copy must be gone after Alice respawns, so the
        // respawn replaces the client list with the server's.
        ClientChainManager.clientChains.add(new PlayerChain(id(p[0]), id(p[2])));
        server.func_184103_al().respawn(p[0]);
        assertSynced();
    }

    // Job 22
    @Test
    void stretchedChainPullsTheLocalPlayer() {
        EntityPlayerMP[] p = login("Alice", "Bob");
        server.runCommand(p[0], "/drameno link Bob");
        EntityPlayerSP me = mc.field_71439_g;
        me.field_70122_E = true;
        place(p[1], 6.0, 0.0);
        mc.runTick();
        // On the ground, a partner 6 blocks along x gives an x motion of 0.2 and nothing on z.
        assertEquals(0.2, me.field_70159_w, 1e-9);
        assertEquals(0.0, me.field_70179_y, 1e-9);
    }

    // Job 22: slack gives no pull, the air halves it, a partner over a block higher lifts.
    @Test
    void pullRules() {
        EntityPlayerMP[] p = login("Alice", "Bob");
        server.runCommand(p[0], "/drameno link Bob");
        EntityPlayerSP me = mc.field_71439_g;
        double[][] cases = {
            // dx, dy, on ground, expected motion x, expected motion y
            {3.0, 0.0, 1, 0.0, 0.0},
            {6.0, 0.0, 0, 0.1, 0.0},
            {6.0, 1.0, 1, -1, 0.0},
            {6.0, 2.0, 1, -1, 0.12},
        };
        for (double[] c : cases) {
            // Motion is zeroed before each case, so each check sees this tick's result alone.
            me.field_70159_w = me.field_70181_x = me.field_70179_y = 0.0;
            me.field_70122_E = c[2] == 1;
            place(p[1], c[0], c[1]);
            mc.runTick();
            // At 3 blocks the chain is slack and gives no pull. At 6 blocks in the air the pull is
            // 0.1, half the 0.2 it is on the ground. An expected pull of −1 skips the x check, and
            // only a partner 2 blocks higher gives the 0.12 lift.
            if (c[3] >= 0) assertEquals(c[3], me.field_70159_w, 1e-9, "pull at dx " + c[0]);
            assertEquals(c[4], me.field_70181_x, 1e-9, "lift at dy " + c[1]);
        }
    }

    // Job 22: the looping sound follows the speed and stops only after 4 still ticks.
    @Test
    void walkingSoundLoopsAndStopsAfterFourStillTicks() {
        EntityPlayerMP[] p = login("Alice", "Bob");
        server.runCommand(p[0], "/drameno link Bob");
        place(p[1], 2.0, 0.0);
        EntityPlayerSP me = mc.field_71439_g;
        List<?> playing = mc.func_147118_V().playing;
        // Input 1.0 with x motion 0.28 starts one looping chain_move sound at volume 0.29, and
        // 0.15 turns it down to 0.17 on the same sound.
        me.field_71158_b.field_192832_b = 1.0F;
        me.field_70159_w = 0.28;
        mc.runTick();
        assertEquals(1, playing.size());
        MovingSound sound = (MovingSound) playing.get(0);
        assertEquals(new ResourceLocation("drameno", "chain_move"), sound.getSoundLocation());
        assertTrue(sound.canRepeat());
        assertEquals(0.29F, sound.getVolume(), 1e-6);
        me.field_70159_w = 0.15;
        mc.runTick();
        assertEquals(0.17F, sound.getVolume(), 1e-6);

        me.field_71158_b.field_192832_b = 0.0F;
        ticks(3);
        me.field_71158_b.field_192832_b = 1.0F;
        ticks(1);
        me.field_71158_b.field_192832_b = 0.0F;
        // Three still ticks, one moving tick, then four still ticks: the moving tick resets the
        // count, so only the last four bring the stop.
        ticks(4);
        // A stop asked at the end of a tick takes effect at the next tick's sound update.
        assertEquals(Collections.singletonList(sound), playing);
        mc.runTick();
        assertTrue(playing.isEmpty());
        // The loop was started only once over the whole run, so the moving tick kept the same
        // sound instead of starting another.
        assertEquals(1, Collections.frequency(me.sounds, "drameno:chain_move"));
    }

    // Job 23
    @Test
    void frameDrawsTheChainWithItsTexture() {
        EntityPlayerMP[] p = login("Alice", "Bob");
        server.runCommand(p[0], "/drameno link Bob");
        place(p[1], 3.0, 0.0);
        mc.renderFrame(0.0F);
        Tessellator tessellator = Tessellator.func_178181_a();
        // The quad count at 3 blocks is the baseline. Only the chain texture goes through the
        // tessellator, and the TextureMap constant is bound again afterward.
        int near = tessellator.quads;
        assertTrue(near > 0);
        assertEquals(Collections.singleton(CHAIN_TEXTURE), tessellator.textures);
        assertEquals(TextureMap.field_110575_b, mc.func_110434_K().bound);
        // The chain's quads grow with the distance between the waists; a belt's do not.
        place(p[1], 6.0, 0.0);
        mc.renderFrame(0.0F);
        assertTrue(tessellator.quads > near);
    }

    // Job 23: the local player's belt (8 quads) is drawn only outside first person.
    @Test
    void localBeltIsNotDrawnInFirstPerson() {
        EntityPlayerMP[] p = login("Alice", "Bob");
        server.runCommand(p[0], "/drameno link Bob");
        place(p[1], 3.0, 0.0);
        mc.renderFrame(0.0F);
        int firstPerson = Tessellator.func_178181_a().quads;
        mc.field_71474_y.field_74320_O = 1;
        mc.renderFrame(0.0F);
        // The same scene with the setting at 1 draws exactly 8 more quads.
        assertEquals(firstPerson + 8, Tessellator.func_178181_a().quads);
    }

    // Job 23: every GL cap, the alpha test and the matrix stack are as they were before the frame.
    @Test
    void frameRestoresGlState() {
        EntityPlayerMP[] p = login("Alice", "Bob");
        server.runCommand(p[0], "/drameno link Bob");
        place(p[1], 3.0, 0.0);
        int[] caps = {GL11.GL_LIGHTING, GL11.GL_ALPHA_TEST, GL11.GL_BLEND, GL11.GL_CULL_FACE};
        // Each state is set one way and then the other, so the frame cannot pass by leaving a
        // fixed state behind. The matching matrix depth shows every push had its pop.
        for (boolean on : new boolean[]{true, false}) {
            GlStateManager.lighting = GlStateManager.alpha = GlStateManager.blend = GlStateManager.cull = on;
            GlStateManager.func_179092_a(on ? GL11.GL_GREATER : 0x0207, on ? 0.1F : 0.3F);
            int depth = GlStateManager.matrixDepth;
            mc.renderFrame(0.0F);
            assertTrue(Tessellator.func_178181_a().quads > 0);
            for (int cap : caps) assertEquals(on, GL11.glIsEnabled(cap), "cap " + cap);
            assertEquals(on ? GL11.GL_GREATER : 0x0207, GL11.glGetInteger(GL11.GL_ALPHA_TEST_FUNC));
            assertEquals(on ? 0.1F : 0.3F, GL11.glGetFloat(GL11.GL_ALPHA_TEST_REF));
            assertEquals(depth, GlStateManager.matrixDepth);
        }
    }
}
