// Stand-in for Forge 1.12.2: not the real class; only what this mod calls.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

/** Every message crosses as bytes: written with toBytes, read into a new instance with fromBytes. */
public class SimpleNetworkWrapper {
    private static final class Registration {
        final IMessageHandler<IMessage, ?> handler;
        final Class<? extends IMessage> type;
        final int id;
        final Side side;

        @SuppressWarnings("unchecked")
        Registration(IMessageHandler<?, ?> handler, Class<? extends IMessage> type, int id, Side side) {
            this.handler = (IMessageHandler<IMessage, ?>) handler;
            this.type = type;
            this.id = id;
            this.side = side;
        }
    }

    private final String channel;
    private final Map<Class<?>, Registration> byType = new HashMap<>();
    private final Map<Integer, Registration> byId = new HashMap<>();

    public SimpleNetworkWrapper(String channel) { this.channel = channel; }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handlerClass, Class<REQ> messageClass, int id, Side side) {
        try {
            Registration r = new Registration(handlerClass.getDeclaredConstructor().newInstance(), messageClass, id, side);
            byType.put(messageClass, r);
            byId.put(id, r);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reaches the local client while it is connected. */
    public void sendToAll(IMessage message) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.field_71439_g != null) deliver(message, Side.CLIENT, null);
    }

    /** Reaches the player only when it is the local client's own. */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null && mc.field_71439_g != null
            && mc.field_71439_g.func_110124_au().equals(player.func_110124_au())) {
            deliver(message, Side.CLIENT, null);
        }
    }

    /**
     * The sender is looked up by the local player's UUID in the integrated server's player list,
     * so this works only for a local client with its own server.
     */
    public void sendToServer(IMessage message) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerMP sender = FMLCommonHandler.instance().getMinecraftServerInstance()
            .func_184103_al().func_177451_a(mc.field_71439_g.func_110124_au());
        deliver(message, Side.SERVER, sender);
    }

    /**
     * Unlike Forge, which sends the bytes over the connection, this round trip stays in-process
     * and runs the handler at once on the calling thread, and any reply the handler returns is
     * dropped.
     */
    private void deliver(IMessage message, Side to, EntityPlayerMP sender) {
        Registration r = byType.get(message.getClass());
        if (r == null || r.side != to) {
            throw new IllegalStateException("[" + channel + "] no " + to + " handler for " + message.getClass().getName());
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(r.id);
        message.toBytes(buf);
        try {
            Registration in = byId.get((int) buf.readByte());
            IMessage copy = in.type.getDeclaredConstructor().newInstance();
            copy.fromBytes(buf);
            in.handler.onMessage(copy, new MessageContext(to, sender == null ? null : sender.field_71135_a));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            buf.release();
        }
    }
}
