package drameno;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

/**
 * Teletransporte entre dimensiones sin pasar por portales.
 */
public class DimensionTeleportHelper {

    /**
     * UUID de jugadores cuyo teletransporte/cambio de dimensión lo hace el propio
     * mod. Sirve para que {@code ModEventsServer} ignore sus eventos y no arrastre a
     * nadie más. Se limpia justo después del teletransporte.
     */
    public static final java.util.Set<java.util.UUID> MOD_CONTROLLED =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<java.util.UUID, Boolean>());

    /** Ticks de espera antes de que un portal pueda volver a actuar sobre el jugador al llegar. */
    private static final int PORTAL_GRACE_TICKS = 300;

    /**
     * Teletransportar usando Teleporter custom.
     */
    public static void teleportTo(EntityPlayerMP player, int targetDim, double x, double y, double z) {
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        // Marcar al jugador como "controlado por el mod" durante todo el teletransporte,
        // así el PlayerChangedDimensionEvent que dispare no se vuelve a tomar como
        // excusa para teletransportar a más gente.
        java.util.UUID uuid = player.func_110124_au();
        // Added before the try so the finally block always removes it, even when the
        // same-dimension branch returns early.
        MOD_CONTROLLED.add(uuid);
        try {
            // Si la dimensión destino es igual a la actual, teleport simple.
            if (player.field_71093_bK == targetDim) {
                player.field_71135_a.func_147364_a(x, y, z, player.field_70177_z, player.field_70125_A);
                // Sets the portal cooldown so a portal at the destination does not send the player
                // straight back.
                player.field_71088_bW = PORTAL_GRACE_TICKS;
                return;
            }

            WorldServer toWorld = server.func_71218_a(targetDim);
            // The arrival spot is chosen before the transfer, so the anonymous teleporter can only
            // use these final copies.
            final double[] destPos = findSpotAwayFromPortal(toWorld, x, y, z);
            final double fx = destPos[0];
            final double fy = destPos[1];
            final double fz = destPos[2];

            // This teleporter never looks for or builds a portal; it drops the entity on the
            // precomputed spot.
            Teleporter fakeTeleporter = new Teleporter(toWorld) {
                @Override
                public void func_180266_a(Entity entityIn, float rotationYaw) {
                    // Teleport directo al spot calculado
                    entityIn.func_70012_b(fx, fy, fz, entityIn.field_70177_z, entityIn.field_70125_A);
                    // Velocity is zeroed so momentum from the old dimension does not carry the
                    // player off the chosen block.
                    entityIn.field_70159_w = 0.0;
                    entityIn.field_70181_x = 0.0;
                    entityIn.field_70179_y = 0.0;
                    entityIn.field_71088_bW = PORTAL_GRACE_TICKS;
                }

                @Override
                public boolean func_180620_b(Entity entityIn, float rotationYaw) {
                    // Reports that a portal was found, so the transfer never falls through to
                    // creating one.
                    func_180266_a(entityIn, rotationYaw);
                    return true;
                }

                @Override
                public boolean func_85188_a(Entity entityIn) {
                    // Claims portal creation succeeded without placing any blocks.
                    return true;
                }
            };

            server.func_184103_al().transferPlayerToDimension(player, targetDim, fakeTeleporter);
            // The position is sent again to the client after the transfer so it matches the
            // server-side placement.
            player.field_71135_a.func_147364_a(fx, fy, fz, player.field_70177_z, player.field_70125_A);
            // Gracia: evita que el jugador caiga de nuevo al portal nada más llegar.
            player.field_71088_bW = PORTAL_GRACE_TICKS;
        } finally {
            MOD_CONTROLLED.remove(uuid);
        }
    }

    /**
     * Devuelve [x,y,z] del spot libre más cercano al destino,
     * pero NUNCA junto a un portal de la dimensión destino.
     * Si no encuentra ninguno, devuelve el destino original.
     */
    private static double[] findSpotAwayFromPortal(WorldServer w, double x, double y, double z) {
        BlockPos base = new BlockPos(x, y, z);

        // Searches square rings of radius 2 to 4 around the target, never the target column
        // itself. For example, r=2 tests the 16 cells on the edge of a 5x5 square.
        for (int r = 2; r <= 4; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips inner cells so each ring only tests its own border, and no cell is
                    // checked twice.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    // Within each column it tries one block higher first, then level, then one
                    // lower.
                    for (int dy = 1; dy >= -1; dy--) {
                        BlockPos p = base.func_177982_a(dx, dy, dz);
                        // Both the foot block and the block two above must be loaded, so the
                        // checks below never load chunks. Feet and head must be free, the block
                        // beneath must be solid, and there must be no portal nearby.
                        if (w.func_175667_e(p) && w.func_175667_e(p.func_177981_b(2))
                            && isFree(w, p)
                            && isFree(w, p.func_177984_a())
                            && w.func_180495_p(p.func_177977_b()).func_185913_b()
                            && !nearPortal(w, p)) {
                            // The spot is centred on the block in X and Z, while Y stays on the
                            // block's floor.
                            return new double[]{p.func_177958_n() + 0.5, p.func_177956_o(), p.func_177952_p() + 0.5};
                        }
                    }
                }
            }
        }

        // Fallback when nothing qualifies: the unadjusted destination, even if it is inside a
        // block or next to a portal.
        return new double[]{x, y, z};
    }

    private static boolean isFree(WorldServer w, BlockPos p) {
        IBlockState s = w.func_180495_p(p);
        // Free means no collision box and no liquid, so water and lava spots are rejected even
        // though they can be walked through.
        return s.func_185890_d(w, p) == Block.field_185506_k && !s.func_185904_a().func_76224_d();
    }

    private static boolean nearPortal(WorldServer w, BlockPos p) {
        // Scans the 3x3 ring at feet and head height for nether portal blocks.
        for (int ax = -1; ax <= 1; ax++)
            for (int az = -1; az <= 1; az++)
                for (int ay = 0; ay <= 1; ay++)
                    if (w.func_180495_p(p.func_177982_a(ax, ay, az)).func_177230_c() == Blocks.field_150427_aO) return true;
        return false;
    }
}
