// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance implements IAttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) { this.base = base; }

    @Override
    public AttributeModifier func_111127_a(UUID id) { return modifiers.get(id); }

    /** As in the game, one id can be applied only once. */
    @Override
    public void func_111121_a(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id)) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.id, modifier);
    }

    @Override
    public void func_188479_b(UUID id) { modifiers.remove(id); }

    @Override
    public double value() {
        double v = base;
        // Operations 0 and 1 are ignored here; the game applies them too, then clamps.
        for (AttributeModifier m : modifiers.values()) if (m.operation == 2) v *= 1 + m.amount;
        return v;
    }
}
