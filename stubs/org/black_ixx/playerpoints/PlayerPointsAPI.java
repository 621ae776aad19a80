// Stand-in for the PlayerPoints plug-in (org.black_ixx.playerpoints.PlayerPointsAPI): a points
// balance per player, 0 until set. Giving or taking a non-positive amount fails, and so does
// taking more than the balance.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public int look(UUID player) {
        return points.getOrDefault(player, 0);
    }

    public boolean set(UUID player, int amount) {
        points.put(player, amount);
        return true;
    }

    public synchronized boolean give(UUID player, int amount) {
        if (amount <= 0) return false;
        return set(player, look(player) + amount);
    }

    public synchronized boolean take(UUID player, int amount) {
        if (amount <= 0 || look(player) < amount) return false;
        return set(player, look(player) - amount);
    }
}
