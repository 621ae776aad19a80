/*
 * Holds the plugin's shared static helpers and per-player state. Two concurrent maps keyed by
 * player name carry that state: store keeps each player's StoreGui, so OpenStore, BackStore and
 * getStore reuse it until CloseStore drops it, and cart groups the chosen SystemItemBD entries by
 * shop name in insertion order. The Log and Msg overloads build timestamped INFO or ERROR lines
 * and pass them to LogWriting, which appends them to log/<type>.txt. getSystemData turns a
 * SystemShop YAML file into a SystemShopDataA, and the remaining methods convert items, text,
 * prices and version strings.
 */
package galvivan.fzmxer.vexstore.utils;

import galvivan.fzmxer.vexstore.data.StoreItem;
import galvivan.fzmxer.vexstore.data.SystemItemAD;
import galvivan.fzmxer.vexstore.data.SystemItemBD;
import galvivan.fzmxer.vexstore.data.SystemShopDataA;
import galvivan.fzmxer.vexstore.data.SystemUIA;
import galvivan.fzmxer.vexstore.gui.StoreGui;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.sql.StoreManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lk.vexview.api.VexViewAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {
    //商店管理器
    public static ConcurrentHashMap<String , StoreGui> store = new ConcurrentHashMap<>();
    //购物车 玩家名 -> 商店名 -> 商品
    public static ConcurrentHashMap<String, LinkedHashMap<String, LinkedHashSet<SystemItemBD>>> cart = new ConcurrentHashMap<>();

    //初始化购物车
    public static void initCart(Player p){
        // Creates the player's shop map only once. addCart looks the player up without checking,
        // so this must run before it.
        if (!cart.containsKey(p.getName()))
            cart.put(p.getName() , new LinkedHashMap<>());
    }
    //清空购物车
    public static void clearCart(Player p){
        // Empties every shop's set but keeps the player's entry, so addCart still works
        // afterwards.
        if (cart.containsKey(p.getName()))
            cart.get(p.getName()).clear();
    }
    //添加到购物车
    public static boolean addCart(Player p , String shopname ,SystemItemBD item){
        // Creates the shop's set on first use; being a set, it keeps one copy of items that are
        // equal.
        if (!cart.get(p.getName()).containsKey(shopname))
            cart.get(p.getName()).put(shopname , new LinkedHashSet<>());
        if (!cart.get(p.getName()).get(shopname).equals(item))
            cart.get(p.getName()).get(shopname).add(item);
        // True when the item ends up in the shop's set, whether it was newly added or already
        // there.
        return cart.get(p.getName()).get(shopname).contains(item);
    }
    //删除购物车
    public static boolean delCart(Player p , String shopname,SystemItemBD item){
        if (cart.containsKey(p.getName()) && cart.get(p.getName()).containsKey(shopname)) {
            cart.get(p.getName()).get(shopname).remove(item);
            return !cart.get(p.getName()).get(shopname).contains(item);
        }
        // A player or shop without a cart entry holds no such item.
        return true;
    }

    //获取购物车数据
    public static LinkedHashSet<SystemItemBD> getCart(Player p){
        // Merges every shop's items into a new set in shop insertion order. A player with no cart
        // gets an empty set, and adding to or removing from the result leaves the cart's sets
        // unchanged.
        LinkedHashSet<SystemItemBD> temp = new LinkedHashSet<>();
        if (cart.containsKey(p.getName())) {
            for (Map.Entry<String, LinkedHashSet<SystemItemBD>> entry : cart.get(p.getName()).entrySet()) {
                temp.addAll(entry.getValue());
            }
        }
        return temp;
    }

    //获取某个商店购物车数据
    public static LinkedHashSet<SystemItemBD> getShopCart(Player p , String shopname){
        // Returns the live set, so the caller's changes alter the cart; it is null while this shop
        // has no entry yet.
        return cart.get(p.getName()).get(shopname);
    }

    //记录日志
    public static void Log(Player e,String type,String msg,int level){
        //1 写出info表
        if(level == 1 || level == 3) {
            // Only level 1 also shows the bare message to the player as a VexView flow text, and
            // level 3 writes the file alone. In the same way, level 2 shows and writes while level
            // 4 only writes. Any other level does nothing.
            if(level == 1)
                VexViewAPI.sendFlowView(e, msg, 0, true);
            // Built after the flow text is sent, so only the file gets the timestamp and player
            // name, e.g. "[<time>] INFO -> [Steve]  text".
            msg = "[" + TimeToString(System.currentTimeMillis()) + "]" + " INFO -> [" + e.getName() + "]  " + msg;
            //写出
            LogWriting(type, msg);
        //2 写出error表
        }else if(level == 2 || level == 4){
            if(level == 2)
                VexViewAPI.sendFlowView(e, msg, 0, true);
            msg = "[" + TimeToString(System.currentTimeMillis()) + "]" + " ERROR -> [" + e.getName() + "]  " + msg;
            //写出
            LogWriting(type, msg);
        }
    }

    //记录日志&发送消息
    public static void Msg(Player e,String type, boolean error, String msg){
        if(error){
            // Both branches send the same red text to the player. error only picks the ERROR or
            // INFO label in the file, and the logged text lacks the colour prefix added here.
            e.sendMessage("§c"+msg);
            msg = "[" + TimeToString(System.currentTimeMillis()) + "]" + " ERROR -> [" + e.getName() + "]  " + msg;
            LogWriting(type, msg);
        }else{
            e.sendMessage("§c"+msg);
            msg = "[" + TimeToString(System.currentTimeMillis()) + "]" + " INFO -> [" + e.getName() + "]  " + msg;
            LogWriting(type, msg);
        }
    }

    //获取Nbt物品
    public static ItemStack getItem(String filename){
        // Reads from the NBT folder of the data directory. A missing file gives null, while an
        // empty NBT value gives an air item through NBTUtils.
        File file = new File(FxStore.instance.getDataFolder()+File.separator+"NBT"+File.separator+ filename);
        if (!file.exists())
            return null;
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        return NBTUtils.nbt_ItemStack(config.getString("NBT"));
    }

    //List To String
    public static String toString(List<String> lines){
        StringBuilder sb = new StringBuilder();
        for (String temp : lines) {
            // Every line is followed by the %n% marker, the last one included: ["a","b"] becomes
            // "a%n%b%n%".
            sb.append(temp).append("%n%");
        }
        return sb.toString();
    }

    //String To List
    public static List<String> toList(String text){
        // split drops the trailing empty piece, so "a%n%b%n%" returns to ["a","b"]. The list is
        // fixed-size, so add and remove throw.
        return Arrays.asList(text.split("%n%"));
    }


    //记录日志
    public static void Log(String name, String type, String msg, int level){
        //1 写出info表
        if(level == 1) {
            // Variant for a player name that shows nothing to anyone. Level 1 writes INFO, level 2
            // writes ERROR, and other levels write nothing.
            msg = "[" + TimeToString(System.currentTimeMillis()) + "]" + " INFO -> [" + name + "]  " + msg;
            //写出
            LogWriting(type , msg);
        //2 写出error表
        }else if(level == 2){
            msg = "[" + TimeToString(System.currentTimeMillis()) + "]" + " ERROR -> [" + name + "]  " + msg;
            //写出
            LogWriting(type , msg);
        }
    }

    //写出日志
    public static void LogWriting(String filename,String msg){
        // Each type gets its own file: type "Trade" appends to log/Trade.txt under the data
        // folder, and the folder and file are created when absent.
        File file = new File(FxStore.instance.getDataFolder()+ File.separator+"log"+File.separator+filename +".txt");
        try {
            File dir = new File(FxStore.instance.getDataFolder()+File.separator+"log"+File.separator);
            if(!dir.isDirectory())
                dir.mkdirs();
            if(!file.exists())
                file.createNewFile();
            // Append mode keeps the earlier lines, and any IOException is reported to the console
            // instead of thrown.
            FileWriter fw = new FileWriter(file, true);
            PrintWriter pw = new PrintWriter(fw);
            //写出
            pw.println(msg);
            pw.flush();
            //关闭
            fw.close();
            pw.close();
        } catch (IOException e) {
            Utils.Msg("§c写出日志失败！"+"Error: "+e.getMessage());
        }
    }


    //获取商店信息
    public static StoreGui getStore(Player player){
        // The player's cached gui, or null when none has been opened since the last CloseStore.
        if (store!=null && store.containsKey(player.getName())) {
            return store.get(player.getName());
        }
        return null;
    }

    //打开商店
    public static void OpenStore(Player player, int type){
        StoreGui temp;
        // A cached gui is reused with only its type changed, so it keeps its earlier id and flag.
        // Otherwise a new one is built from Gui/StoreGui.yml with an empty id and flag.
        if (store.containsKey(player.getName())) {
            temp = store.get(player.getName());
            temp.type = type;
        }else {
            temp = new StoreGui(YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder()+File.separator+"Gui","StoreGui.yml")),player,type ,"","");
        }
        // The gui is put back even when reused, so getStore and BackStore find it.
        store.put(player.getName(), temp);
        VexViewAPI.openGui(player , temp);
    }
    //打开商店
    public static void OpenStore(Player player, String id , String flag){
        int ids = 1;
        // The lookup runs when either id or flag is non-empty, and with both empty the type stays
        // 1. A null lookup result makes requireNonNull throw.
        if (!(id.isEmpty() && flag.isEmpty()))
            for (StoreItem item : Objects.requireNonNull(StoreManager.IdToStoreItem(id , flag))){
                // The last item found decides the type: a sell type with number -1 gives 1, other
                // sell types give 2, buy types give 3 for -1 and 4 otherwise.
                if (item.getSType().endsWith("Sell"))
                    ids = item.getNumber() == -1 ? 1 : 2;
                else
                    ids = item.getNumber() == -1 ? 3 : 4;
            }
        StoreGui temp;
        // As in the other overload, a cached gui only gets the new type; id and flag reach the gui
        // only when a new one is built.
        if (store.containsKey(player.getName())) {
            temp = store.get(player.getName());
            temp.type = ids;
        }else {
            temp = new StoreGui(YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder()+File.separator+"Gui","StoreGui.yml")),player,ids,id,flag);
        }
        store.put(player.getName(), temp);
        VexViewAPI.openGui(player , temp);
    }
    //重新打开商店
    public static void BackStore(Player player){
        if (store.containsKey(player.getName())) {
            StoreGui temp = store.get(player.getName());
            // Reopens the cached gui at once and reloads it five ticks later through
            // ResGui(player, 1, ""). Without a cached gui nothing happens.
            VexViewAPI.openGui(player, temp);
            new BukkitRunnable() { //延迟重新刷新
                public void run() {
                    temp.ResGui(player, 1, "");
                }
            }.runTaskLater(FxStore.instance, 5);
        }
    }

    //关闭商店
    public static void CloseStore(Player player){
        if (store.containsKey(player.getName())) {
            // Dropping the entry makes the next OpenStore build a fresh gui, and the inventory is
            // closed whether or not an entry existed.
            store.remove(player.getName(), store.get(player.getName()));
        }
        player.closeInventory();
    }
    /**
     * Computed once, when Utils is first initialized, so FxStore.instance must already be set by
     * then. It ends with a separator so that getSystemData can append the file name.
     */
    public static final String systempath = FxStore.instance.getDataFolder()+File.separator+"SystemShop"+File.separator;
    //读取系统商店信息
    public static SystemShopDataA getSystemData(Player sender, String filename){
        // Returns null and tells the sender when the file is absent, the permission is missing, or
        // there is no VexStore.ShopItem section.
        File file = new File(systempath+filename+".yml");
        if (!file.exists()){
            sender.sendMessage("§c打开商店失败，该商店文件不存在！");
            return null;
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        //获取运行数据
        if (config.isConfigurationSection("VexStore.ShopItem")){
            //获取商店名
            String name = "";
            // A missing shop name leaves the name empty and only warns the console, and loading
            // goes on.
            if (!config.contains("VexStore.ShopName"))
                Msg("§c该商店商店名未设置！");
            else
                name = config.getString("VexStore.ShopName");
            //获取商店背景图片
            String bg;
            if (!config.contains("VexStore.ShopBg"))
            {
                bg = "背景.png";
                Msg("§c该商店背景图未设置，使用默认设置！");
            }else
                bg = config.getString("VexStore.ShopBg");
            //检测权限
            if (config.contains("VexStore.ShopPermiss")) {
                // An empty ShopPermiss means no check. Otherwise the sender needs the fixed node
                // prefix followed by that value.
                if (!config.getString("VexStore.ShopPermiss").isEmpty()) {
                    if (!sender.hasPermission("ExampleDev.VexStore.System." + config.getString("VexStore.ShopPermiss"))) {
                        sender.sendMessage("§c打开商店失败，缺少权限: ExampleDev.VexStore.System." + config.getString("VexStore.ShopPermiss"));
                        return null;
                    }
                }
            }

            // UI defaults apply in two ways: with no ShopItemUI section every image gets its
            // default, and with one, each value that is an empty string is replaced by its
            // default.
            SystemUIA ui = new SystemUIA();
            //获取商店UI
            if (!config.contains("VexStore.ShopItemUI")) {
                ui.setBg_image("商品栏.png");
                ui.setItem_image("商品图.png");
                ui.setBuy_text("");
                ui.setBuy_url1("购买1.png");
                ui.setBuy_url2("购买2.png");
                Msg("§c该商店商品图未设置，使用默认设置！");
            }else{
                ui.setBg_image(config.getString("VexStore.ShopItemUI.bg"));
                if(Objects.equals(ui.getBg_image(), "")){
                    ui.setBg_image("商品栏.png");
                }
                ui.setItem_image(config.getString("VexStore.ShopItemUI.item"));
                if(Objects.equals(ui.getItem_image(), "")){
                    ui.setItem_image("商品图.png");
                }
                ui.setBuy_text(config.getString("VexStore.ShopItemUI.buy.text"));
                if(Objects.equals(ui.getBuy_text(), "")){
                    ui.setBuy_text("");
                }
                ui.setBuy_url1(config.getString("VexStore.ShopItemUI.buy.url1"));
                if(Objects.equals(ui.getBuy_url1(), "")){
                    ui.setBuy_url1("购买1.png");
                }
                ui.setBuy_url2(config.getString("VexStore.ShopItemUI.buy.url2"));
                if(Objects.equals(ui.getBuy_url2(), "")){
                    ui.setBuy_url2("购买2.png");
                }
            }

            //获取商店商品信息
            Vector<SystemItemAD> item = new Vector<>();
            ConfigurationSection cs = config.getConfigurationSection("VexStore.ShopItem");
            // Each direct child of ShopItem is one product. Its keys are listed deeply, so only
            // keys directly under the product match the cases below, and unknown keys are ignored.
            for (String key : cs.getKeys(false)) {
                ConfigurationSection cs2 = cs.getConfigurationSection(key);
                SystemItemAD temp = new SystemItemAD();
                for (String key2 : cs2.getKeys(true)){
                    switch (key2){
                        case "item-image" ://商品背景图
                            temp.setBg_image(cs2.getString(key2));
                            break;
                        case "image" : //商品图
                            temp.setItem_image(cs2.getString(key2));
                            break;
                        case "name" : //商品名
                            temp.setName(cs2.getString(key2));
                            break;

                        case "item" : //物品（NBT信息）
                            temp.setItem(cs2.getString(key2));
                            break;

                        case "describe" : //描述
                            temp.setDescribe(cs2.getStringList(key2));
                            break;

                        case "money" : //物品价格money
                            temp.setMoney(cs2.getDouble(key2));
                            break;
                        case "point" : //物品价格point
                            temp.setPoint(cs2.getInt(key2));
                            break;

                        case "permiss" : //物品购买所需权限
                            temp.setPermiss(cs2.getString(key2));
                            break;
                        case "date" : //下架时间
                            temp.setDate(cs2.getLong(key2));
                            break;
                    }
                }
                // && binds tighter than ||, so a product is skipped when it has no name, no item,
                // or neither a positive money nor a positive point price; money 0 with point 50 is
                // kept.
                if(temp.getName().isEmpty() || temp.getItem().isEmpty() || temp.getMoney() <= 0 && temp.getPoint() <= 0){
                    Msg("§c商品 "+ key +" 配置错误，跳过读取该商品！");
                    continue;
                }
                // A product without its own images takes the shop-wide UI images, which is why the
                // UI is resolved before this loop.
                if(temp.getBg_image() == null)
                    temp.setBg_image(ui.getBg_image());
                if(temp.getItem_image() == null)
                    temp.setItem_image(ui.getItem_image());
                item.add(temp);
            }

            // Products keep their YAML order, minus the skipped ones.
            return new SystemShopDataA(name,bg,ui,item);
        }else
            sender.sendMessage("§c读取商店配置失败，请检查配置文件！");
        return  null;
    }

    //服务器控制台
    public static void Log(Object text){
        // Sends the text to the console as it is; Msg below adds the coloured VexStore prefix.
        Bukkit.getConsoleSender().sendMessage(text.toString());
    }
    //服务器控制台信息提示
    public static void Msg(Object text){
        Bukkit.getConsoleSender().sendMessage("§a[§eVexStore§a] "+ text.toString());
    }

    //过滤插件日志
    public static void FilterLog(){
        Logger log=FxStore.instance.getLogger();
        // The plugin logger keeps only records whose message is exactly "VexStore" and prints them
        // blank; every other message through this logger is dropped.
        log.setFilter(record -> {
            if (record.getMessage().contentEquals("VexStore")) {
                record.setMessage("");
                return true;
            } else {
                return false;
            }
        });
    }

    //插件配置文件释放
    public static void saveDefaultConfig(JavaPlugin plugin,String fileName,String path){
        // For example fileName "Gui/StoreGui.yml" with path "Gui" becomes <data
        // folder>/Gui/StoreGui.yml. An existing file is never overwritten, and a copy that fails
        // is logged and its partial file removed.
        path = File.separator + path;
        String name = new File(fileName).getName();
        if (!new File(plugin.getDataFolder()+path,name).exists()){
            InputStream in =plugin.getResource(fileName);
            if (in == null){
                Utils.Log("§c 插件配置文件 " + fileName + " 不存在,释放文件失败！");
                return;
            }
            File file = new File(plugin.getDataFolder()+path,name);
            File dir = new File(plugin.getDataFolder()+path);
            if (!dir.exists()){
                dir.mkdirs();
            }
            // The try closes both the jar resource and the output file. The loop copies up to 1024
            // bytes at a time until read returns no more data.
            try (in; OutputStream out = new FileOutputStream(file)){
                byte[] buf = new byte[1024];
                int len;
                while((len=in.read(buf))>0){
                    out.write(buf,0,len);
                }
            }catch (IOException e){
                // Removing the partial file lets the existence check above retry the copy on the
                // next call.
                file.delete();
                Utils.Log("§c 插件配置文件 " + fileName + " 释放失败！Error: " + e.getMessage());
            }
        }
    }


    //时间戳转换时间
    public static String TimeToString(long time) {
        // A new formatter per call means no formatter state is shared between threads. The time is
        // shown to the second in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(time);
    }

    //保留2位小数
    public static double format(Object d){
        // Formats to two decimals and parses back: 3.14159 becomes "3.14" and then 3.14, and 2
        // becomes "2.00" and then 2.0.
        DecimalFormat df = new DecimalFormat("#.00");
        return Double.parseDouble(df.format(d));
    }

    //版本号分析
    public static Double parseVersion(String text){
        String reg = "[0-9]*.[0-9]*.[0-9]*";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(text.trim());
        if(matcher.find()) {
            // Keeps the first dot and joins the rest: "1.12.2" splits into 1, 12 and 2, which join
            // as "1.122" and give 1.122. With no match the result is 0.0.
            String[] temp = text.split("\\.");
            StringBuilder joined = new StringBuilder();
            for(int i = 0 ; i < temp.length ; i++){
                joined.append(temp[i]);
                if(i == 1)
                    joined.append(".");
            }
            return Double.parseDouble(joined.toString());
        }
        return 0.00;
    }


}
