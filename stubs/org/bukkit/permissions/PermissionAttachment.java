// Stand-in for the Bukkit server API (org.bukkit.permissions.PermissionAttachment): permission
// values set on one player until removed.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> values = new LinkedHashMap<>();
    private final List<PermissionAttachment> holder;

    /** holder is the player's list of attachments, which this one leaves on remove. */
    public PermissionAttachment(List<PermissionAttachment> holder) {
        this.holder = holder;
        holder.add(this);
    }

    public void setPermission(String node, boolean value) {
        values.put(node.toLowerCase(), value);
    }

    public Map<String, Boolean> getPermissions() {
        return values;
    }

    public boolean remove() {
        return holder.remove(this);
    }
}
