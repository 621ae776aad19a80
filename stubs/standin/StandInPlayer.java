// Stand-in for a player on the Minecraft server: a name, the UUID an offline-mode server makes
// from it, a 36-slot inventory, op status and permissions, all kept across quit and join.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lk.vexview.api.VexViewAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class StandInPlayer implements Player {
    private final String name;
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> granted = ConcurrentHashMap.newKeySet();
    private final List<PermissionAttachment> attachments = new CopyOnWriteArrayList<>();
    private volatile boolean op;
    private volatile boolean online;

    public StandInPlayer(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    void setOp(boolean op) {
        this.op = op;
    }

    void grant(String node) {
        granted.add(node.toLowerCase());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        if (online) StandInServer.print("[" + name + "] " + message);
    }

    /** An attachment decides first (the newest), then op status, then the granted nodes. */
    @Override
    public boolean hasPermission(String node) {
        String key = node.toLowerCase();
        for (int i = attachments.size() - 1; i >= 0; i--) {
            Boolean value = attachments.get(i).getPermissions().get(key);
            if (value != null) return value;
        }
        // An unset node is decided only by op status and the granted nodes; Bukkit also applies a
        // registered permission's default and its child nodes.
        return op || granted.contains(key);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String node, boolean value) {
        // The plugin argument is ignored, so there is no check that it is enabled, which Bukkit
        // makes before it attaches anything.
        PermissionAttachment attachment = new PermissionAttachment(attachments);
        attachment.setPermission(node, value);
        return attachment;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void closeInventory() {
        VexViewAPI.closeGui(this);
    }

    @Override
    public boolean performCommand(String commandLine) {
        return Bukkit.getServer().dispatchCommand(this, commandLine);
    }
}
