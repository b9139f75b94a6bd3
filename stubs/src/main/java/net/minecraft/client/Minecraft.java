// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** The client of the local player, joined to the server in the same JVM. Draws nothing. */
public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public final GameSettings field_71474_y = new GameSettings();
    public GuiScreen currentScreen;
    public final FontRenderer fontRenderer = new FontRenderer();
    private final NetHandlerPlayClient connection = new NetHandlerPlayClient();
    private final SoundHandler soundHandler = new SoundHandler();
    private final RenderManager renderManager = new RenderManager();
    private final TextureManager textureManager = new TextureManager();

    public Minecraft() { instance = this; }

    public static Minecraft func_71410_x() { return instance; }

    /** The real client queues the task for its own thread; here that thread is the caller's. */
    public void func_152344_a(Runnable task) { task.run(); }

    /**
     * Opens the screen at a fixed 854 by 480 size; unlike the real client, no GuiOpenEvent is
     * posted and the old screen is not told it closed.
     */
    public void func_147108_a(GuiScreen screen) {
        currentScreen = screen;
        if (screen != null) screen.setWorldAndResolution(this, 854, 480);
    }

    public NetHandlerPlayClient func_147114_u() { return connection; }

    public SoundHandler func_147118_V() { return soundHandler; }

    public RenderManager func_175598_ae() { return renderManager; }

    public TextureManager func_110434_K() { return textureManager; }

    /** A player logged in: the first is the local one, every one gets a copy here and a tab list entry. */
    public void join(EntityPlayerMP player) {
        EntityPlayer copy;
        if (field_71439_g == null) {
            field_71441_e = new WorldClient();
            copy = field_71439_g = new EntityPlayerSP(field_71441_e, player.getGameProfile());
        } else {
            copy = new EntityPlayer(field_71441_e, player.getGameProfile());
        }
        copy.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z, player.field_70125_A);
        field_71441_e.playerEntities.add(copy);
        connection.players.put(player.func_110124_au(), new NetworkPlayerInfo(player.getGameProfile()));
    }

    public void part(EntityPlayerMP player) {
        if (field_71439_g != null && field_71439_g.func_110124_au().equals(player.func_110124_au())) {
            leave();
            return;
        }
        connection.players.remove(player.func_110124_au());
        if (field_71441_e != null) field_71441_e.playerEntities.remove(field_71441_e.func_152378_a(player.func_110124_au()));
    }

    /** Disconnected: no player, world, tab list, screen or sound left. */
    public void leave() {
        field_71439_g = null;
        field_71441_e = null;
        currentScreen = null;
        connection.players.clear();
        soundHandler.playing.clear();
    }

    /**
     * Only the tick events and sound updates run here; the real tick also handles input, the world
     * and entities.
     */
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        soundHandler.update();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void renderFrame(float partialTicks) {
        fontRenderer.drawn.clear();
        Tessellator.func_178181_a().reset();
        if (field_71439_g != null) {
            // The viewer position is copied from the player without the interpolation by
            // partialTicks that the real renderer applies.
            renderManager.field_78730_l = field_71439_g.field_70165_t;
            renderManager.field_78731_m = field_71439_g.field_70163_u;
            renderManager.field_78728_n = field_71439_g.field_70161_v;
            renderManager.field_78735_i = field_71439_g.field_70177_z;
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));
        if (currentScreen != null) currentScreen.func_73863_a(0, 0, partialTicks);
    }
}
