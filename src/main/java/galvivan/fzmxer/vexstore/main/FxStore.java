/*
 * Bootstraps the plugin: onLoad publishes the instance, then onEnable writes the default resource
 * files, reads config.yml into the static ConfigInfo fields, checks and hooks the server plugins
 * it depends on, and creates the database tables. A failed step disables the plugin, and the later
 * steps test isEnabled, so they are skipped. Only a fully started plugin gets the StoreQueue and,
 * when the global option is on, a repeating asynchronous cleanup task. The static fields are
 * shared entry points for the rest of the code.
 */
package galvivan.fzmxer.vexstore.main;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.MySQLInfo;
import galvivan.fzmxer.vexstore.sql.MailManager;
import galvivan.fzmxer.vexstore.sql.QuotaManager;
import galvivan.fzmxer.vexstore.sql.StoreManager;
import galvivan.fzmxer.vexstore.utils.PermissionAPI;
import galvivan.fzmxer.vexstore.utils.PlaceholdAPI;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.io.File;

import lk.vexview.api.VexViewAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class FxStore extends JavaPlugin {

    /**
     * Set in onLoad, before onEnable runs, so code reached during enabling, such as
     * Plugin_ReadConfig and the op branch of ExecuteCmds, can already use it.
     */
    public static FxStore instance;
    /**
     * Assigned only when ProtocolLib is enabled; when it is missing, Plugin_init returns false
     * before any later hook is set up.
     */
    public static ProtocolManager pm;
    /**
     * Stays null unless ConfigInfo.global was true at startup.
     */
    public static BukkitRunnable run;
    public static StoreQueue queue;
    @Override
    public void onLoad() {
        instance = this;
        Utils.FilterLog();
    }


    @Override
    public void onDisable() {
        // Plugin shutdown logic
        VaultApi.econ = null;
        PermissionAPI.permission = null;
        HandlerList.unregisterAll(this);
    }

    @Override
    public void onEnable() {
        Utils.saveDefaultConfig(instance,"config.yml","");
        Utils.saveDefaultConfig(instance,"check.yml","");
        Utils.saveDefaultConfig(instance,"Gui/ShopCart.yml","Gui");
        Utils.saveDefaultConfig(instance,"Gui/StoreGui.yml","Gui");
        Utils.saveDefaultConfig(instance,"Gui/SystemShop2.yml","Gui");
        Utils.saveDefaultConfig(instance,"Gui/SmartSellGui.yml","Gui");
        Utils.saveDefaultConfig(instance,"Gui/UpitemStoreGui.yml","Gui");

        // The command executor is registered before the dependency checks, so it is set even when
        // startup later fails.
        Bukkit.getPluginCommand("FxShop").setExecutor(new StoreCommand());

        // Config must be read before Plugin_init, because Plugin_init reads the configured point
        // type and may overwrite it; index 0 marks this first read.
        Plugin_ReadConfig(0);
        if(!Plugin_init()){instance.setEnabled(false);}
        // The database step runs only if the dependency checks left the plugin enabled.
        if(instance.isEnabled() && !Plugin_Database()){instance.setEnabled(false);}
        PluginInfo.ShowInfo();
        if (instance.isEnabled()) {

            if(ConfigInfo.global){
                // Every minute: remove expired listings and clear quota records
                run = new BukkitRunnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        // An expiry time of -1 turns off removal of expired listings, while the
                        // quota clear below still runs each minute.
                        if(ConfigInfo.Uptime != -1){
                            int i = StoreManager.DelStoreItem();
                            if(i != 0){
                                Utils.Msg("§a下架到期商品数: " + i + "件，耗时: " + (System.currentTimeMillis()-start)/1000.00 + "秒");
                            }
                        }
                        if(QuotaManager.QuotaClear()){
                            Utils.Msg("§a清理限购信息成功！");
                        }
                    }
                };
                // Both the delay and the period are 1200 ticks, which is one minute at the usual
                // 20 ticks per second; the body runs off the main server thread.
                run.runTaskTimerAsynchronously(instance,1200L,1200L);
            }
            queue = new StoreQueue();
            Utils.Log("§a=============== §b[§aVexStore > §e启动成功§b]§a ===============");
        }else{
            Utils.Log("§a=============== §b[§aVexStore > §c启动失败§b]§a ===============");
        }
    }

    /**
     * Steps run in order and stop at the first failure, so a false result may leave some tables
     * created and the later ones not.
     */
    public static boolean Plugin_Database(){
        if(!StoreManager.InitDataBase()){return false;}
        if(!StoreManager.CreateStoreTable("SystemSell")){return false;}
        if(!StoreManager.CreateStoreTable("PlayerSell")){return false;}
        if(!StoreManager.CreateStoreTable("SystemBuy")){return false;}
        if(!StoreManager.CreateStoreTable("PlayerBuy")){return false;}
        if(!MailManager.CreateMailTable()){return false;}
        return QuotaManager.CreateQuotaTable();
    }

    /**
     * With any index other than 0 the point type that Plugin_init settled is kept, so a re-read
     * cannot switch points on when PlayerPoints was not hooked.
     */
    public static void Plugin_ReadConfig(int index){
        FileConfiguration config = YamlConfiguration.loadConfiguration(new File(instance.getDataFolder(),"config.yml"));
        ConfigInfo.setDataBaseType(config.getString("VexStore.DataBase"));
        if(index == 0){
            ConfigInfo.setPointType(config.getBoolean("VexStore.PointType"));
        }

        ConfigInfo.setUpdate(config.getBoolean("VexStore.CheckUpdate"));

        // Connection details are read only for MySQL; for any other type ConfigInfo keeps whatever
        // info it already held.
        if(ConfigInfo.getDataBaseType().equalsIgnoreCase("MySQL")){
            ConfigInfo.setInfo(new MySQLInfo()
                    .setIp(config.getString("VexStore.MySQL.IP"))
                    .setPort(config.getInt("VexStore.MySQL.Port"))
                    .setUsername(config.getString("VexStore.MySQL.UserName"))
                    .setPassword(config.getString("VexStore.MySQL.PassWord"))
                    .setDatabaseName(config.getString("VexStore.MySQL.DatabaseName"))
                    .setDatatableName(config.getString("VexStore.MySQL.DataTableName")));
        }

        // Zero, which is also what a missing key reads as, selects the default: no Upitem-Time
        // gives 48, no Upitem-Number gives 5, and no ShowItem gives 20. A value of -1 passes
        // through unchanged.
        ConfigInfo.Uptime = config.getInt("VexStore.Upitem-Time");
        if(ConfigInfo.Uptime == 0){ConfigInfo.Uptime = 48;}
        ConfigInfo.UpNumber = config.getInt("VexStore.Upitem-Number");
        if(ConfigInfo.UpNumber == 0){ConfigInfo.UpNumber = 5;}
        ConfigInfo.ShowItem = config.getInt("VexStore.ShowItem");
        if(ConfigInfo.ShowItem == 0){ConfigInfo.ShowItem = 20;}
        ConfigInfo.Price_money = config.getDouble("VexStore.Upitem-Price.Money");
        // For the two prices, 0 selects the 0.05 default, so -1 is the only way to set an actual
        // price of zero.
        if(ConfigInfo.Price_money == 0){ConfigInfo.Price_money = 0.05;
        }else if (ConfigInfo.Price_money == -1){ConfigInfo.Price_money = 0;}
        ConfigInfo.Price_point = config.getDouble("VexStore.Upitem-Price.Point");
        if(ConfigInfo.Price_point == 0){ConfigInfo.Price_point = 0.05;
        }else if(ConfigInfo.Price_point == -1){ConfigInfo.Price_point = 0;}
        // A missing name reads as empty, so the fallback below applies.
        ConfigInfo.money_name = config.getString("VexStore.Price-Money", "").replace("&","§");
        if(ConfigInfo.money_name.isEmpty()){ConfigInfo.money_name = "§e金币";}
        ConfigInfo.point_name = config.getString("VexStore.Price-Point", "").replace("&","§");
        if(ConfigInfo.point_name.isEmpty()){ConfigInfo.point_name = "§b点券";}
        // These three flags change only when their key is present, so an absent key keeps the
        // current value.
        if(config.contains("VexStore.Global")){ConfigInfo.global = config.getBoolean("VexStore.Global");}
        if(config.contains("VexStore.SystemA")){ConfigInfo.systemA = config.getBoolean("VexStore.SystemA");}
        if(config.contains("VexStore.SystemB")){ConfigInfo.systemB = config.getBoolean("VexStore.SystemB");}
        // Turning SystemB off drops any existing cart contents.
        if(!ConfigInfo.systemB && Utils.cart != null){Utils.cart.clear();}
        ConfigInfo.lores = config.getStringList("VexStore.Lore");
        for(int i = 0 ;i<ConfigInfo.lores.size();i++){
            ConfigInfo.lores.set(i,ConfigInfo.lores.get(i).replaceAll("&","§"));
        }
        ConfigInfo.input = config.getInt("VexStore.input");

        File file1 = new File(instance.getDataFolder(), "check.yml");
        // The card value comes from check.yml, not from config.yml.
        ConfigInfo.card = YamlConfiguration.loadConfiguration(file1).getString("VexStore.card");
    }

    /**
     * Required plugins are VexView at a minimum version, ProtocolLib, and Vault with both its
     * permission and economy services; a missing or failing one is logged and makes the method
     * return false at once. PlayerPoints, LocaleLanguageAPI and PlaceholderAPI are optional and
     * only set flags or register hooks.
     */
    public boolean Plugin_init() {
        Utils.Log("§a=============== §b[§aVexStore > §e正在启动§b]§a ===============");
        if (Bukkit.getPluginManager().isPluginEnabled("VexView")) {
            try {
                if(Utils.parseVersion(VexViewAPI.getVexView().getVersion().trim()) < 26.1){
                    Utils.Log("§b> §c请使用 [VexView] 2.6.10 及以上");
                    return false;
                }
                Utils.Log("§b> §a[VexView] " + VexViewAPI.getVexView().getVersion());
            }catch (NumberFormatException e){
                Utils.Log("§b> §c获取 [VexView] 版本时错误！");
                return false;
            }
        } else {
            Utils.Log("§b> §c[VexView] 未安装, 插件已卸载！");
            return false;
        }

        if (Bukkit.getPluginManager().isPluginEnabled("ProtocolLib")) {
            pm = ProtocolLibrary.getProtocolManager();
            Utils.Log("§b> §a[ProtocolLib] 已成功兼容！");
        } else {
            Utils.Log("§b> §c[ProtocolLib] 未安装, 插件已卸载！");
            return false;
        }

        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            try {
                if (!PermissionAPI.InitPermiss()) {
                    Utils.Log("§b> §c[Vault] 注册权限API失败，插件已卸载！");
                    return false;
                }
                if (!VaultApi.setupEconomy()) {
                    Utils.Log("§b> §c[Vault] 注册经济API失败，插件已卸载！");
                    return false;
                }
                Utils.Log("§b> §a[Vault] 已成功兼容！");
            } catch (ClassNotFoundException e) {
                Utils.Log("§b> §c[Vault] 注册API失败，插件已卸载！");
                return false;
            }
        } else {
            Utils.Log("§b> §c[Vault] 未安装, 插件已卸载！");
            return false;
        }
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerPoints")) {
            // Points stay on only if they are configured on and the hook succeeds; a failed hook
            // switches them off instead of stopping startup.
            if (ConfigInfo.isPointType()) {
                try {
                    if (PointApi.hookPlayerPoints()) {
                        ConfigInfo.setPointType(true);
                        Utils.Log("§b> §a[PlayerPoints] 已成功兼容！");
                    } else {
                        ConfigInfo.setPointType(false);
                        Utils.Log("§b> §f[PlayerPoints] 注册API失败，跳过兼容！");
                    }
                } catch (ClassNotFoundException e) {
                    ConfigInfo.setPointType(false);
                    Utils.Log("§b> §f[PlayerPoints] 注册API失败，跳过兼容！");
                }
            } else {
                Utils.Log("§b> §f[PlayerPoints] 未启用兼容！");
            }
        } else {
            // Without PlayerPoints, the configured point type is overridden to false.
            ConfigInfo.setPointType(false);
            Utils.Log("§b> §f[PlayerPoints] 插件未安装，跳过兼容！");
        }
        if (Bukkit.getPluginManager().isPluginEnabled("LocaleLanguageAPI")) {
            ConfigInfo.lang = true;
            Utils.Log("§b> §a[LocaleLanguageAPI] 已成功兼容！");
        } else {
            ConfigInfo.lang = false;
            Utils.Log("§b> §f[LocaleLanguageAPI] 插件未安装，跳过兼容！");
        }

        if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
            new PlaceholdAPI(this).register();
            Utils.Log("§b> §a[PlaceholderAPI] 已成功兼容！变量: %VexStore_money% - 格式化后的金币数");
        }else{
            Utils.Log("§b> §f[PlaceholderAPI] 插件未安装，跳过兼容！");
        }
        // The listener is registered last, so it exists only after every required dependency has
        // passed.
        Bukkit.getPluginManager().registerEvents(new StoreListener(),this);
        return true;
    }
}
