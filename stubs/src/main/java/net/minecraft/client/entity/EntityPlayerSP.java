// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovementInput;

public class EntityPlayerSP extends EntityPlayer {
    public final MovementInput field_71158_b = new MovementInput();

    public EntityPlayerSP(WorldClient world, GameProfile profile) { super(world, profile); }
}
