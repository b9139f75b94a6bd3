// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.AttributeInstance;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class EntityLivingBase extends Entity {
    public float field_70760_ar, field_70761_aq;
    public float health = 20.0F;
    private final Map<IAttribute, IAttributeInstance> attributes = new HashMap<>();
    private final Map<Potion, PotionEffect> potions = new LinkedHashMap<>();
    private final Map<EnumHand, ItemStack> hands = new HashMap<>();

    protected EntityLivingBase(World world) {
        super(world);
        // Only movement speed is registered here, at base 0.1, so any other attribute gives null,
        // while the game also registers max health, armor and others.
        attributes.put(SharedMonsterAttributes.field_111263_d, new AttributeInstance(0.1));
    }

    public float getHealth() { return health; }

    @Override
    public boolean func_70089_S() { return !field_70128_L && health > 0; }

    /** Nothing on a client or a dead entity; else the damage event decides the amount, and at 0 the entity dies once. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike the game, no invulnerability ticks, armor or absorption apply here: each accepted
        // hit takes the event's amount straight off health.
        if (field_70170_p.field_72995_K || health <= 0) return false;
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || health <= 0) return false;
        health = Math.max(0, health - event.getAmount());
        if (health <= 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }

    public ItemStack func_184586_b(EnumHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }

    public ItemStack func_184614_ca() { return func_184586_b(EnumHand.MAIN_HAND); }

    public void setHeldItem(EnumHand hand, ItemStack stack) { hands.put(hand, stack); }

    public PotionEffect func_70660_b(Potion potion) { return potions.get(potion); }

    public void func_70690_d(PotionEffect effect) { potions.put(effect.potion, effect); }

    public IAttributeInstance func_110148_a(IAttribute attribute) { return attributes.get(attribute); }

    /** One game tick: previous position kept, age + 1, effects run down. */
    public void tick() {
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70173_aa++;
        for (Iterator<PotionEffect> it = potions.values().iterator(); it.hasNext(); ) {
            if (--it.next().duration <= 0) it.remove();
        }
    }
}
