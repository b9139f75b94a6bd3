// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<T> {
    ResourceLocation getRegistryName();

    class Impl<T> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        public final T setRegistryName(String modid, String name) {
            registryName = new ResourceLocation(modid, name);
            return (T) this;
        }

        @Override
        public ResourceLocation getRegistryName() { return registryName; }
    }
}
