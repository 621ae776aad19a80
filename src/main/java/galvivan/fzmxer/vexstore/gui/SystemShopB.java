/*
 * Builds a VexView shop screen for one player. The constructor draws the background, fills a
 * scrolling list with the per-item grid from ItemGui, and adds a money panel, an optional point
 * panel and a cart button. Each item's add and remove buttons call the Utils cart methods and
 * report the result through ShowMsg. ShowMsg and its removal timer share the msg and run fields,
 * so each new message replaces the previous one and restarts its timer. Image names pass through
 * path, which keeps web addresses and prefixes everything else with the local resource folder.
 */
package galvivan.fzmxer.vexstore.gui;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.SystemItemBD;
import galvivan.fzmxer.vexstore.data.SystemShopBD;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lk.vexview.api.VexViewAPI;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.ScrollingListComponent;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexScrollingList;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexText;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SystemShopB extends VexGui {

    private final static String path = "[local]VexStore" + File.separator + "系统商店2" + File.separator;

    public static String path(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : path + url;
    }

    /**
     * Layout and item configuration for this shop. The item list is read while building the grid
     * and again inside button handlers, which look items up by index.
     */
    private final SystemShopBD data;
    /**
     * Message currently shown by ShowMsg, or null before the first one; kept so the next message
     * or the timer can remove it.
     */
    private VexText msg;
    /**
     * Pending task that hides msg; it is cancelled and replaced on every new message.
     */
    private BukkitRunnable run;

    /**
     * Shows text at the configured message position on the player's current GUI for msg_time
     * seconds. Removing the previous component first keeps messages from stacking. Cancelling the
     * old timer stops it from removing the new message early, and the new task removes whatever
     * msg holds when it fires.
     */
    private void ShowMsg(final Player p, final String text) {
        if (msg != null) {
            VexViewAPI.getPlayerCurrentGui(p).removeDynamicComponent(msg);
        }
        msg = new VexText(data.getMsg_x(), data.getMsg_y(), Collections.singletonList(text), data.getMsg_size());
        VexViewAPI.getPlayerCurrentGui(p).addDynamicComponent(msg);

        if (run != null) {
            if (!run.isCancelled()) {
                run.cancel();
            }
        }
        run = new BukkitRunnable() {
            @Override
            public void run() {
                if (msg != null) {
                    VexViewAPI.getPlayerCurrentGui(p).removeDynamicComponent(msg);
                }
            }
        };
        // msg_time is in seconds and Bukkit delays are in ticks, 20 per second, so a value of 3
        // waits 60 ticks; the 20L keeps the multiplication in long arithmetic.
        run.runTaskLaterAsynchronously(FxStore.instance, data.getMsg_time() * 20L);
    }

    /**
     * The whole screen is built at construction, so item availability, prices and balances reflect
     * the moment it opens and are not refreshed while it stays open.
     */
    @SuppressWarnings("deprecation")
    public SystemShopB(Player player, SystemShopBD data, String name) {
        // The super call must come first, before data is stored, so it reads the constructor
        // parameter rather than the field.
        super(path(data.getBg_url()), data.getBg_x(), data.getBg_y(), data.getBg_w(), data.getBg_h());

        this.data = data;
        // Content height for the scroll list. getList_h() alone covers the first six rows. Each
        // further row, a partial last one included, adds item_h + item_spaceb, counting no more
        // items than getPages() allows.
        int list_h = 0;
        if (data.getItem().size() < 6 * data.getNumber()) {
            list_h = data.getList_h();
        } else {
            if (data.getItem().size() >= data.getPages()) {
                list_h = data.getList_h()
                        + ((data.getPages() - 6 * data.getNumber() + data.getNumber() - 1) / data.getNumber()) * (data.getItem_h() + data.getItem_spaceb());
            } else {
                // With number 4 and 30 items, (30 - 24 + 3) / 4 = 2 extra rows, the second one
                // partial.
                list_h = data.getList_h()
                        + ((data.getItem().size() - 6 * data.getNumber() + data.getNumber() - 1) / data.getNumber()) * (data.getItem_h() + data.getItem_spaceb());
            }
        }

        // The visible height is getList_h(), while the computed list_h is the scrollable content
        // height.
        VexScrollingList list = new VexScrollingList(data.getList_x(), data.getList_y(), data.getList_w(), data.getList_h(), list_h);
        // ItemGui reads the data field, so it can only run after the assignment above.
        for (VexComponents vc : ItemGui(player)) {
            // An element that does not implement ScrollingListComponent throws
            // ClassCastException here.
            list.addComponent((ScrollingListComponent) vc);
        }
        addComponent(list);
        // Money panel: a background, an icon and a text whose %price% placeholder becomes the
        // amount from VaultApi.getMoney, formatted by Utils.format.
        addComponent(new VexImage(path(data.getMbg_url()), data.getMbg_x(), data.getMbg_y(), data.getMbg_w(), data.getMbg_h()));
        addComponent(new VexImage(path(data.getMico_url()), data.getMico_x(), data.getMico_y(), data.getMico_w(), data.getMico_h()));
        addComponent(new VexText(data.getMt_x(), data.getMt_y(), Collections.singletonList(data.getMt_text().replace("%price%", "" + Utils.format(VaultApi.getMoney(player)))), data.getMt_size()));
        // The point panel is added only when ConfigInfo enables point type; otherwise point
        // balances are not queried.
        if (ConfigInfo.isPointType()) {
            addComponent(new VexImage(path(data.getPbg_url()), data.getPbg_x(), data.getPbg_y(), data.getPbg_w(), data.getPbg_h()));
            addComponent(new VexImage(path(data.getPico_url()), data.getPico_x(), data.getPico_y(), data.getPico_w(), data.getPico_h()));
            addComponent(new VexText(data.getPt_x(), data.getPt_y(), Collections.singletonList(data.getPt_text().replace("%price%", "" + PointApi.getPoints(player))), data.getPt_size()));
        }
        // A click runs the command "fxshop cart" followed by name through performCommand on the
        // handler's argument, so opening the cart depends on how that command is handled.
        addComponent(new VexButton("VexStore_Catr", "", path(data.getCart_url1()), path(data.getCart_url2()), data.getCart_x(), data.getCart_y(), data.getCart_w(), data.getCart_h(), (button) -> button.performCommand("fxshop cart " + name), new VexHoverText(Collections.singletonList("§a打开购物车"))));

        // This runs every time the screen is built, so opening the shop again calls initCart again
        // for the same player.
        Utils.initCart(player);
    }

    /**
     * Returns components for at most getPages() items in index order, each in a grid cell at
     * column i % number and row i / number. Every item gets a background image and a slot, then
     * either a name, a price and working add and remove buttons, or a status image and inert
     * buttons. Example: with number 4, item_w 50 and item_spacea 10 the column pitch is 60, so
     * item 6 sits in column 2, row 1, at item_x + 120 and item_y + h.
     */
    @SuppressWarnings("deprecation")
    public List<VexComponents> ItemGui(Player p) {
        List<VexComponents> temp = new ArrayList<>();
        // Cell pitch: one item width plus horizontal spacing per column, and one item height plus
        // vertical spacing per row. Every sub-element below adds the same offsets to its own base
        // coordinates.
        int w = data.getItem_w() + data.getItem_spacea();
        int h = data.getItem_h() + data.getItem_spaceb();
        for (int i = 0; i < data.getItem().size(); i++) {
            // getPages caps how many items are drawn, the same cap the constructor uses for the
            // content height.
            if (i >= data.getPages()) {
                return temp;
            }
            int x = data.getItem_x() + w * (i % data.getNumber());
            int y = data.getItem_y() + h * (i / data.getNumber());
            // A per-item image takes precedence; a null image falls back to the shop-wide
            // item_url.
            temp.add(new VexImage(path((data.getItem().get(i).getImage() != null) ? data.getItem().get(i).getImage() : data.getItem_url()), x, y, data.getItem_w(), data.getItem_h()));

            x = data.getSlot_x() + w * (i % data.getNumber());
            y = data.getSlot_y() + h * (i / data.getNumber());
            // The slot id is the item index, and the item stack is rebuilt from the stored NBT
            // string.
            temp.add(new VexSlot(i, x, y, Utils.getItem(data.getItem().get(i).getNbt())));

            // A permission node the player lacks overrides any sale window: the first error image
            // is shown and control falls through to the inert buttons below. A null node lets
            // every player buy.
            if (data.getItem().get(i).getPermiss() != null && !p.hasPermission(data.getItem().get(i).getPermiss())) {
                x = data.getError_x() + w * (i % data.getNumber());
                y = data.getError_y() + h * (i / data.getNumber());
                temp.add(new VexImage(path(data.getError_url1()), x, y, data.getError_w(), data.getError_h()));
            } else {
                // start and end are compared with System.currentTimeMillis, so they are epoch
                // milliseconds; a value of 0 or less means that bound is not set.
                if (data.getItem().get(i).getStart() > 0 && data.getItem().get(i).getEnd() > 0) {
                    // Both bounds are inclusive: an item with start 1000 and end 2000 is on sale
                    // at 1000 and at 2000.
                    if (System.currentTimeMillis() >= data.getItem().get(i).getStart() && System.currentTimeMillis() <= data.getItem().get(i).getEnd()) {
                        x = data.getName_x() + w * (i % data.getNumber());
                        y = data.getName_y() + h * (i / data.getNumber());
                        temp.add(new VexText(x, y, Collections.singletonList(data.getName_pix() + data.getItem().get(i).getName()), data.getName_size()));

                        x = data.getPrice_x() + w * (i % data.getNumber());
                        y = data.getPrice_y() + h * (i / data.getNumber());
                        // A positive point price makes this a point item, shown with price_pix2,
                        // the point amount and the point label. Otherwise price_pix1 shows the
                        // money amount and the money label, even when that amount is zero.
                        String price = data.getItem().get(i).getPoint() > 0 ? "点券" : "金币";
                        temp.add(new VexText(x, y, Collections.singletonList((data.getItem().get(i).getPoint() > 0) ? data.getPrice_pix2().replace("%price%", data.getItem().get(i).getPoint() + "") + price : data.getPrice_pix1().replace("%price%", data.getItem().get(i).getMoney() + "") + price), data.getPrice_size()));
//                            价格

                        x = data.getRm_x() + w * (i % data.getNumber());
                        y = data.getRm_y() + h * (i / data.getNumber());
                        // Lambdas need an effectively final copy of the loop index. Handlers look
                        // the item up again by this index, so they act on whatever item sits at
                        // that position when clicked.
                        final int i1 = i;
                        // Button ids carry the index so each cell's buttons stay distinct. The
                        // click removes the item from this shop's cart and reports success or
                        // failure through ShowMsg.
                        temp.add(new VexButton("VexStore_Rm" + i, "", path(data.getRm_url1()), path(data.getRm_url2()), x, y, data.getRm_w(), data.getRm_h(), e -> {
                            ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.delCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a从购物车移除成功" : "§c从购物车移除失败 "));
                        }, new VexHoverText(Collections.singletonList("§c从购物车移除"))));
                        x = data.getAdd_x() + w * (i % data.getNumber());
                        y = data.getAdd_y() + h * (i / data.getNumber());
                        temp.add(new VexButton("VexStore_Add" + i, "", path(data.getAdd_url1()), path(data.getAdd_url2()), x, y, data.getAdd_w(), data.getAdd_h(), e -> {
                            // Sets the shared item's quantity to 1 before the call, so addCart
                            // always receives the item with number 1.
                            data.getItem().get(i1).setNumber(1);

                            ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.addCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a添加到购物车成功" : "§c添加到购物车失败 "));
                        }, new VexHoverText(Collections.singletonList("§a添加至购物车"))));
                        // Skips the inert-button block at the end of the loop body.
                        continue;
                    } else if (System.currentTimeMillis() < data.getItem().get(i).getStart()) {
                        x = data.getError_x() + w * (i % data.getNumber());
                        y = data.getError_y() + h * (i / data.getNumber());
                        temp.add(new VexImage(path(data.getError_url2()), x, y, data.getError_w(), data.getError_h()));
                    } else if (System.currentTimeMillis() > data.getItem().get(i).getEnd()) {
                        x = data.getError_x() + w * (i % data.getNumber());
                        y = data.getError_y() + h * (i / data.getNumber());
                        temp.add(new VexImage(path(data.getError_url3()), x, y, data.getError_w(), data.getError_h()));
                    }
                } else if (data.getItem().get(i).getStart() > 0) {
                    if (System.currentTimeMillis() >= data.getItem().get(i).getStart()) {
                        x = data.getName_x() + w * (i % data.getNumber());
                        y = data.getName_y() + h * (i / data.getNumber());
                        temp.add(new VexText(x, y, Collections.singletonList(data.getName_pix() + data.getItem().get(i).getName()), data.getName_size()));

                        x = data.getPrice_x() + w * (i % data.getNumber());
                        y = data.getPrice_y() + h * (i / data.getNumber());
                        String price = data.getItem().get(i).getPoint() > 0 ? "点券" : "金币";
                        temp.add(new VexText(x, y, Collections.singletonList((data.getItem().get(i).getPoint() > 0) ? data.getPrice_pix2().replace("%price%", data.getItem().get(i).getPoint() + "") + price : data.getPrice_pix1().replace("%price%", data.getItem().get(i).getMoney() + "") + price), data.getPrice_size()));
//                            价格

                        x = data.getRm_x() + w * (i % data.getNumber());
                        y = data.getRm_y() + h * (i / data.getNumber());
                        final int i1 = i;
                        temp.add(new VexButton("VexStore_Rm" + i, "", path(data.getRm_url1()), path(data.getRm_url2()), x, y, data.getRm_w(), data.getRm_h(), e -> {
                            ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.delCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a从购物车移除成功" : "§c从购物车移除失败 "));
                        }, new VexHoverText(Collections.singletonList("§c从购物车移除"))));
                        x = data.getAdd_x() + w * (i % data.getNumber());
                        y = data.getAdd_y() + h * (i / data.getNumber());
                        temp.add(new VexButton("VexStore_Add" + i, "", path(data.getAdd_url1()), path(data.getAdd_url2()), x, y, data.getAdd_w(), data.getAdd_h(), e -> {
                            data.getItem().get(i1).setNumber(1);

                            ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.addCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a添加到购物车成功" : "§c添加到购物车失败 "));
                        }, new VexHoverText(Collections.singletonList("§a添加至购物车"))));
                        continue;
                    } else {
                        x = data.getError_x() + w * (i % data.getNumber());
                        y = data.getError_y() + h * (i / data.getNumber());
                        temp.add(new VexImage(path(data.getError_url2()), x, y, data.getError_w(), data.getError_h()));
                    }
                } else if (data.getItem().get(i).getEnd() > 0) {
                    if (System.currentTimeMillis() <= data.getItem().get(i).getEnd()) {
                        x = data.getName_x() + w * (i % data.getNumber());
                        y = data.getName_y() + h * (i / data.getNumber());
                        temp.add(new VexText(x, y, Collections.singletonList(data.getName_pix() + data.getItem().get(i).getName()), data.getName_size()));

                        x = data.getPrice_x() + w * (i % data.getNumber());
                        y = data.getPrice_y() + h * (i / data.getNumber());
                        String price = data.getItem().get(i).getPoint() > 0 ? "点券" : "金币";
                        temp.add(new VexText(x, y, Collections.singletonList((data.getItem().get(i).getPoint() > 0) ? data.getPrice_pix2().replace("%price%", data.getItem().get(i).getPoint() + "") + price : data.getPrice_pix1().replace("%price%", data.getItem().get(i).getMoney() + "") + price), data.getPrice_size()));
//                            价格

                        x = data.getRm_x() + w * (i % data.getNumber());
                        y = data.getRm_y() + h * (i / data.getNumber());
                        final int i1 = i;
                        temp.add(new VexButton("VexStore_Rm" + i, "", path(data.getRm_url1()), path(data.getRm_url2()), x, y, data.getRm_w(), data.getRm_h(), e -> {
                            ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.delCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a从购物车移除成功" : "§c从购物车移除失败 "));
                        }, new VexHoverText(Collections.singletonList("§c从购物车移除"))));
                        x = data.getAdd_x() + w * (i % data.getNumber());
                        y = data.getAdd_y() + h * (i / data.getNumber());
                        temp.add(new VexButton("VexStore_Add" + i, "", path(data.getAdd_url1()), path(data.getAdd_url2()), x, y, data.getAdd_w(), data.getAdd_h(), e -> {
                            data.getItem().get(i1).setNumber(1);

                            ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.addCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a添加到购物车成功" : "§c添加到购物车失败 "));
                        }, new VexHoverText(Collections.singletonList("§a添加至购物车"))));
                        continue;
                    } else {
                        x = data.getError_x() + w * (i % data.getNumber());
                        y = data.getError_y() + h * (i / data.getNumber());
                        temp.add(new VexImage(path(data.getError_url3()), x, y, data.getError_w(), data.getError_h()));
                    }
                } else {
                    x = data.getName_x() + w * (i % data.getNumber());
                    y = data.getName_y() + h * (i / data.getNumber());
                    temp.add(new VexText(x, y, Collections.singletonList((data.getName_pix() + data.getItem().get(i).getName())), data.getName_size()));

                    x = data.getPrice_x() + w * (i % data.getNumber());
                    y = data.getPrice_y() + h * (i / data.getNumber());
                    String price = data.getItem().get(i).getPoint() > 0 ? "点券" : "金币";
                    temp.add(new VexText(x, y, Collections.singletonList((data.getItem().get(i).getPoint() > 0) ? data.getPrice_pix2().replace("%price%", data.getItem().get(i).getPoint() + "") + price : data.getPrice_pix1().replace("%price%", data.getItem().get(i).getMoney() + "") + price), data.getPrice_size()));
//                            价格

                    x = data.getRm_x() + w * (i % data.getNumber());
                    y = data.getRm_y() + h * (i / data.getNumber());
                    final int i1 = i;
                    temp.add(new VexButton("VexStore_Rm" + i, "", path(data.getRm_url1()), path(data.getRm_url2()), x, y, data.getRm_w(), data.getRm_h(), e -> {
                        ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.delCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a从购物车移除成功" : "§c从购物车移除失败 "));
                    }, new VexHoverText(Collections.singletonList("§c从购物车移除"))));
                    x = data.getAdd_x() + w * (i % data.getNumber());
                    y = data.getAdd_y() + h * (i / data.getNumber());
                    temp.add(new VexButton("VexStore_Add" + i, "", path(data.getAdd_url1()), path(data.getAdd_url2()), x, y, data.getAdd_w(), data.getAdd_h(), e -> {
                        data.getItem().get(i1).setNumber(1);

                        ShowMsg(p, "§a商品: " + data.getItem().get(i1).getName() + " -> " + (Utils.addCart(p, data.getShopname(), data.getItem().get(i1)) ? "§a添加到购物车成功" : "§c添加到购物车失败 "));
                    }, new VexHoverText(Collections.singletonList("§a添加至购物车"))));
                    continue;
                }
            }
            // unavailable items get inactive buttons without actions
            x = data.getRm_x() + w * (i % data.getNumber());
            y = data.getRm_y() + h * (i / data.getNumber());
            // Both image states use url1, so the button looks the same on hover and has no click
            // handler.
            temp.add(new VexButton("VexStore_Rm" + i, "", path(data.getRm_url1()), path(data.getRm_url1()), x, y, data.getRm_w(), data.getRm_h()));
            x = data.getAdd_x() + w * (i % data.getNumber());
            y = data.getAdd_y() + h * (i / data.getNumber());
            temp.add(new VexButton("VexStore_Add" + i, "", path(data.getAdd_url1()), path(data.getAdd_url1()), x, y, data.getAdd_w(), data.getAdd_h()));
        }
        return temp;
    }
}
