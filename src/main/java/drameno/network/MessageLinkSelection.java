/*
 * Carries a player's selection of UUIDs and a link or unlink action to the server. The server
 * looks up each UUID and skips any that return null. It then checks how many players were found
 * for the chosen action. If there are too few, it sends the sender a red error message; otherwise
 * it passes the players to ChainLinkHelper.
 */
package drameno.network;

import drameno.ChainLinkHelper;
import drameno.Msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageLinkSelection implements IMessage {

    /**
     * These are the wire values for the action byte. The handler treats any value other than
     * ACTION_UNLINK as a link.
     */
    public static final byte ACTION_LINK = 0;
    public static final byte ACTION_UNLINK = 1;

    private List<UUID> selected = new ArrayList<>();
    private byte action = ACTION_LINK;

    public MessageLinkSelection() {
    }

    public MessageLinkSelection(List<UUID> selected, byte action) {
        this.selected = selected;
        this.action = action;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The layout is one action byte, an int count, then 16 bytes per UUID. For example, three
        // players take 1 + 4 + 48 = 53 bytes.
        buf.writeByte(action);
        buf.writeInt(selected.size());
        for (UUID uuid : selected) {
            buf.writeLong(uuid.getMostSignificantBits());
            buf.writeLong(uuid.getLeastSignificantBits());
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        action = buf.readByte();
        int size = buf.readInt();
        // A new list is built here, so the decoded selection always starts empty and never holds
        // earlier entries.
        selected = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            selected.add(new UUID(buf.readLong(), buf.readLong()));
        }
    }

    public static class Handler implements IMessageHandler<MessageLinkSelection, IMessage> {

        @Override
        public IMessage onMessage(MessageLinkSelection message, MessageContext ctx) {
            EntityPlayerMP sender = ctx.getServerHandler().field_147369_b;
            sender.func_184102_h().func_152344_a(() -> {
                List<EntityPlayerMP> targets = new ArrayList<>();
                for (UUID uuid : message.selected) {
                    EntityPlayerMP p = sender.func_184102_h().func_184103_al().func_177451_a(uuid);
                    // Null lookups are skipped, so targets can be shorter than the selection, and
                    // the count checks below use only the players that were found.
                    if (p != null) {
                        targets.add(p);
                    }
                }
                if (message.action == ACTION_UNLINK) {
                    // 解链模式：即使只有1人也可以执行
                    if (targets.isEmpty()) {
                        sender.func_145747_a(Msg.t(TextFormatting.RED, "select_unlink"));
                        return;
                    }
                    ChainLinkHelper.unlinkPlayers(targets);
                } else {
                    // 连线模式：至少2人
                    if (targets.size() < 2) {
                        sender.func_145747_a(Msg.t(TextFormatting.RED, "select_min_two"));
                        return;
                    }
                    // The targets keep the order of the UUIDs in the message, and the sequential
                    // link receives them in that order.
                    ChainLinkHelper.linkPlayersSequentially(targets);
                }
            });
            return null;
        }
    }
}
