// Stand-in for Vault's permission service (net.milkbowl.vault.permission.Permission), here also
// the provider: permissions are the player's own (granted nodes and attachments), and groups are
// kept per player by this service.
package net.milkbowl.vault.permission;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Permission {
    private final Plugin vault;
    private final Map<UUID, Set<String>> groups = new ConcurrentHashMap<>();

    public Permission(Plugin vault) {
        this.vault = vault;
    }

    public boolean has(Player player, String node) {
        return player.hasPermission(node);
    }

    public boolean playerAdd(Player player, String node) {
        player.addAttachment(vault, node, true);
        return true;
    }

    public boolean playerRemove(Player player, String node) {
        player.addAttachment(vault, node, false);
        return true;
    }

    public String[] getGroups() {
        Set<String> all = new LinkedHashSet<>();
        groups.values().forEach(all::addAll);
        return all.toArray(new String[0]);
    }

    private Set<String> groupsOf(Player player) {
        return groups.computeIfAbsent(player.getUniqueId(), k -> new LinkedHashSet<>());
    }

    public boolean playerInGroup(Player player, String group) {
        return groupsOf(player).contains(group);
    }

    /** The first group the player joined, or null. */
    public String getPrimaryGroup(Player player) {
        return groupsOf(player).stream().findFirst().orElse(null);
    }

    public boolean playerAddGroup(Player player, String group) {
        return groupsOf(player).add(group);
    }

    public boolean playerRemoveGroup(Player player, String group) {
        return groupsOf(player).remove(group);
    }
}
