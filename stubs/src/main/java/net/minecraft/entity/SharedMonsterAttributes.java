// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.IAttribute;

public class SharedMonsterAttributes {
    public static final IAttribute field_111263_d = () -> "generic.movementSpeed";
}
