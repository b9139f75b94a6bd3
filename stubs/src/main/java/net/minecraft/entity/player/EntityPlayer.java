// Stand-in for Minecraft 1.12.2: not the real class; only what this mod calls.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    /** Chat lines received, with their colour codes. */
    public final List<String> chat = new ArrayList<>();
    /** Sounds heard, by name. */
    public final List<String> sounds = new ArrayList<>();
    private final GameProfile profile;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        this.entityUniqueID = profile.getId();
    }

    public GameProfile getGameProfile() { return profile; }

    @Override
    public String func_70005_c_() { return profile.getName(); }

    @Override
    public void func_145747_a(ITextComponent message) {
        // Records and prints the line instead of sending it to the client, as the game does.
        chat.add(message.getFormattedText());
        System.out.println("[chat] " + func_70005_c_() + ": " + TextFormatting.strip(message.getFormattedText()));
    }
}
