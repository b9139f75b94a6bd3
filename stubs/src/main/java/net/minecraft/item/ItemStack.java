// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean func_190926_b() { return item == null || count <= 0; }

    public Item func_77973_b() { return item; }

    public int getCount() { return count; }

    public void func_190918_g(int n) { count -= n; }
}
