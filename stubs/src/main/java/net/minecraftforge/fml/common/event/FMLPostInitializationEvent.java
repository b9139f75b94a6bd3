// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent { }
