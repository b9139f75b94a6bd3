/*
 * Shows a paged list of the players in the client's player-info list as toggle buttons, colouring
 * each group of players connected by chains. Selected UUIDs live in a set that survives every
 * rebuild of the buttons; the rebuild runs again after each page change or toggle so the labels
 * refresh. Link sends the selection to the server when at least two players are picked, and Unlink
 * when at least one is picked; both then close the screen. The chain groups come from
 * ClientChainManager.clientChains through a breadth-first search over an adjacency map.
 */
package drameno.client;

import drameno.PlayerChain;
import drameno.network.MessageLinkSelection;
import drameno.network.PacketHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.TextFormatting;

public class GuiPlayerSelect extends GuiScreen {

    private static final int PLAYERS_PER_PAGE = 8;
    private static final int ID_CONFIRM = 1000;
    private static final int ID_CANCEL = 1001;
    private static final int ID_PREV_PAGE = 1002;
    private static final int ID_NEXT_PAGE = 1003;
    private static final int ID_UNLINK = 1004;
    private static final int ID_PLAYER_BASE = 2000;

    /**
     * Groups take these colours in order; the eighth group wraps back to AQUA.
     */
    private static final TextFormatting[] GROUP_COLORS = new TextFormatting[]{
            TextFormatting.AQUA, TextFormatting.LIGHT_PURPLE, TextFormatting.GOLD,
            TextFormatting.GREEN, TextFormatting.BLUE, TextFormatting.RED, TextFormatting.YELLOW
    };

    /**
     * Insertion order is kept, so packets list players in the order they were clicked.
     */
    private final Set<UUID> selected = new LinkedHashSet<UUID>();
    private List<NetworkPlayerInfo> onlinePlayers = new ArrayList<NetworkPlayerInfo>();
    private Map<UUID, TextFormatting> groupColorOf = new HashMap<UUID, TextFormatting>();
    private int page = 0;
    private String hint = "";
    /**
     * Stops later rebuilds from re-adding chained players the user has deselected.
     */
    private boolean preselected = false;

    @Override
    public void func_73866_w_() {
        // Buttons are rebuilt from scratch on every call, which also runs after each page change
        // and toggle.
        this.field_146292_n.clear();
        this.onlinePlayers = new ArrayList<NetworkPlayerInfo>();
        for (NetworkPlayerInfo info : field_146297_k.func_147114_u().func_175106_d()) {
            this.onlinePlayers.add(info);
        }

        this.groupColorOf = computeGroupColors();

        // Alla prima apertura preseleziona i giocatori già incatenati.
        if (!preselected) {
            preselected = true;
            for (NetworkPlayerInfo info : onlinePlayers) {
                if (groupColorOf.containsKey(info.func_178845_a().getId())) {
                    selected.add(info.func_178845_a().getId());
                }
            }
        }

        // With 17 players this gives ceil(17 / 8) = 3 pages. An empty list still yields one page,
        // and page is clamped into range after prev or next change it.
        int totalPages = Math.max(1, (int) Math.ceil(onlinePlayers.size() / (double) PLAYERS_PER_PAGE));
        if (page >= totalPages) page = totalPages - 1;
        if (page < 0) page = 0;

        int startY = (this.field_146295_m / 2) - 90;
        int start = page * PLAYERS_PER_PAGE;
        int end = Math.min(onlinePlayers.size(), start + PLAYERS_PER_PAGE);
        // The local player appears in the list but is only tagged with a suffix and can be toggled
        // like anyone else.
        UUID self = field_146297_k.field_71439_g.func_110124_au();

        for (int i = start; i < end; i++) {
            NetworkPlayerInfo info = onlinePlayers.get(i);
            int row = i - start;
            UUID uuid = info.func_178845_a().getId();
            boolean isSelf = uuid.equals(self);
            TextFormatting color = groupColorOf.get(uuid);
            String coloredName = (color != null ? color.toString() : "") +
                    info.func_178845_a().getName() +
                    TextFormatting.RESET +
                    (isSelf ? " " + I18n.func_135052_a("drameno.gui.you") : "");
            String label = (selected.contains(uuid) ? "[x] " : "[ ] ") + coloredName;
            // IDs use the index into the whole list, not the row, so the handler maps an ID
            // straight back to onlinePlayers. On page 2, for example, index 16 becomes ID 2016.
            this.field_146292_n.add(new GuiButton(ID_PLAYER_BASE + i,
                    this.field_146294_l / 2 - 100, startY + row * 22, 200, 20, label));
        }

        if (totalPages > 1) {
            // Eight rows at 22 pixels each take 176 pixels, so the paging and action buttons sit
            // below a full page.
            this.field_146292_n.add(new GuiButton(ID_PREV_PAGE, this.field_146294_l / 2 - 100, startY + 176 + 6, 95, 20, I18n.func_135052_a("drameno.gui.prev")));
            this.field_146292_n.add(new GuiButton(ID_NEXT_PAGE, this.field_146294_l / 2 + 5, startY + 176 + 6, 95, 20, I18n.func_135052_a("drameno.gui.next")));
        }

        this.field_146292_n.add(new GuiButton(ID_CONFIRM, this.field_146294_l / 2 - 100, startY + 176 + 32, 130, 20, I18n.func_135052_a("drameno.gui.link")));
        this.field_146292_n.add(new GuiButton(ID_UNLINK, this.field_146294_l / 2 + 35, startY + 176 + 32, 130, 20, I18n.func_135052_a("drameno.gui.unlink")));
        this.field_146292_n.add(new GuiButton(ID_CANCEL, this.field_146294_l / 2 - 100, startY + 176 + 58, 265, 20, I18n.func_135052_a("drameno.gui.cancel")));
    }

    // Assegna un colore a ogni gruppo di giocatori collegati dalle catene.
    private Map<UUID, TextFormatting> computeGroupColors() {
        // Edges are stored in both directions so a search from any member reaches the whole group.
        Map<UUID, Set<UUID>> adjacency = new HashMap<UUID, Set<UUID>>();
        for (PlayerChain chain : ClientChainManager.clientChains) {
            adjacency.computeIfAbsent(chain.player1, k -> new HashSet<UUID>()).add(chain.player2);
            adjacency.computeIfAbsent(chain.player2, k -> new HashSet<UUID>()).add(chain.player1);
        }

        Map<UUID, TextFormatting> result = new HashMap<UUID, TextFormatting>();
        Set<UUID> visited = new HashSet<UUID>();
        int colorIndex = 0;
        for (UUID uuid : adjacency.keySet()) {
            if (visited.contains(uuid)) continue;
            // Each unvisited player starts a new group and takes the next colour in the cycle.
            TextFormatting color = GROUP_COLORS[colorIndex % GROUP_COLORS.length];
            colorIndex++;

            Deque<UUID> queue = new ArrayDeque<UUID>();
            queue.add(uuid);
            visited.add(uuid);
            // Breadth-first search; marking a node visited when it is queued rather than when it
            // is polled keeps each player out of the queue more than once.
            while (!queue.isEmpty()) {
                UUID current = queue.poll();
                result.put(current, color);
                for (UUID neighbor : adjacency.getOrDefault(current, Collections.<UUID>emptySet())) {
                    if (!visited.contains(neighbor)) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == ID_CONFIRM) {
            // Linking needs at least two players; otherwise the red hint is shown and the screen
            // stays open.
            if (selected.size() < 2) {
                hint = TextFormatting.RED + I18n.func_135052_a("drameno.select_min_two");
                return;
            }
            // A copy of the selection is sent, then the screen is closed.
            PacketHandler.INSTANCE.sendToServer(new MessageLinkSelection(new ArrayList<UUID>(selected), MessageLinkSelection.ACTION_LINK));
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_UNLINK) {
            if (selected.isEmpty()) {
                hint = TextFormatting.RED + I18n.func_135052_a("drameno.select_unlink");
                return;
            }
            PacketHandler.INSTANCE.sendToServer(new MessageLinkSelection(new ArrayList<UUID>(selected), MessageLinkSelection.ACTION_UNLINK));
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_CANCEL) {
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_PREV_PAGE) {
            // Paging can step out of range here; the rebuild clamps the page back.
            page--;
            func_73866_w_();
        } else if (button.field_146127_k == ID_NEXT_PAGE) {
            page++;
            func_73866_w_();
        } else if (button.field_146127_k >= ID_PLAYER_BASE) {
            int index = button.field_146127_k - ID_PLAYER_BASE;
            // The index is valid because button IDs were built from positions in the same
            // onlinePlayers list.
            NetworkPlayerInfo info = onlinePlayers.get(index);
            UUID uuid = info.func_178845_a().getId();
            if (selected.contains(uuid)) {
                selected.remove(uuid);
            } else {
                selected.add(uuid);
            }
            // Any earlier error hint is cleared, and the rebuild redraws the [x] or [ ] prefix.
            hint = "";
            func_73866_w_();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        this.func_73732_a(this.field_146289_q, TextFormatting.YELLOW + I18n.func_135052_a("drameno.gui.title"),
                this.field_146294_l / 2, this.field_146295_m / 2 - 110, 0xFFFFFF);
        // A list of one or fewer entries means there is no other player to pick.
        if (onlinePlayers.size() <= 1) {
            this.func_73732_a(this.field_146289_q, I18n.func_135052_a("drameno.gui.none"),
                    this.field_146294_l / 2, this.field_146295_m / 2 - 90, 0xAAAAAA);
        }
        this.func_73732_a(this.field_146289_q, I18n.func_135052_a("drameno.gui.selected", selected.size()),
                this.field_146294_l / 2, this.field_146295_m / 2 - 98, 0xAAAAAA);
        if (!hint.isEmpty()) {
            this.func_73732_a(this.field_146289_q, hint, this.field_146294_l / 2, this.field_146295_m / 2 + 90, 0xFFFFFF);
        }
        // The superclass call comes last so the buttons are drawn over the background and text.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
