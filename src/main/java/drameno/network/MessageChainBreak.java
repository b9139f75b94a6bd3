/*
 * Carries a pair of player UUIDs to the client so that ClientChainManager can drop the chain
 * between them. The pair is written as four longs and read back in the same order, and the handler
 * applies the removal when the message arrives.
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

public class MessageChainBreak implements IMessage {
    private UUID player1;
    private UUID player2;

    /**
     * The no-argument constructor lets the receiving side create an empty instance before
     * fromBytes fills both fields.
     */
    public MessageChainBreak() {}

    public MessageChainBreak(UUID p1, UUID p2) {
        this.player1 = p1;
        this.player2 = p2;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The payload is a fixed 32 bytes: the most and then the least significant bits of
        // player1, then the same for player2. fromBytes must keep this exact order.
        buf.writeLong(player1.getMostSignificantBits());
        buf.writeLong(player1.getLeastSignificantBits());
        buf.writeLong(player2.getMostSignificantBits());
        buf.writeLong(player2.getLeastSignificantBits());
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        player1 = new UUID(buf.readLong(), buf.readLong());
        player2 = new UUID(buf.readLong(), buf.readLong());
    }

    public static class Handler implements IMessageHandler<MessageChainBreak, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(MessageChainBreak message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> ClientChainManager.removeChain(message.player1, message.player2));
            return null;
        }
    }
}
