/*
 * Builds layout and content objects for two screens from YAML files: a system shop (a SystemShopBD
 * plus a list of SystemItemBD entries) and the shopping cart (a CartData). Each static method
 * finds its file, loads it with YamlConfiguration and checks for a top-level "VexStore" section.
 * It then copies every coordinate, size, image and text value into setters on a fresh result
 * object. A missing file or section is reported to the player in chat and returned as null, so
 * callers must check for null. Nothing is cached between calls, so each call reads and parses the
 * files again.
 */
package galvivan.fzmxer.vexstore.gui;

import galvivan.fzmxer.vexstore.data.CartData;
import galvivan.fzmxer.vexstore.data.SystemItemBD;
import galvivan.fzmxer.vexstore.data.SystemShopBD;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.utils.Utils;

import java.io.File;
import java.util.Vector;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Has no fields, so the two loaders share no state and can be called in any order.
 */
public class CustomGui {
    /**
     * Returns null when the .shop file is missing or has no VexStore section. Otherwise it returns
     * a filled SystemShopBD. Its item list is set only when VexStore.ShopItem exists; if that node
     * is missing, the player is told, but the shop is still returned.
     */
    public static SystemShopBD getSystemBGui(Player sender, String filename) {
        SystemShopBD sb = new SystemShopBD();
        // The path is joined as plain strings with no separator added, so for filename "food" the
        // file is Utils.systempath followed directly by "food.shop".
        File file = new File(Utils.systempath + filename + ".shop");
        if (!file.exists()) {
            sender.sendMessage("§c打开商店失败，该商店文件不存在！");
            return null;
        }
        // Bukkit's loader logs a parse error and returns an empty configuration, which then fails
        // the VexStore check below and leads to a null return.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (config.isConfigurationSection("VexStore")) {
            // 获取商店名
            if (config.contains("VexStore.name")) {
                // The shop name must be settled before items are read, because each item copies it
                // through sb.getShopname().
                sb.setShopname(config.getString("VexStore.name"));
            } else {
                // Without VexStore.name, the file name without its ".shop" extension becomes the
                // display name.
                sb.setShopname(filename);
            }
            FileConfiguration gui;
            // When the shop file has no VexStore.ShopGui section, a shared default layout is read
            // from Gui/SystemShop2.yml in the plugin data folder. Both sources are read with the
            // same VexStore.ShopGui.* keys, so the default file must nest its layout under
            // VexStore.ShopGui as well. Its existence is not checked here.
            if (!config.contains("VexStore.ShopGui")) {
                gui = YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder() + File.separator + "Gui" + File.separator + "SystemShop2.yml"));
            } else {
                gui = config;
            }
            // getInt returns 0 for a missing key, so any absent number below quietly becomes 0
            // rather than failing.
            sb.setNumber(gui.getInt("VexStore.ShopGui.number"));
            sb.setPages(gui.getInt("VexStore.ShopGui.pages"));
            // bg
            sb.setBg_url(gui.getString("VexStore.ShopGui.bg.image"));
            sb.setBg_x(gui.getInt("VexStore.ShopGui.bg.x"));
            sb.setBg_y(gui.getInt("VexStore.ShopGui.bg.y"));
            sb.setBg_w(gui.getInt("VexStore.ShopGui.bg.w"));
            sb.setBg_h(gui.getInt("VexStore.ShopGui.bg.h"));
            // listview
            sb.setList_x(gui.getInt("VexStore.ShopGui.listview.x"));
            sb.setList_y(gui.getInt("VexStore.ShopGui.listview.y"));
            sb.setList_w(gui.getInt("VexStore.ShopGui.listview.w"));
            sb.setList_h(gui.getInt("VexStore.ShopGui.listview.h"));
            // item
            sb.setItem_url(gui.getString("VexStore.ShopGui.item.image"));
            sb.setItem_x(gui.getInt("VexStore.ShopGui.item.x"));
            sb.setItem_y(gui.getInt("VexStore.ShopGui.item.y"));
            sb.setItem_w(gui.getInt("VexStore.ShopGui.item.w"));
            sb.setItem_h(gui.getInt("VexStore.ShopGui.item.h"));
            sb.setItem_spacea(gui.getInt("VexStore.ShopGui.item.spacea"));
            sb.setItem_spaceb(gui.getInt("VexStore.ShopGui.item.spaceb"));
            // slot
            sb.setSlot_x(gui.getInt("VexStore.ShopGui.slot.x"));
            sb.setSlot_y(gui.getInt("VexStore.ShopGui.slot.y"));
            // add
            sb.setAdd_url1(gui.getString("VexStore.ShopGui.add.url1"));
            sb.setAdd_url2(gui.getString("VexStore.ShopGui.add.url2"));
            sb.setAdd_x(gui.getInt("VexStore.ShopGui.add.x"));
            sb.setAdd_y(gui.getInt("VexStore.ShopGui.add.y"));
            sb.setAdd_w(gui.getInt("VexStore.ShopGui.add.w"));
            sb.setAdd_h(gui.getInt("VexStore.ShopGui.add.h"));
            // remove
            sb.setRm_url1(gui.getString("VexStore.ShopGui.remove.url1"));
            sb.setRm_url2(gui.getString("VexStore.ShopGui.remove.url2"));
            sb.setRm_x(gui.getInt("VexStore.ShopGui.remove.x"));
            sb.setRm_y(gui.getInt("VexStore.ShopGui.remove.y"));
            sb.setRm_w(gui.getInt("VexStore.ShopGui.remove.w"));
            sb.setRm_h(gui.getInt("VexStore.ShopGui.remove.h"));
            // text1
            sb.setName_pix(gui.getString("VexStore.ShopGui.text1.text").replace("&", "§"));
            sb.setName_x(gui.getInt("VexStore.ShopGui.text1.x"));
            sb.setName_y(gui.getInt("VexStore.ShopGui.text1.y"));
            // Sizes are read with getDouble, so fractional values such as 1.5 are kept.
            sb.setName_size(gui.getDouble("VexStore.ShopGui.text1.size"));
            // text2
            sb.setPrice_pix1(gui.getString("VexStore.ShopGui.text2.text1").replace("&", "§"));
            sb.setPrice_pix2(gui.getString("VexStore.ShopGui.text2.text2").replace("&", "§"));
            sb.setPrice_x(gui.getInt("VexStore.ShopGui.text2.x"));
            sb.setPrice_y(gui.getInt("VexStore.ShopGui.text2.y"));
            sb.setPrice_size(gui.getDouble("VexStore.ShopGui.text2.size"));
            // cart
            sb.setCart_url1(gui.getString("VexStore.ShopGui.buycart.url1"));
            sb.setCart_url2(gui.getString("VexStore.ShopGui.buycart.url2"));
            sb.setCart_x(gui.getInt("VexStore.ShopGui.buycart.x"));
            sb.setCart_y(gui.getInt("VexStore.ShopGui.buycart.y"));
            sb.setCart_w(gui.getInt("VexStore.ShopGui.buycart.w"));
            sb.setCart_h(gui.getInt("VexStore.ShopGui.buycart.h"));
            //money_bg
            sb.setMbg_url(gui.getString("VexStore.ShopGui.money.bg.image"));
            sb.setMbg_x(gui.getInt("VexStore.ShopGui.money.bg.x"));
            sb.setMbg_y(gui.getInt("VexStore.ShopGui.money.bg.y"));
            sb.setMbg_w(gui.getInt("VexStore.ShopGui.money.bg.w"));
            sb.setMbg_h(gui.getInt("VexStore.ShopGui.money.bg.h"));
            sb.setMico_url(gui.getString("VexStore.ShopGui.money.ico.image"));
            sb.setMico_x(gui.getInt("VexStore.ShopGui.money.ico.x"));
            sb.setMico_y(gui.getInt("VexStore.ShopGui.money.ico.y"));
            sb.setMico_w(gui.getInt("VexStore.ShopGui.money.ico.w"));
            sb.setMico_h(gui.getInt("VexStore.ShopGui.money.ico.h"));
            // Unlike the cart loader, the money and point text here is stored exactly as written,
            // with no '&' to '§' conversion.
            sb.setMt_text(gui.getString("VexStore.ShopGui.money.text.text"));
            sb.setMt_x(gui.getInt("VexStore.ShopGui.money.text.x"));
            sb.setMt_y(gui.getInt("VexStore.ShopGui.money.text.y"));
            sb.setMt_size(gui.getDouble("VexStore.ShopGui.money.text.size"));
            // point_bg
            sb.setPbg_url(gui.getString("VexStore.ShopGui.point.bg.image"));
            sb.setPbg_x(gui.getInt("VexStore.ShopGui.point.bg.x"));
            sb.setPbg_y(gui.getInt("VexStore.ShopGui.point.bg.y"));
            sb.setPbg_w(gui.getInt("VexStore.ShopGui.point.bg.w"));
            sb.setPbg_h(gui.getInt("VexStore.ShopGui.point.bg.h"));
            sb.setPico_url(gui.getString("VexStore.ShopGui.point.ico.image"));
            sb.setPico_x(gui.getInt("VexStore.ShopGui.point.ico.x"));
            sb.setPico_y(gui.getInt("VexStore.ShopGui.point.ico.y"));
            sb.setPico_w(gui.getInt("VexStore.ShopGui.point.ico.w"));
            sb.setPico_h(gui.getInt("VexStore.ShopGui.point.ico.h"));
            sb.setPt_text(gui.getString("VexStore.ShopGui.point.text.text"));
            sb.setPt_x(gui.getInt("VexStore.ShopGui.point.text.x"));
            sb.setPt_y(gui.getInt("VexStore.ShopGui.point.text.y"));
            sb.setPt_size(gui.getDouble("VexStore.ShopGui.point.text.size"));
            // error_bg
            sb.setError_url1(gui.getString("VexStore.ShopGui.error.url1"));
            sb.setError_url2(gui.getString("VexStore.ShopGui.error.url2"));
            sb.setError_url3(gui.getString("VexStore.ShopGui.error.url3"));
            sb.setError_x(gui.getInt("VexStore.ShopGui.error.x"));
            sb.setError_y(gui.getInt("VexStore.ShopGui.error.y"));
            sb.setError_w(gui.getInt("VexStore.ShopGui.error.w"));
            sb.setError_h(gui.getInt("VexStore.ShopGui.error.h"));
            // msg
            sb.setMsg_x(gui.getInt("VexStore.ShopGui.msg.x"));
            sb.setMsg_y(gui.getInt("VexStore.ShopGui.msg.y"));
            sb.setMsg_size(gui.getDouble("VexStore.ShopGui.msg.size"));
            // msg.time is read as a whole number and defaults to 0 when missing.
            sb.setMsg_time(gui.getInt("VexStore.ShopGui.msg.time"));
            // item
            Vector<SystemItemBD> item = new Vector<>();
            SystemItemBD temp;
            // Items always come from the shop file itself, even when the layout above came from
            // the shared default file.
            if (config.contains("VexStore.ShopItem")) {
                ConfigurationSection cs = config.getConfigurationSection("VexStore.ShopItem");
                // getKeys(false) returns only the direct children, so nested keys inside an item
                // are handled by the inner loop, not here.
                for (String key : cs.getKeys(false)) {
                    // Every direct child of ShopItem must itself be a section; a plain value gives
                    // a null section, and getKeys is then called on it.
                    ConfigurationSection cs2 = cs.getConfigurationSection(key);
                    temp = new SystemItemBD();
                    temp.setShopName(sb.getShopname());
                    // The child key becomes the item's flag, so an entry written as "3:" under
                    // ShopItem gets flag "3".
                    temp.setFlag(key);
                    // Only the eight keys below are recognised, and any other key is skipped. A
                    // key the entry leaves out keeps whatever default SystemItemBD starts with.
                    // For example, an entry with name, money: 100 and point: 5 sets just those
                    // three fields.
                    for (String key2 : cs2.getKeys(false)) {
                        switch (key2) {
                            case "name":
                                // Only the item name gets colour-code conversion. The image and
                                // item strings are stored unchanged.
                                temp.setName(cs2.getString(key2).replace("&", "§"));
                                break;
                            case "image":
                                temp.setImage(cs2.getString(key2));
                                break;
                            case "item":
                                temp.setNbt(cs2.getString(key2));
                                break;
                            case "money":
                                // Money is read as a double, point as an int, and start and end as
                                // longs, so a value such as 2.5 keeps its fraction only for money.
                                temp.setMoney(cs2.getDouble(key2));
                                break;
                            case "point":
                                temp.setPoint(cs2.getInt(key2));
                                break;
                            case "start":
                                temp.setStart(cs2.getLong(key2));
                                break;
                            case "end":
                                temp.setEnd(cs2.getLong(key2));
                                break;
                            case "permiss":
                                temp.setPermiss(cs2.getString(key2));
                                break;
                        }
                    }
                    // An entry is added even if none of its keys were recognised, so the list
                    // length always equals the number of ShopItem children.
                    item.add(temp);
                }
                sb.setItem(item);
            } else {
                // In this branch setItem is never called, but the shop is still returned below.
                sender.sendMessage("§c读取商店信息失败，请检查 ShopItem 节点！");
            }
        } else {
            // Without the VexStore section nothing was read, so null is returned rather than a
            // half-filled object.
            sender.sendMessage("§c读取商店配置失败，请检查配置文件！");
            return null;
        }
        // Reaching this line means the VexStore section existed. The ShopItem node may still have
        // been missing.
        return sb;
    }

    /**
     * Reads the single cart layout from the fixed file Gui/ShopCart.yml. Its keys sit directly
     * under VexStore, with no ShopGui level. The method returns null if the file or that section
     * is missing.
     */
    public static CartData getCartDataGui(Player sender) {
        CartData temp = new CartData();
        // Unlike the shop loader, there is no per-shop file and no fallback, so every cart uses
        // this one layout.
        File file = new File(FxStore.instance.getDataFolder() + File.separator + "Gui" + File.separator + "ShopCart.yml");
        if (!file.exists()) {
            sender.sendMessage("§c打开购物车失败，购物车界面配置文件不存在！");
            return null;
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // As in the shop loader, missing numbers default to 0 and missing images to null. Text
        // values with a replace call must be present.
        if (config.isConfigurationSection("VexStore")) {
            // bg
            temp.setBg_url(config.getString("VexStore.bg.image"));
            temp.setBg_x(config.getInt("VexStore.bg.x"));
            temp.setBg_y(config.getInt("VexStore.bg.y"));
            temp.setBg_w(config.getInt("VexStore.bg.w"));
            temp.setBg_h(config.getInt("VexStore.bg.h"));
            // listview
            temp.setList_x(config.getInt("VexStore.listview.x"));
            temp.setList_y(config.getInt("VexStore.listview.y"));
            temp.setList_w(config.getInt("VexStore.listview.w"));
            temp.setList_h(config.getInt("VexStore.listview.h"));
            // item
            temp.setItem_url1(config.getString("VexStore.item.url1"));
            temp.setItem_url2(config.getString("VexStore.item.url2"));
            temp.setItem_x(config.getInt("VexStore.item.x"));
            temp.setItem_y(config.getInt("VexStore.item.y"));
            temp.setItem_w(config.getInt("VexStore.item.w"));
            temp.setItem_h(config.getInt("VexStore.item.h"));
            temp.setItem_space(config.getInt("VexStore.item.space"));
            temp.setItem_url3(config.getString("VexStore.item.url3"));
            // The YAML keys use underscores (end_x, end_y, end_w, end_h), while the setters do
            // not. Renaming either side means updating these lines.
            temp.setItem_endx(config.getInt("VexStore.item.end_x"));
            temp.setItem_endy(config.getInt("VexStore.item.end_y"));
            temp.setItem_endw(config.getInt("VexStore.item.end_w"));
            temp.setItem_endh(config.getInt("VexStore.item.end_h"));
            // slot
            temp.setSlot_x(config.getInt("VexStore.slot.x"));
            temp.setSlot_y(config.getInt("VexStore.slot.y"));
            // add
            temp.setAdd_url1(config.getString("VexStore.add.url1"));
            temp.setAdd_url2(config.getString("VexStore.add.url2"));
            temp.setAdd_x(config.getInt("VexStore.add.x"));
            temp.setAdd_y(config.getInt("VexStore.add.y"));
            temp.setAdd_w(config.getInt("VexStore.add.w"));
            temp.setAdd_h(config.getInt("VexStore.add.h"));
            // del
            temp.setDel_url1(config.getString("VexStore.remove.url1"));
            temp.setDel_url2(config.getString("VexStore.remove.url2"));
            temp.setDel_x(config.getInt("VexStore.remove.x"));
            temp.setDel_y(config.getInt("VexStore.remove.y"));
            temp.setDel_w(config.getInt("VexStore.remove.w"));
            temp.setDel_h(config.getInt("VexStore.remove.h"));
            // cancel
            temp.setCancel_url1(config.getString("VexStore.cancel.url1"));
            temp.setCancel_url2(config.getString("VexStore.cancel.url2"));
            temp.setCancel_x(config.getInt("VexStore.cancel.x"));
            temp.setCancel_y(config.getInt("VexStore.cancel.y"));
            temp.setCancel_w(config.getInt("VexStore.cancel.w"));
            temp.setCancel_h(config.getInt("VexStore.cancel.h"));
            //money_bg
            temp.setMbg_url(config.getString("VexStore.money.bg.image"));
            temp.setMbg_x(config.getInt("VexStore.money.bg.x"));
            temp.setMbg_y(config.getInt("VexStore.money.bg.y"));
            temp.setMbg_w(config.getInt("VexStore.money.bg.w"));
            temp.setMbg_h(config.getInt("VexStore.money.bg.h"));
            temp.setMico_url(config.getString("VexStore.money.ico.image"));
            temp.setMico_x(config.getInt("VexStore.money.ico.x"));
            temp.setMico_y(config.getInt("VexStore.money.ico.y"));
            temp.setMico_w(config.getInt("VexStore.money.ico.w"));
            temp.setMico_h(config.getInt("VexStore.money.ico.h"));
            // Here the money and point text is colour-converted, unlike the shop loader, so the
            // money.text.text and point.text.text keys must exist in ShopCart.yml.
            temp.setMt_text(config.getString("VexStore.money.text.text").replace("&", "§"));
            temp.setMt_x(config.getInt("VexStore.money.text.x"));
            temp.setMt_y(config.getInt("VexStore.money.text.y"));
            temp.setMt_size(config.getDouble("VexStore.money.text.size"));
            // point_bg
            temp.setPbg_url(config.getString("VexStore.point.bg.image"));
            temp.setPbg_x(config.getInt("VexStore.point.bg.x"));
            temp.setPbg_y(config.getInt("VexStore.point.bg.y"));
            temp.setPbg_w(config.getInt("VexStore.point.bg.w"));
            temp.setPbg_h(config.getInt("VexStore.point.bg.h"));
            temp.setPico_url(config.getString("VexStore.point.ico.image"));
            temp.setPico_x(config.getInt("VexStore.point.ico.x"));
            temp.setPico_y(config.getInt("VexStore.point.ico.y"));
            temp.setPico_w(config.getInt("VexStore.point.ico.w"));
            temp.setPico_h(config.getInt("VexStore.point.ico.h"));
            temp.setPt_text(config.getString("VexStore.point.text.text").replace("&", "§"));
            temp.setPt_x(config.getInt("VexStore.point.text.x"));
            temp.setPt_y(config.getInt("VexStore.point.text.y"));
            temp.setPt_size(config.getDouble("VexStore.point.text.size"));
            // shop
            temp.setShop_pix(config.getString("VexStore.info.shop.prefix").replace("&", "§"));
            temp.setShop_x(config.getInt("VexStore.info.shop.x"));
            temp.setShop_y(config.getInt("VexStore.info.shop.y"));
            temp.setShop_size(config.getDouble("VexStore.info.shop.size"));
            // name
            temp.setName_pix(config.getString("VexStore.info.name.prefix").replace("&", "§"));
            temp.setName_x(config.getInt("VexStore.info.name.x"));
            temp.setName_y(config.getInt("VexStore.info.name.y"));
            temp.setName_size(config.getDouble("VexStore.info.name.size"));
            // price
            temp.setPrice_pix1(config.getString("VexStore.info.price.text1").replace("&", "§"));
            temp.setPrice_pix2(config.getString("VexStore.info.price.text2").replace("&", "§"));
            temp.setPrice_x(config.getInt("VexStore.info.price.x"));
            temp.setPrice_y(config.getInt("VexStore.info.price.y"));
            temp.setPrice_size(config.getDouble("VexStore.info.price.size"));
            // number
            temp.setNumber_pix(config.getString("VexStore.info.number.prefix").replace("&", "§"));
            temp.setNumber_x(config.getInt("VexStore.info.number.x"));
            temp.setNumber_y(config.getInt("VexStore.info.number.y"));
            temp.setNumber_size(config.getDouble("VexStore.info.number.size"));
            // msg
            temp.setMsg_x(config.getInt("VexStore.msg.x"));
            temp.setMsg_y(config.getInt("VexStore.msg.y"));
            temp.setMsg_size(config.getDouble("VexStore.msg.size"));
            // The message time is a whole number, defaulting to 0 when absent.
            temp.setMsg_time(config.getInt("VexStore.msg.time"));
            // help
            temp.setHelp_url(config.getString("VexStore.help.image"));
            temp.setHelp_x(config.getInt("VexStore.help.x"));
            temp.setHelp_y(config.getInt("VexStore.help.y"));
            temp.setHelp_w(config.getInt("VexStore.help.w"));
            temp.setHelp_h(config.getInt("VexStore.help.h"));
            // count
            temp.setCount_url1(config.getString("VexStore.count.url1"));
            temp.setCount_url2(config.getString("VexStore.count.url2"));
            temp.setCount_x(config.getInt("VexStore.count.x"));
            temp.setCount_y(config.getInt("VexStore.count.y"));
            temp.setCount_w(config.getInt("VexStore.count.w"));
            temp.setCount_h(config.getInt("VexStore.count.h"));
            // buy
            temp.setBuy_url1(config.getString("VexStore.buy.url1"));
            temp.setBuy_url2(config.getString("VexStore.buy.url2"));
            temp.setBuy_x(config.getInt("VexStore.buy.x"));
            temp.setBuy_y(config.getInt("VexStore.buy.y"));
            temp.setBuy_w(config.getInt("VexStore.buy.w"));
            temp.setBuy_h(config.getInt("VexStore.buy.h"));
            // Returning inside the branch keeps the else below as the only path that yields null
            // after the file was found.
            return temp;
        } else {
            // A file without a VexStore section, or one that failed to parse, ends here with a
            // chat message and null.
            sender.sendMessage("§c读取购物车界面配置失败，请检查配置文件！");
            return null;
        }
    }

}
