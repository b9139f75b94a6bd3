// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.registries;

public interface IForgeRegistry<T> {
    void register(T value);
}
