/*
 * Draws, after the world, a textured chain between each chained pair of players from the client
 * chain list, plus a belt around each chained player's waist. render saves the GL flags it changes
 * and sets up unlit, alpha-tested drawing in world coordinates shifted by the camera position. It
 * restores the saved flags at the end. Chains follow a sagging quadratic curve split into short
 * segments. The belt is a rectangle turned with the body yaw. Both paths build strips through
 * addChainTile, which emits two crossed quads per segment. Texture V continues along the length,
 * and a gray color comes from local light.
 */
package drameno.client;

import drameno.PlayerChain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

/**
 * Dibuja las cadenas entre jugadores encadenados y el cinturon de cadena
 * alrededor de la cintura de cada uno.
 */
public class ChainRenderPipeline {

    private static final ResourceLocation CHAIN_TEXTURE =
        new ResourceLocation("drameno", "textures/entity/chain_link.png");

    /**
     * Target world length of one chain segment: a 2-block chain gets round(2 / 0.25) = 8 segments.
     */
    private static final double LINK_LENGTH = 0.25;
    private static final double TILE_LENGTH = 1.2;    // longitud en el mundo que cubre un tile de la textura
    private static final double LINK_WIDTH = 0.1875;  // grosor total de la cadena (3px)
    /**
     * Control-point drop per block of slack under 4 blocks of distance: a 2-block gap gives 2 *
     * 0.35 = 0.7, capped at 1.0.
     */
    private static final double SAG_MULTIPLIER = 0.35;
    /**
     * Peak sideways sway in blocks, scaled by a sine of time and segment index.
     */
    private static final double SWAY_INTENSITY = 0.03;

    /**
     * Dibuja todas las cadenas del cliente; restaura el estado GL al terminar.
     */
    public static void render(final RenderWorldLastEvent event, final Minecraft mc) {
        // Returning here also skips every GL state change, so there is nothing to restore.
        if (ClientChainManager.clientChains.isEmpty() || mc.field_71441_e == null) return;

        double partialTicks = event.getPartialTicks();
        RenderManager renderManager = mc.func_175598_ae();

        Vec3d camera = new Vec3d(
            renderManager.field_78730_l,
            renderManager.field_78731_m,
            renderManager.field_78728_n
        );
        Vec3d camRight = getCameraRight(renderManager);
        // Keys of chains already drawn this frame, so a chain listed twice with the same player
        // order is drawn once.
        Set<Long> renderedPairs = new HashSet<>();

        // Snapshot de GL state.
        boolean wasLighting = GL11.glIsEnabled(GL11.GL_LIGHTING);
        boolean wasAlpha = GL11.glIsEnabled(GL11.GL_ALPHA_TEST);
        boolean wasBlend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean wasCull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        // Alpha function and reference are saved as well, since the setup below replaces them with
        // GL_GREATER 0.5.
        int alphaFunc = GL11.glGetInteger(GL11.GL_ALPHA_TEST_FUNC);
        float alphaRef = GL11.glGetFloat(GL11.GL_ALPHA_TEST_REF);

        GlStateManager.func_179094_E();
        // These calls turn cull face off so both sides of each quad show, turn blending off, and
        // turn alpha test on with GL_GREATER 0.5. Texels at or under half alpha are dropped, not
        // blended. These are the same calls used in the restore branches below.
        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();        // sin iluminacion: el brillo se aplica por vertice como color
        GlStateManager.func_179084_k();
        GlStateManager.func_179141_d();
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.5F);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        mc.func_110434_K().func_110577_a(CHAIN_TEXTURE);
        // Vertices are emitted in absolute world coordinates. Shifting by the negated camera
        // position places them relative to the camera.
        GlStateManager.func_179137_b(-camera.field_72450_a, -camera.field_72448_b, -camera.field_72449_c);

        // One player can be in several chains, so this set keeps each belt to one draw per frame.
        Set<UUID> renderedWaists = new HashSet<>();
        for (PlayerChain chain : ClientChainManager.clientChains) {
            // pairKey depends on argument order, so a chain stored as (B, A) after (A, B) gets a
            // different key and is drawn again.
            long pairKey = pairKey(chain.player1, chain.player2);
            if (renderedPairs.add(pairKey)) {
                EntityPlayer p1 = mc.field_71441_e.func_152378_a(chain.player1);
                EntityPlayer p2 = mc.field_71441_e.func_152378_a(chain.player2);
                // If either end is not loaded in the client world, the chain is skipped, but belts
                // below are still drawn for whichever members are present.
                if (p1 != null && p2 != null) {
                    Vec3d waist1 = getWaistPos(p1, partialTicks);
                    Vec3d waist2 = getWaistPos(p2, partialTicks);
                    renderChainBetween(mc.field_71441_e, waist1, waist2, camRight);
                }
            }
            // Cinturon para cada miembro encadenado, una vez por jugador. El
            // jugador local solo se dibuja fuera de la primera persona.
            for (UUID uuid : new UUID[]{chain.player1, chain.player2}) {
                if (renderedWaists.add(uuid)) {
                    EntityPlayer p = mc.field_71441_e.func_152378_a(uuid);
                    if (p != null) {
                        if (p != mc.field_71439_g || mc.field_71474_y.field_74320_O != 0) {
                            // Caught, so the remaining belts and the GL restore after the loop
                            // still run.
                            try {
                                renderWaistBelt(mc.field_71441_e, p, partialTicks);
                            } catch (Throwable t) {
                                System.out.println("drameno: [DEBUG] fallo al dibujar la cadena de cintura de " + p.func_70005_c_() + ": " + t);
                            }
                        }
                    }
                }
            }
        }

        GlStateManager.func_179117_G();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // Restores the saved alpha function and reference, then sets each capability back to its
        // saved on/off state.
        GlStateManager.func_179092_a(alphaFunc, alphaRef);
        if (wasAlpha) GlStateManager.func_179141_d(); else GlStateManager.func_179118_c();
        if (wasBlend) GlStateManager.func_179147_l(); else GlStateManager.func_179084_k();
        if (wasLighting) GlStateManager.func_179145_e(); else GlStateManager.func_179140_f();
        if (wasCull) GlStateManager.func_179089_o(); else GlStateManager.func_179129_p();

        // Rebinds the TextureMap texture in place of the chain texture, so later drawing does not
        // keep sampling it.
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        GlStateManager.func_179121_F();
    }

    private static Vec3d getCameraRight(RenderManager renderManager) {
        // Turns the render manager's yaw plus 90 degrees into a horizontal vector with Y fixed at
        // 0.
        float yaw = renderManager.field_78735_i;
        double rad = Math.toRadians(yaw + 90.0F);
        return new Vec3d(MathHelper.func_76134_b((float) rad), 0.0, MathHelper.func_76126_a((float) rad));
    }

    /** Posicion interpolada de la cintura del jugador. */
    private static Vec3d getWaistPos(EntityPlayer player, double partialTicks) {
        // Interpolacion entre la posicion previa y la actual.
        double x = player.field_70169_q + (player.field_70165_t - player.field_70169_q) * partialTicks;
        double y = player.field_70167_r + (player.field_70163_u - player.field_70167_r) * partialTicks;
        double z = player.field_70166_s + (player.field_70161_v - player.field_70166_s) * partialTicks;

        // Altura de la cintura; mas baja al agacharse.
        double waistHeight = player.func_70093_af() ? player.field_70131_O * 0.39 : player.field_70131_O * 0.45;
        // For field_70131_O = 1.8, the offset is 0.81 normally and 0.702 when func_70093_af is
        // true.
        return new Vec3d(x, y + waistHeight, z);
    }

    private static void renderChainBetween(World world, Vec3d start, Vec3d end, Vec3d camRight) {
        double dist = end.func_178788_d(start).func_72433_c();
        // Ends closer than 0.1 draw nothing, which also keeps the segment loop away from near-zero
        // lengths.
        if (dist < 0.1) return;

        // Slack shrinks as players move apart. At 2 blocks it is 2, giving sag 0.7. At 1 block, 3
        // * 0.35 = 1.05 is capped to 1.0. At 4 blocks or more the chain is straight.
        double slack = Math.max(0.0, 4.0 - dist);
        double sag = Math.min(slack * SAG_MULTIPLIER, 1.0);

        // mid is the Bezier control point, not a point on the curve, so the curve's middle drops
        // only half the sag: 0.35 for a sag of 0.7.
        Vec3d mid = new Vec3d(
            (start.field_72450_a + end.field_72450_a) / 2.0,
            (start.field_72448_b + end.field_72448_b) / 2.0 - sag,
            (start.field_72449_c + end.field_72449_c) / 2.0
        );

        // At least 2 segments, since a 0.3-block chain would round to 1. A 2-block chain gives 8
        // segments and 9 curve points.
        int segments = Math.max(2, (int) Math.round(dist / LINK_LENGTH));
        List<Vec3d> curve = new ArrayList<>();
        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            double inv = 1.0 - t;
            // Quadratic Bezier (1-t)^2 start + 2(1-t)t mid + t^2 end, so t = 0 and t = 1 land
            // exactly on the waist points.
            double x = inv * inv * start.field_72450_a + 2.0 * inv * t * mid.field_72450_a + t * t * end.field_72450_a;
            double y = inv * inv * start.field_72448_b + 2.0 * inv * t * mid.field_72448_b + t * t * end.field_72448_b;
            double z = inv * inv * start.field_72449_c + 2.0 * inv * t * mid.field_72449_c + t * t * end.field_72449_c;
            curve.add(new Vec3d(x, y, z));
        }

        // Seconds in a 0 to 100 range, driving the sway phase.
        double time = (System.currentTimeMillis() % 100000) / 1000.0;
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);

        Vec3d worldUp = new Vec3d(0.0, 1.0, 0.0);
        double cumV = 0.0;
        for (int i = 1; i < curve.size(); i++) {
            Vec3d prev = curve.get(i - 1);
            Vec3d next = curve.get(i);
            // Zero-length segments are skipped, so the normalizing below never works on a
            // near-zero vector.
            if (next.func_178788_d(prev).func_72433_c() < 0.001) continue;

            // right is perpendicular to the segment and to vertical. A vertical segment gives a
            // near-zero cross product, so the X axis is used instead.
            Vec3d right = next.func_178788_d(prev).func_72432_b().func_72431_c(worldUp);
            if (right.func_72433_c() < 0.01) right = new Vec3d(1, 0, 0);
            else right = right.func_72432_b();

            // The phase shifts by 0.6 radians per segment index, so the offset travels along the
            // chain like a wave. Both ends of one segment move by the same amount.
            double sway = Math.sin(time * 2.0 + i * 0.6) * SWAY_INTENSITY;
            Vec3d swayOffset = right.func_186678_a(sway);
            Vec3d prevSway = prev.func_178787_e(swayOffset);
            Vec3d nextSway = next.func_178787_e(swayOffset);

            // Light is sampled at each segment's midpoint, so shading can change along a chain
            // that crosses lit and dark blocks.
            float brightness = computeBrightness(world, prev.func_178787_e(next).func_186678_a(0.5));
            // V is accumulated unswayed length / 1.2, so the texture continues across segments.
            // For example, a 0.25 segment starting 1.0 along spans V 0.833 to 1.042.
            double v0 = cumV / TILE_LENGTH;
            cumV += next.func_178788_d(prev).func_72433_c();
            addChainTile(buffer, prevSway, nextSway, brightness, LINK_WIDTH / 2.0, (float) v0, (float) (cumV / TILE_LENGTH));
        }

        // All segments of one chain go into a single buffer and are drawn in one call.
        tessellator.func_78381_a();
    }

    private static long pairKey(UUID a, UUID b) {
        return a.hashCode() ^ ((long) b.hashCode() << 32);
    }

    private static Vec3d localToWorld(Vec3d origin, double localX, double localZ, double yawRad) {
        double cos = Math.cos(yawRad);
        double sin = Math.sin(yawRad);
        // Rotates (localX, localZ) by yawRad in the XZ plane around origin and keeps origin's Y.
        // With yaw 90 degrees, local (1, 0) maps to origin + (0, 0, 1).
        double worldX = origin.field_72450_a + (localX * cos - localZ * sin);
        double worldZ = origin.field_72449_c + (localX * sin + localZ * cos);
        return new Vec3d(worldX, origin.field_72448_b, worldZ);
    }

    /**
     * Cinturon de cadena: perimetro de un rectangulo horizontal alrededor de
     * la cintura que gira con el yaw del cuerpo.
     */
    private static void renderWaistBelt(World world, EntityPlayer player, double partialTicks) {
        // Body yaw is interpolated between ticks like the position, so the belt turns smoothly
        // with the body.
        float bodyYaw = player.field_70760_ar + (player.field_70761_aq - player.field_70760_ar) * (float) partialTicks;
        double bodyYawRad = Math.toRadians(bodyYaw);

        double x = player.field_70169_q + (player.field_70165_t - player.field_70169_q) * partialTicks;
        double y = player.field_70167_r + (player.field_70163_u - player.field_70167_r) * partialTicks;
        double z = player.field_70166_s + (player.field_70161_v - player.field_70166_s) * partialTicks;
        // Same waist-height rule as getWaistPos, so belt and chain ends sit at the same height.
        double hipHeight = player.func_70093_af() ? player.field_70131_O * 0.39 : player.field_70131_O * 0.45;
        Vec3d waist = new Vec3d(x, y + hipHeight, z);

        // Rectangulo horizontal con lados en X y Z, dividido en eslabones por lado.
        float linkLength = 0.5F;        // unidad base del belt
        float boxWidth  = 0.55F;        // tamano en X (lados frente / atras)
        float boxDepth  = 0.30F;        // tamano en Z (lados laterales)
        double halfWidth = LINK_WIDTH / 2.0;

        // With these sizes, round(0.55 / 0.5) = 1 and round(0.30 / 0.5) = 1, so each side is one
        // link: 4 links, stepX 0.55, stepZ 0.30.
        int linksX = Math.max(1, Math.round(boxWidth  / linkLength));   // slots por cara frontal
        int linksZ = Math.max(1, Math.round(boxDepth  / linkLength));   // slots por lado lateral
        float stepX = boxWidth  / linksX;
        float stepZ = boxDepth  / linksZ;
        float wX = boxWidth / 2.0F;
        float wZ = boxDepth / 2.0F;
        // Links run front, right, back, left, each ending where the next starts, so the four sides
        // close into a loop.
        int totalLinks = linksX + linksZ + linksX + linksZ;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);

        // A single light sample at the waist shades the whole belt.
        float brightness = computeBrightness(world, waist);
        double cumV = 0.0;

        for (int i = 0; i < totalLinks; i++) {
            float x0, z0, x1, z1;
            if (i < linksX) {
                // cara frontal: X desde -wX a +wX, Z fijo en -wZ
                float d = i * stepX;
                x0 = -wX + d;           z0 = -wZ;
                x1 = -wX + d + stepX;   z1 = -wZ;
            } else if (i < linksX + linksZ) {
                // cara derecha: X fijo en +wX, Z desde -wZ a +wZ
                float d = (i - linksX) * stepZ;
                x0 = wX;     z0 = -wZ + d;
                x1 = wX;     z1 = -wZ + d + stepZ;
            } else if (i < 2 * linksX + linksZ) {
                // cara trasera: X desde +wX a -wX, Z fijo en +wZ
                float d = (i - (linksX + linksZ)) * stepX;
                x0 = wX - d;          z0 = wZ;
                x1 = wX - d - stepX;  z1 = wZ;
            } else {
                // cara izquierda: X fijo en -wX, Z desde +wZ a -wZ
                float d = (i - (2 * linksX + linksZ)) * stepZ;
                x0 = -wX;     z0 = wZ - d;
                x1 = -wX;     z1 = wZ - d - stepZ;
            }

            // Local rectangle corners are rotated by body yaw around the waist point.
            Vec3d start = localToWorld(waist, x0, z0, bodyYawRad);
            Vec3d end   = localToWorld(waist, x1, z1, bodyYawRad);

            // V accumulates over the perimeter as it does for chains. With one link per side it
            // ends at 1.7 / 1.2, about 1.42.
            double v0 = cumV / TILE_LENGTH;
            cumV += end.func_178788_d(start).func_72433_c();
            addChainTile(buffer, start, end, brightness, halfWidth, (float) v0, (float) (cumV / TILE_LENGTH));
        }

        tessellator.func_78381_a();
    }

    private static float computeBrightness(World world, Vec3d point) {
        try {
            BlockPos pos = new BlockPos(point);
            // Uses the brighter of block and sky light at the block containing point.
            int block = world.func_175642_b(EnumSkyBlock.BLOCK, pos);
            int sky   = world.func_175642_b(EnumSkyBlock.SKY, pos);
            float norm = Math.max(block, sky) / 15.0F;
            // Maps light 0..15 onto 0.35..1.0: level 0 gives 0.35, level 6 gives 0.35 + 0.65 * 0.4
            // = 0.61, and level 15 gives 1.0.
            return 0.35F + 0.65F * norm;
        } catch (Throwable t) {
            // A failing light lookup falls back to a fixed 0.85 instead of aborting the frame.
            return 0.85F;
        }
    }

    /**
     * Dibuja un tramo de cadena entre start y end como dos quads cruzados
     * (a 45 y 135 grados alrededor de la direccion) con UV continuo en V.
     */
    private static void addChainTile(BufferBuilder buffer, Vec3d start, Vec3d end, float brightness, double halfWidth, float v0, float v1) {
        Vec3d dir = end.func_178788_d(start);
        if (dir.func_72433_c() < 0.0001) return;
        dir = dir.func_72432_b();

        // r and u are perpendicular to dir and to each other and span the plane where the quad
        // widths lie. A vertical dir again falls back to the X axis.
        Vec3d r = dir.func_72431_c(new Vec3d(0.0, 1.0, 0.0));
        if (r.func_72433_c() < 0.01) r = new Vec3d(1.0, 0.0, 0.0);
        else r = r.func_72432_b();
        Vec3d u = dir.func_72431_c(r).func_72432_b();

        // Cada quad usa su propia banda de la textura en U.
        double a1 = Math.toRadians(45);
        // The 45 and 135 degree offsets are 90 degrees apart, so the quads cross at right angles
        // and the chain shows width from most view directions. Each quad is 2 * halfWidth wide,
        // which is 0.1875 for chains.
        double a2 = Math.toRadians(135);
        Vec3d sideA = r.func_186678_a(Math.cos(a1) * halfWidth).func_178787_e(u.func_186678_a(Math.sin(a1) * halfWidth));
        Vec3d sideB = r.func_186678_a(Math.cos(a2) * halfWidth).func_178787_e(u.func_186678_a(Math.sin(a2) * halfWidth));

        // Quad A: banda U 0..0.1875
        addFace(buffer,
                start.func_178787_e(sideA), start.func_178788_d(sideA),
                end.func_178788_d(sideA),   end.func_178787_e(sideA),
                brightness, 0, 0.1875f, v0, v1);
        // Quad B: banda U 0.1875..0.375
        addFace(buffer,
                start.func_178787_e(sideB), start.func_178788_d(sideB),
                end.func_178788_d(sideB),   end.func_178787_e(sideB),
                brightness, 0.1875f, 0.375f, v0, v1);
    }

    /**
     * Agrega un quad (4 vértices) al buffer con posicion, UV y color.
     */
    private static void addFace(BufferBuilder buffer,
                                Vec3d a, Vec3d b, Vec3d c, Vec3d d,
                                float brightness,
                                float u0, float u1, float v0, float v1) {
        // Corners a, b, c, d take UV (u0,v0), (u1,v0), (u1,v1), (u0,v1), so the a-b edge spans the
        // U band at start and c-d at end. Color is gray at the given brightness with full alpha.
        // The per-vertex call order must match the element order of the format the callers start
        // the buffer with.
        buffer.func_181662_b(a.field_72450_a, a.field_72448_b, a.field_72449_c).func_187315_a(u0, v0).func_181666_a(brightness, brightness, brightness, 1.0F).func_181675_d();
        buffer.func_181662_b(b.field_72450_a, b.field_72448_b, b.field_72449_c).func_187315_a(u1, v0).func_181666_a(brightness, brightness, brightness, 1.0F).func_181675_d();
        buffer.func_181662_b(c.field_72450_a, c.field_72448_b, c.field_72449_c).func_187315_a(u1, v1).func_181666_a(brightness, brightness, brightness, 1.0F).func_181675_d();
        buffer.func_181662_b(d.field_72450_a, d.field_72448_b, d.field_72449_c).func_187315_a(u0, v1).func_181666_a(brightness, brightness, brightness, 1.0F).func_181675_d();
    }
}
