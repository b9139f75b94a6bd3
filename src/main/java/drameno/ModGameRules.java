package drameno;

import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Gamerules de DrameNo. Se crean al cargar cada mundo en el servidor
 * si todavía no existen.
 */
public class ModGameRules {

    /** Gamerule: true = el daño y la muerte se comparten dentro del grupo. */
    public static final String SHARE_VITALITY = "dramenoShareVitality";

    /** Gamerule: true = al reaparecer, el jugador es llevado junto a su compañero. */
    public static final String RESPAWN_TOGETHER = "dramenoRespawnTogether";

    public static void register() {
        MinecraftForge.EVENT_BUS.register(new ModGameRules());
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        // Gamerules are stored with the world, so they are only created on the server side.
        if (event.getWorld().field_72995_K) return;
        World world = event.getWorld();
        GameRules rules = world.func_82736_K();
        // Only missing rules are created, so a value a server already changed survives reloads.
        // New worlds default to true.
        if (!rules.func_82765_e(SHARE_VITALITY)) {
            rules.func_180262_a(SHARE_VITALITY, "true", GameRules.ValueType.BOOLEAN_VALUE);
        }
        if (!rules.func_82765_e(RESPAWN_TOGETHER)) {
            rules.func_180262_a(RESPAWN_TOGETHER, "true", GameRules.ValueType.BOOLEAN_VALUE);
        }
    }
}
