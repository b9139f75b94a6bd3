/*
 * Item whose use opens the GuiPlayerSelect screen when world.field_72995_K is set. ModItems
 * creates and registers its single instance, and ModCreativeTab returns a stack of it.
 */
package drameno;

import drameno.client.GuiPlayerSelect;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemChainLinker extends Item {

    public ItemChainLinker() {
        func_77655_b("drameno_chain_linker");
        setRegistryName("drameno", "chain_linker");
        func_77637_a(ModCreativeTab.INSTANCE);
        func_77625_d(1);
    }

    /** Usar item = abrir el menú de selección de compañero. */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // openGuiClientSide is @SideOnly(Side.CLIENT), so it is only reached behind this check;
        // the held stack is returned unchanged with SUCCESS in every case.
        if (world.field_72995_K) {
            openGuiClientSide();
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    /** Carga perezosa de la GUI: sólo se referencia dentro del método client-only. */
    @SideOnly(Side.CLIENT)
    private void openGuiClientSide() {
        Minecraft.func_71410_x().func_147108_a(new GuiPlayerSelect());
    }
}
