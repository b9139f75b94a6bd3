package drameno;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

/** Helper para construir mensajes de chat traducidos. */
public final class Msg {
    private Msg() { }

    /** Construye un ITextComponent traducido con el color indicado.
     *  La clave usada será "drameno." + key. */
    public static ITextComponent t(TextFormatting color, String key, Object... args) {
        // The key gets the "drameno." prefix, so callers pass only the suffix; args fill the
        // translation's placeholders in order.
        ITextComponent c = new TextComponentTranslation("drameno." + key, args);
        // Color goes on the component's own style, so children inherit it unless they set their
        // own.
        c.func_150256_b().func_150238_a(color);
        return c;
    }
}
