/*
 * Builds a 400x240 shop window for one player: a scrolling grid of item cards five per row, the
 * player's money (and points when enabled) and a quantity text field with id -10. Each card's buy
 * button clears that field and calls BuyItem, which replaces the purchase panel (label, input
 * frame, confirm button) that any earlier click added, using the shared buy vector. The confirm
 * button queues a task on StoreQueue and then calls FxStore.queue.run(). The task checks the typed
 * amount and charges points or money. It then either gives an item loaded from an NBT file or runs
 * a command with a scaled count.
 */
package galvivan.fzmxer.vexstore.gui;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.SystemItemAD;
import galvivan.fzmxer.vexstore.data.SystemShopDataA;
import galvivan.fzmxer.vexstore.data.SystemUIA;
import galvivan.fzmxer.vexstore.main.ExecuteCmds;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.main.StoreQueue;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.DynamicComponent;
import lk.vexview.gui.components.ScrollingListComponent;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexScrollingList;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexText;
import lk.vexview.gui.components.expand.VexColorfulTextField;
import lk.vexview.item.VexItemStack;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 系统商店界面
 */
public class SystemShopA extends VexGui {
    /**
     * Folder prefix for the shop's bundled images; path() adds it to any name that is not an http
     * or https URL.
     */
    private static final String path = "[local]VexStore" + File.separator + "系统商店" + File.separator;

    private final SystemUIA ui;
    /**
     * Components that BuyItem last added to the open window, kept so the next click can remove
     * them first and only one purchase panel is shown at a time.
     */
    private final Vector<VexComponents> buy = new Vector<>();

    public SystemShopA(Player e,SystemShopDataA shop){
        super(path(shop.getShopBg()), -1, -1, 400, 240);
        addComponent(new VexButton("VexStore_Exit6", "", path + "关闭1.png", path + "关闭2.png", 384, 4, 12, 12, HumanEntity::closeInventory,
                new VexHoverText(Collections.singletonList("§c关闭界面"))));

        // Scroll content height, counting rows by integer division at 114 pixels each: 10 items
        // give 188 + 2*114 - 72 = 344, and 7 items give 188 + 114 - 72 = 230.
        int h = 188 + shop.getItem().size() / 5 * 114 - 72;
        // Quantity input; the confirm task reads it and every buy button clears it, both by the id
        // -10. Its vertical position is shifted by ConfigInfo.input.
        addComponent(new VexColorfulTextField(341, 213 + ConfigInfo.input, 56, 11, 2, -10, 0, 0xEEE685));

        // Must be set before the card loop below, because ItemGui reads ui for the buy button
        // images.
        ui = shop.getUi();

        addComponent(new VexImage(path("滚动框.png"), 5, 20, 390, 190));

        VexScrollingList vsl = new VexScrollingList(6, 21, 388, 188, h);
        int index = 0;
        for (int i = 0; i < shop.getItem().size(); i++) {
            // Card position from its index: index 7 is column 2, row 1, so x = 3 + 2*76 = 155 and
            // y = 114.
            int x = 3 + index % 5 * 76;
            int y = index / 5 * 114;
            for (ScrollingListComponent temp : ItemGui(e, x, y, index, shop.getItem().get(i)))
                vsl.addComponent(temp);
            index++;

        }

        addComponent(new VexImage(path("经济框.png"), 7, 214, 76, 11));
        addComponent(new VexImage(path + "金币.png", 8, 214, 11, 11));
        // Balances are read once when the window is built and are not refreshed while it stays
        // open.
        double money = VaultApi.getMoney(e);
        addComponent(new VexText(21, 215, Collections.singletonList("§e" + Utils.format(money))));
        if(ConfigInfo.isPointType()) {
            addComponent(new VexImage(path("经济框.png"), 7, 226, 76, 11));
            addComponent(new VexImage(path + "点卷.png", 8, 226, 11, 11));
            int point = PointApi.getPoints(e);
            addComponent(new VexText(21, 227, Collections.singletonList("§b" + point)));
        }
        addComponent(vsl);
    }

    /**
     * Web URLs pass through unchanged; any other name, e.g. "a.png", becomes the local prefix plus
     * "a.png".
     */
    public static String path(String url) {
        if (url.startsWith("http://") || url.startsWith("https://"))
            return url;
        else
            return path + url;
    }

    /**
     * Builds one card at offset x, y. index keeps the slot and button ids unique per card. The
     * checks run in order: expired, then missing permission, then a working buy button. The first
     * two add a button with no action and return early.
     */
    public List<ScrollingListComponent> ItemGui(Player e, int x, int y, int index, SystemItemAD item) {
        List<ScrollingListComponent> temp = new ArrayList<>();
        temp.add(new VexImage(SystemShopA.path(item.getBg_image()), x, y, 72, 110));
        temp.add(new VexImage(SystemShopA.path(item.getItem_image()), x + 6, y + 6, 60, 50));

        // Only items stored as NBT files get a preview slot drawn over the item image; command
        // items show just the image.
        if (item.getItem().startsWith("nbt:")) {
            ItemStack is = VexItemStack.of(getItem(item.getItem())).previewItem().build();
            temp.add(new VexImage(SystemShopA.path("商品槽.png"), x + 6, y + 36, 20, 20));
            temp.add(new VexSlot(index,x + 8, y + 38,is));
        }

        temp.add(new VexText(x + 2, y + 63, Collections.singletonList(item.getName().replace("&", "§"))));
        temp.add(new VexImage(SystemShopA.path("底图.png"), x + 4, y + 62, 64, 11));
        temp.add(new VexImage(SystemShopA.path("经济框.png"), x + 4, y + 74, 64, 12));
        // Point price takes precedence for display: points 0 and money 100 shows the coin icon and
        // 100, while points 5 shows the point icon and 5 whatever the money price.
        String price = "金币.png";
        if (item.getPoint() > 0) {
            price = "点卷.png";
        }
        temp.add(new VexImage(path + price, x + 4, y + 74, 11, 11));
        temp.add(new VexText(x + 14, y + 75, Collections.singletonList("" + (item.getPoint() > 0 ? item.getPoint() : item.getMoney()))));
        // getDate is compared with the epoch-millisecond clock; a value of 0 or below means the
        // item never expires.
        if (item.getDate() > 0 && System.currentTimeMillis() > item.getDate()) {
            temp.add(new VexButton("VexStore_Sell" + index, "", path + "已到期.png", path + "已到期.png", x + 4, y + 88, 64, 20));
            return temp;
        } else if (item.getPermiss() != null && !item.getPermiss().isEmpty() && !e.hasPermission("FzmXer.VexStore." + item.getPermiss())) {
            temp.add(new VexButton("VexStore_Sell" + index, "", path + "无权限.png", path + "无权限.png", x + 4, y + 88, 64, 20));
            return temp;
        }
        if (item.getDescribe() != null) {
            temp.add(new VexButton("VexStore_Sell" + index, "", SystemShopA.path(ui.getBuy_url1()), SystemShopA.path(ui.getBuy_url2()), x + 4, y + 88, 64, 20, ex -> {
                // Clears the quantity so an amount typed for another item is not reused before
                // BuyItem builds the new panel.
                VexViewAPI.getPlayerCurrentGui(ex).setTextFieldContent(-10, "");
                BuyItem(ex, item);
            }, new VexHoverText(item.getDescribe())));
        } else {
            temp.add(new VexButton("VexStore_Sell" + index, "", SystemShopA.path(ui.getBuy_url1()), SystemShopA.path(ui.getBuy_url2()), x + 4, y + 88, 64, 20, ex -> {
                VexViewAPI.getPlayerCurrentGui(ex).setTextFieldContent(-10, "");
                BuyItem(ex, item);
            }));
        }
        return temp;
    }

    /**
     * Strips "nbt:" from the item string and reads the "NBT" key from that file in the plugin's
     * NBT folder, reloading the file from disk on every call.
     */
    private ItemStack getItem(String filename) {
        FileConfiguration config = YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder() + File.separator + "NBT" + File.separator + filename.replace("nbt:", "")));
        return NBTUtils.nbt_ItemStack(config.getString("NBT"));
    }

    private void BuyItem(Player e, SystemItemAD item) {
        // Clears the previous panel before adding a new one; buy must be cleared too, or the next
        // click would try to remove components that are already gone.
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
        for (VexComponents vc : buy)
            open.removeDynamicComponent((DynamicComponent) vc);
        buy.clear();

        buy.add(new VexText(321, 214, Collections.singletonList("§a数量: ")));
        buy.add(new VexImage(path + "输入框.png", 341, 213, 56, 11));

        buy.add(new VexButton("VexStore_Buys", "", path + "确认购买1.png", path + "确认购买2.png", 320, 225, 78, 12, ex -> {
            StoreQueue.getQueue().offer(new BukkitRunnable() {
                @Override
                public void run() {
                    // A fully occupied inventory aborts before anything is charged, including for
                    // command items.
                    if (ex.getInventory().firstEmpty() == -1) {
                        ex.sendMessage("§c购买失败，背包空间不足！");
                        ex.closeInventory();
                        return;
                    }
                    OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(ex);
                    int number;
                    try {
                        // The amount is read when the task runs, so it reflects what was typed
                        // after the panel opened.
                        number = Integer.parseInt(open.getVexGui().getTextField(-10).getTypedText());
                    } catch (NumberFormatException e) {
                        ex.sendMessage("§c购买失败，请输入整数！");
                        return;
                    }
                    if (number <= 0) {
                        ex.sendMessage("§c购买失败，购买的数量不能小于0！");
                        return;
                    }
                    // Larger amounts are capped silently: typing 100 buys 64.
                    if (number > 64)
                        number = 64;
                    // Point price wins when both are set; if both prices are 0 neither branch runs
                    // and the player gets no message.
                    if (item.getPoint() > 0) {
                        // The total is the unit price times the amount, e.g. 10 points times 3
                        // gives 30; hasPoint and takePoints are both checked before anything is
                        // given.
                        if (PointApi.hasPoint(ex, item.getPoint() * number)) {
                            if (PointApi.takePoints(ex, item.getPoint() * number)) {
                                if(item.getItem().startsWith("nbt:")){
                                    ItemStack temp = getItem(item.getItem());
                                    temp.setAmount(number);
                                    // What does not fit in the inventory is not sold, and its
                                    // price goes back.
                                    for (ItemStack left : ex.getInventory().addItem(temp).values()) {
                                        // Lowers the count to what was actually delivered, so the
                                        // success message is right: buying 64 with 10 left over
                                        // reports 54 and refunds 10 times the unit price.
                                        number -= left.getAmount();
                                        PointApi.givePoints(ex, item.getPoint() * left.getAmount());
                                    }
                                }else{
                                    String text = item.getItem();
                                    // The token runs from the first "%sum%" up to the next space.
                                    // For "give diamond %sum%&&5" the token is "%sum%&&5", the
                                    // base count is 5, and buying 3 replaces every copy of the
                                    // token with "15". A command without the token reads its
                                    // first word instead, which fails the parse and is refunded.
                                    text = text.substring(Math.max(0, text.indexOf("%sum%")));
                                    if (text.contains(" ")) {
                                        text = text.substring(0, text.indexOf(" "));
                                    }
                                    int sum;
                                    try {
                                        sum = Integer.parseInt(text.replace("%sum%&&", ""));
                                    } catch (NumberFormatException e) {
                                        ex.sendMessage("§c购买失败，数量应该为整数，请检查商品配置！");
                                        if (PointApi.givePoints(ex, item.getPoint() * number)) {
                                            ex.sendMessage("§a返还 " + item.getPoint() * number + "点卷成功！");
                                        } else {
                                            ex.sendMessage("§c返还 " + item.getPoint() * number + "点卷失败！");
                                        }
                                        return;
                                    }
                                    // String.replace swaps every copy of the token, so a command
                                    // may use the scaled count more than once.
                                    ExecuteCmds.execute(ex, item.getItem().replace(text, (sum * number) + ""));
                                }
                                ex.sendMessage("§a购买 §b" + item.getName().replace("&", "§") + " * " + number + "§a 成功！");
                                ex.closeInventory();
                            } else
                                ex.sendMessage("§c购买失败，扣除点卷失败！");
                        } else
                            ex.sendMessage("§c购买失败，点卷不足！");
                    } else if (item.getMoney() > 0) {
                        // Mirrors the point branch using Vault money, including the refunds for
                        // leftovers and for a bad command count.
                        if (VaultApi.hasMoney(ex, item.getMoney() * number)) {
                            if (VaultApi.takeMoney(ex, item.getMoney() * number)) {
                                if(item.getItem().startsWith("nbt:")){
                                    ItemStack temp = getItem(item.getItem());
                                    temp.setAmount(number);
                                    for (ItemStack left : ex.getInventory().addItem(temp).values()) {
                                        number -= left.getAmount();
                                        VaultApi.giveMoney(ex, item.getMoney() * left.getAmount());
                                    }
                                }else{
                                    String text = item.getItem();
                                    // Same token rule as the point branch: the text from the first
                                    // "%sum%" up to the next space, without "%sum%&&", must parse
                                    // as an integer.
                                    text = text.substring(Math.max(0, text.indexOf("%sum%")));
                                    if (text.contains(" ")) {
                                        text = text.substring(0, text.indexOf(" "));
                                    }
                                    int sum;
                                    try {
                                        sum = Integer.parseInt(text.replace("%sum%&&", ""));
                                    } catch (NumberFormatException e) {
                                        ex.sendMessage("§c购买失败，数量应该为数字，请检查商品配置！");
                                        if (VaultApi.giveMoney(ex, item.getMoney() * number)) {
                                            ex.sendMessage("§a返还 " + item.getMoney() * number + "金币成功！");
                                        } else {
                                            ex.sendMessage("§c返还 " + item.getMoney() * number + "金币失败！");
                                        }
                                        return;
                                    }
                                    ExecuteCmds.execute(ex, item.getItem().replace(text, (sum * number) + ""));
                                }
                                ex.sendMessage("§a购买 §b" + item.getName().replace("&", "§") + " * " + number + "§a 成功！");
                                ex.closeInventory();
                            } else
                                ex.sendMessage("§c购买失败，扣除金币失败！");
                        } else
                            ex.sendMessage("§c购买失败，金币不足！");
                    }
                }
            });
            // After the task is offered, the queue is run at once. An IllegalStateException from
            // run() is swallowed, so the click has no further effect.
            try{
                FxStore.queue.run();
            }catch (IllegalStateException ignored){}
        }, new VexHoverText(Collections.singletonList("§a点击购买商品: " + item.getName()))));

        // Components are added only after the vector is complete, so the removal loop above always
        // finds the same set on the next click.
        for (VexComponents vc : buy)
            open.addDynamicComponent((DynamicComponent) vc);
    }
}
