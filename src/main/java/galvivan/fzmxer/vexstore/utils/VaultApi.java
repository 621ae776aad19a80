package galvivan.fzmxer.vexstore.utils;

import galvivan.fzmxer.vexstore.main.FxStore;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultApi {
    /**
     * Stays null until setupEconomy succeeds; FxStore.onDisable sets it back to null.
     */
    public static Economy econ = null;
    //初始化
    public static boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = FxStore.instance.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider == null) {
            // No Vault Economy service is registered.
            return false;
        }
        econ = economyProvider.getProvider();
        return econ != null;
    }
    //获取玩家金币
    public static double getMoney(OfflinePlayer player) {
        return econ.getBalance(player);
    }
    //判断玩家金币是否足够
    public static boolean hasMoney(OfflinePlayer player, double money) {
        return money == 0 || econ.has(player, money);
    }
    //扣除玩家金币
    public static boolean takeMoney(OfflinePlayer player, double money) {
        // Taking nothing always succeeds, as the cart takes 0 money beside a points price.
        return money == 0 || econ.withdrawPlayer(player, money).transactionSuccess();
    }
    //给予玩家金币
    public static boolean giveMoney(OfflinePlayer player, double money) {
        return econ.depositPlayer(player, money).transactionSuccess();
    }
}
