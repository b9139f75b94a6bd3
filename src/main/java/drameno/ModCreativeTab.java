/*
 * Single creative tab named drameno, built once into INSTANCE, that returns a new
 * ModItems.CHAIN_LINKER stack each time func_78016_d is called.
 */
package drameno;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

public class ModCreativeTab extends CreativeTabs {

    public static final CreativeTabs INSTANCE = new ModCreativeTab();

    private ModCreativeTab() {
        super("drameno");
    }

    @Override
    public ItemStack func_78016_d() {
        // ModItems.CHAIN_LINKER is read at call time rather than at construction, so the tab can
        // be built before ModItems has created the item.
        return new ItemStack(ModItems.CHAIN_LINKER);
    }
}
