// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public enum ValueType { BOOLEAN_VALUE }

    /**
     * Starts empty here, so every rule reads false until set; the game presets its rules, many to
     * true.
     */
    private final Map<String, String> rules = new HashMap<>();

    public boolean func_82765_e(String name) { return rules.containsKey(name); }

    public boolean func_82766_b(String name) { return "true".equals(rules.get(name)); }

    public void func_180262_a(String name, String value, ValueType type) { rules.put(name, value); }

    /** What /gamerule name value does. */
    public void setRule(String name, String value) { rules.put(name, value); }
}
