/*
 * Tells the client to clear every chain that ClientChainManager tracks. The message has no
 * payload, so both serialization methods are empty.
 */
package drameno.network;

import drameno.client.ClientChainManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class MessageChainReset implements IMessage {
    @Override
    public void toBytes(ByteBuf buf) {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageChainReset, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(MessageChainReset message, MessageContext ctx) {
            // No reply is sent because the method returns null. The clear is passed as a method
            // reference to func_152344_a instead of being run inside onMessage.
            Minecraft.func_71410_x().func_152344_a(ClientChainManager::clearChains);
            return null;
        }
    }
}
