// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    public int permissionLevel;

    public EntityPlayerMP(WorldServer world, GameProfile profile) { super(world, profile); }

    @Override
    public int permissionLevel() { return permissionLevel; }
}
