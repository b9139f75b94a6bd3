// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public interface IAttributeInstance {
    AttributeModifier func_111127_a(UUID id);

    void func_111121_a(AttributeModifier modifier);

    void func_188479_b(UUID id);

    /** base x the product of (1 + amount) over the operation-2 modifiers. */
    double value();
}
