// Stand-in for Vault's economy service (net.milkbowl.vault.economy.Economy), here also the
// provider: it keeps a money balance per player, 0 until set.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class Economy {
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /**
     * Vault's Economy interface has no such method; this stub adds it so a balance can be set
     * directly.
     */
    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }

    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(amount, getBalance(player), false, "Cannot withdraw negative funds");
        if (!has(player, amount)) return new EconomyResponse(amount, getBalance(player), false, "Insufficient funds");
        setBalance(player, getBalance(player) - amount);
        return new EconomyResponse(amount, getBalance(player), true, "");
    }

    public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(amount, getBalance(player), false, "Cannot deposit negative funds");
        setBalance(player, getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), true, "");
    }
}
