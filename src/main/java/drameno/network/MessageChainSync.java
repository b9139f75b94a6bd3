/*
 * Sends one chain's two endpoints and its length to the client, which adds the chain or updates
 * the matching entry in ClientChainManager. The 40-byte payload is two UUIDs followed by a double,
 * and each UUID is written as two longs by writeUUID. readUUID and fromBytes read the payload back
 * in the same order.
 */
package drameno.network;

import drameno.client.ClientChainManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class MessageChainSync implements IMessage {
    private UUID player1;
    private UUID player2;
    private double length;

    public MessageChainSync() {}

    public MessageChainSync(UUID p1, UUID p2, double length) {
        this.player1 = p1;
        this.player2 = p2;
        this.length = length;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        writeUUID(buf, player1);
        writeUUID(buf, player2);
        // The length goes last, so readDouble runs only after both 16-byte UUIDs have been read.
        buf.writeDouble(length);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        player1 = readUUID(buf);
        player2 = readUUID(buf);
        length = buf.readDouble();
    }

    private static void writeUUID(ByteBuf buf, UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
    }

    private static UUID readUUID(ByteBuf buf) {
        // Java evaluates arguments from left to right, so the first readLong becomes the most
        // significant bits, which matches the order used by writeUUID.
        return new UUID(buf.readLong(), buf.readLong());
    }

    public static class Handler implements IMessageHandler<MessageChainSync, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(MessageChainSync message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> ClientChainManager.addOrUpdateChain(message.player1, message.player2, message.length));
            return null;
        }
    }
}
