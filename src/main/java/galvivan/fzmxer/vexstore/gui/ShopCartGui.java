/*
 * Builds a VexView shopping-cart screen for one player. It shows a scrolling list of that player's
 * cart entries, each with select, quantity and remove controls, plus money and point balances, a
 * help hint, and buttons to total or buy the selected entries. onKeyPressed records the
 * Ctrl/Shift/Alt state, and the + and - buttons read it to pick a step size. Buying runs as a
 * queued task that charges money and points, mails each item split into full stacks, and removes
 * it from the cart. Closing the screen runs "fxshop sm2" when sm2 is non-empty.
 */
package galvivan.fzmxer.vexstore.gui;

import galvivan.fzmxer.vexstore.data.CartData;
import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.MailData;
import galvivan.fzmxer.vexstore.data.SystemItemBD;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.main.StoreQueue;
import galvivan.fzmxer.vexstore.utils.MailUtils;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import lk.vexview.api.VexViewAPI;
import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.ScrollingListComponent;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexEventCallable;
import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexScrollingList;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexText;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ShopCartGui extends VexGui implements VexEventCallable {

    private static final String path = "[local]VexStore" + File.separator + "购物车" + File.separator;
    public CartData data;
    /**
     * Set on key press and release by onKeyPressed, and read by the + and - buttons when they are
     * clicked.
     */
    public boolean ctrl, shift, alt;
    /**
     * Totals shared by the count button and the buy task; each of them resets both to zero before
     * summing.
     */
    private double money;
    private int point;
    /**
     * When non-empty, onGuiClosed passes this value to the "fxshop sm2" command.
     */
    private final String sm2;


    /**
     * Replaces any message already shown with the new text and schedules its removal after
     * getMsg_time seconds.
     */
    private void ShowMsg(Player p, String str) {
        if (msg != null) {
            VexViewAPI.getPlayerCurrentGui(p).removeDynamicComponent(msg);
        }
        msg = new VexText(data.getMsg_x(), data.getMsg_y(), Collections.singletonList(str), data.getMsg_size());

        VexViewAPI.getPlayerCurrentGui(p).addDynamicComponent(msg);
        // The pending task reads the msg field when it runs, so an older timer left running would
        // remove the new message early.
        if (run != null && !run.isCancelled()) {
            run.cancel();
        }
        run = new BukkitRunnable() {
            @Override
            public void run() {
                if (msg != null) {
                    VexViewAPI.getPlayerCurrentGui(p).removeDynamicComponent(msg);
                }
            }
        };
        // Converts seconds to ticks, so a time of 3 gives 60 ticks; the removal runs
        // asynchronously.
        run.runTaskLaterAsynchronously(FxStore.instance, data.getMsg_time() * 20L);
    }

    private VexText msg;

    private BukkitRunnable run;

    /**
     * The cart list is added first and the remaining widgets after it; every image name goes
     * through path().
     */
    public ShopCartGui(Player p, CartData data, String sm2) {
        super(path(data.getBg_url()), data.getBg_x(), data.getBg_y(), data.getBg_w(), data.getBg_h());
        this.data = data;
        this.sm2 = sm2;
        addComponent(ListView(p));
        // 金币背景=======================
        this.addComponent(new VexImage(path(data.getMbg_url()), data.getMbg_x(), data.getMbg_y(), data.getMbg_w(), data.getMbg_h()));
        // 金币图标=======================
        this.addComponent(new VexImage( path(data.getMico_url()), data.getMico_x(), data.getMico_y(), data.getMico_w(), data.getMico_h()));
        // The balance text is filled in once, when the screen is built, and is not updated after a
        // purchase.
        this.addComponent(new VexText(data.getMt_x(), data.getMt_y(), Collections.singletonList(data.getMt_text().replace("%price%", "" + Utils.format(VaultApi.getMoney(p)))), data.getMt_size()));
        // Point background, icon and balance are added only when the point type is enabled in
        // ConfigInfo.
        if (ConfigInfo.isPointType()) {
            // 点券背景=======================
            this.addComponent(new VexImage(path(data.getPbg_url()), data.getPbg_x(), data.getPbg_y(), data.getPbg_w(), data.getPbg_h()));
            // 点券图标=======================
            this.addComponent(new VexImage(path(data.getPico_url()), data.getPico_x(), data.getPico_y(), data.getPico_w(), data.getPico_h()));
            // 点券显示=======================
            this.addComponent(new VexText(data.getPt_x(), data.getPt_y(), Collections.singletonList(data.getPt_text().replace("%price%", "" + PointApi.getPoints(p))), data.getPt_size()));
        }
        // 信息图标=======================
        this.addComponent(new VexImage( path(data.getHelp_url()), data.getHelp_x(), data.getHelp_y(), data.getHelp_w(), data.getHelp_h(),
                new VexHoverText(Arrays.asList("§a按住Ctrl，一次 增加/减少 8个",
                        "§a按住Shift，一次 增加/减少 64个",
                        "§a按住Ctrl + Shift，一次 增加/减少 512个",
                        "§c按住Ctrl + Alt，数量直接重置为 1个"))));
        // Totals only the selected items. For example, 3 of an item costing 10 money adds 30.
        this.addComponent(new VexButton("VexStore_Count", "", path(data.getCount_url1()), path(data.getCount_url2()), data.getCount_x(), data.getCount_y(), data.getCount_w(), data.getCount_h(), e -> {
            // 计算
            money = 0;
            point = 0;
            LinkedHashSet<SystemItemBD> cart = Utils.getCart(p);
            cart.forEach(d -> {
                if (d.isSelected()) {
                    money += d.getMoney() * d.getNumber();
                    point += d.getPoint() * d.getNumber();
                }
            });
            // A selection whose prices are all zero is reported the same way as an empty
            // selection.
            if (money <= 0 && point <= 0) {
                ShowMsg(e, "§a当前未选择商品");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("§a合计: ");
                // Each part is shown only when positive, and money is a double, so 30 money and 0
                // points shows "30.0" followed by the money label.
                if (money > 0) {
                    sb.append(money).append("§e金币 §a");
                }
                if (point > 0) {
                    sb.append(point).append("§b点券");
                }
                ShowMsg(e, sb.toString());
            }
        }, new VexHoverText(Collections.singletonList("§a计算已选中的商品总价"))));
        this.addComponent(new VexButton("VexStore_Buy", "", path(data.getBuy_url1()), path(data.getBuy_url2()), data.getBuy_x(), data.getBuy_y(), data.getBuy_w(), data.getBuy_h(), e -> {
            // The purchase is wrapped in a task and offered to StoreQueue's queue, so totals,
            // payment and mailing happen inside that task.
            StoreQueue.getQueue().offer(new BukkitRunnable() {
                @Override
                public void run() {
                    money = 0;
                    point = 0;
                    // Collects the selected entries so they can be mailed and removed once payment
                    // succeeds.
                    Vector<SystemItemBD> item = new Vector<>();
                    LinkedHashSet<SystemItemBD> cart = Utils.getCart(p);
                    cart.forEach(cartItem -> {
                        if (cartItem.isSelected()) {
                            money += cartItem.getMoney() * cartItem.getNumber();
                            point += cartItem.getPoint() * cartItem.getNumber();
                            item.add(cartItem);
                        }
                    });
                    if (money <= 0 && point <= 0) {
                        ShowMsg(e, "§a当前未选择商品");
                    } else {
                        // 判断金额是否足够
                        if (VaultApi.hasMoney(e, money) && PointApi.hasPoint(e, point)) {
                            // 判断扣除金额/点卷是否成功
                            boolean paid = VaultApi.takeMoney(e, money);
                            // Because of short-circuit evaluation, points are taken only when the
                            // money was taken.
                            if (paid && PointApi.takePoints(e, point)) {
                                for (SystemItemBD bd : item) {
                                    ItemStack i = Utils.getItem(bd.getNbt());
                                    // Objects.requireNonNull throws if the stored NBT yields no
                                    // item, which ends the loop at that entry.
                                    int max = Objects.requireNonNull(i).getMaxStackSize();
                                    // 最大堆叠数，用于自动分割，几组（Max 倍数），剩余数量
                                    int index = (int) Math.floor((double) bd.getNumber() / max);
                                    int leave = bd.getNumber() % max;
                                    // One mail object is reused; its number is overwritten before
                                    // each send, and it carries no money or points.
                                    MailData mail = new MailData()
                                            .setTitle("§a购买商品")
                                            .setType("System2")
                                            .setSend_name("")
                                            .setSend_uuid("")
                                            .setTime(System.currentTimeMillis())
                                            .setText("§a邮件由" + bd.getShopName() + "§a发送")
                                            .setItem_type(Objects.requireNonNull(Utils.getItem(bd.getNbt())).getType().toString())
                                            .setNbt(NBTUtils.ItemStack_nbt(Utils.getItem(bd.getNbt())))
                                            .setRecp_name(e.getName())
                                            .setRecp_uuid(e.getUniqueId().toString())
                                            .setMoney(0)
                                            .setPoint(0)
                                            .setNumber(bd.getNumber());
                                    // The note is added only when the count is strictly above the
                                    // stack size, so exactly 64 of a 64-stack item gets none.
                                    if (bd.getNumber() > max) mail.setText(mail.getText() + "\n§a商品超过最大堆叠数，自动分割");
                                    for (int j = 0; j < index; j++) {
                                        mail.setNumber(max);
                                        MailUtils.SendMail(mail);
                                    }
                                    if (leave > 0) {
                                        mail.setNumber(leave);
                                        MailUtils.SendMail(mail);
                                    }
                                    // 从购物车中移除
                                    Utils.delCart(p, bd.getShopName(), bd);
                                }
                                // 购买成功 -> 发送至邮箱
                                e.performCommand("fxshop cart");
                                // Reports the totals summed at the start of this task.
                                ShowMsg(e, "§a购买成功，发送至邮箱，共消费 " + money + "§e金币 §a" + point + "§b点券 ！");
                            } else {
                                // 购买失败 -> 扣除金币/点券 失败; money already taken goes back
                                if (paid) VaultApi.giveMoney(e, money);
                                // Reached when either charge fails.
                                ShowMsg(e, "§c购买失败，扣除金币/点券 失败！");
                            }
                        } else {
                            // 购买失败 -> 金币/点券 不足
                            ShowMsg(e, "§c购买失败，金币/点券 不足！");
                        }
                    }
                }
            });
            // Calls run on FxStore.queue right after the task is offered.
            FxStore.queue.run();
        }, new VexHoverText(Collections.singletonList("§a购买所有选中的商品"))));

    }

    /**
     * Entries up to the sixth fit in the base height plus 4; each extra entry adds one row. With
     * item_h 30, item_space 5 and 8 entries, the height is list_h + 4 + 2 * 35.
     */
    public VexScrollingList ListView(Player p) {
        int list_h = Utils.getCart(p).size() <= 6 ? data.getList_h() + 4 : (data.getList_h() + 4 + (Utils.getCart(p).size() - 6) * (data.getItem_h() + data.getItem_space()));
        VexScrollingList list = new VexScrollingList(data.getList_x(), data.getList_y(), data.getList_w(), data.getList_h(), list_h);
        for (VexComponents vc : ItemGui(p)) {
            // Each component from ItemGui must implement ScrollingListComponent, otherwise this
            // cast throws ClassCastException.
            list.addComponent((ScrollingListComponent) vc);
        }
        return list;
    }

    /**
     * Kept as a field because the forEach lambda cannot change a local variable; ItemGui resets it
     * to 0 on each call.
     */
    private int index = 0;

    /**
     * Builds one row per cart entry in cart order, moving each component down by index times the
     * row height (item_h + item_space).
     */
    public List<VexComponents> ItemGui(Player p) {
        List<VexComponents> temp = new ArrayList<>();
        int h = data.getItem_h() + data.getItem_space();
        LinkedHashSet<SystemItemBD> cart = Utils.getCart(p);
        index = 0;
        cart.forEach(d -> {
            // The entry's id becomes its row position in this rebuild.
            d.setId(index);
            // 点击选择框
            temp.add(new VexButton("VexStore_Item" + index, "", data.getItem_url1(), data.getItem_url1(), data.getItem_x(), data.getItem_y() + h * index, data.getItem_w(), data.getItem_h(), e -> {
                d.setSelected(!d.isSelected());
            }));
            // 选择框
            temp.add(new VexCheckBox(index, data.getItem_url1(), data.getItem_url2(), data.getItem_x(), data.getItem_y() + h * index, data.getItem_w(), data.getItem_h(), d.isSelected()));
            temp.add(new VexImage(path(data.getItem_url3()), data.getItem_endx(), data.getItem_endy() + h * index, data.getItem_endw(), data.getItem_endh()));
            // +
            temp.add(new VexButton("VexStore_add" + index, "", path(data.getAdd_url1()), path(data.getAdd_url2()), data.getAdd_x(), data.getAdd_y() + h * index, data.getAdd_w(), data.getAdd_h(), e -> {
                int number;
                // Checked in order: Ctrl+Alt means reset (marked as -1), then Ctrl+Shift adds 512,
                // Shift 64, Ctrl 8, and no key adds 1.
                if (ctrl && alt) number = -1;
                else if (ctrl && shift) number = 512;
                else if (shift) number = 64;
                else if (ctrl) number = 8;
                else number = 1;
                // The value -1 sets the count to 1 instead of adding, as the help text describes.
                d.setNumber(number != -1 ? d.getNumber() + number : 1);
                // Adds a freshly built list so the new count is shown.
                VexViewAPI.getPlayerCurrentGui(e).addDynamicComponent(ListView(e));
            }, new VexHoverText(Collections.singletonList("§a商品数量+"))));
            // -
            temp.add(new VexButton("VexStore_del" + index, "", path(data.getDel_url1()), path(data.getDel_url2()), data.getDel_x(), data.getDel_y() + h * index, data.getDel_w(), data.getDel_h(), e -> {
                int number;
                if (ctrl && alt) number = -1;
                else if (ctrl && shift) number = 512;
                else if (shift) number = 64;
                else if (ctrl) number = 8;
                else number = 1;
                // Keeps the count at least 1: 10 minus a Shift step of 64 gives 1, while 70 gives
                // 6. For Ctrl+Alt, 10 minus -1 is 11, which is above 1, so the inner test sets the
                // count to 1.
                if (d.getNumber() - number > 1) {
                    d.setNumber(number != -1 ? d.getNumber() - number : 1);
                } else {
                    d.setNumber(1);
                }
                VexViewAPI.getPlayerCurrentGui(e).addDynamicComponent(ListView(e));
            },
                    new VexHoverText(Collections.singletonList("§c商品数量-"))));
            // 商店
            temp.add(new VexText(data.getShop_x(), data.getShop_y() + h * index, Collections.singletonList(data.getShop_pix() + d.getShopName()), data.getShop_size()));
            // 名称
            temp.add(new VexText(data.getName_x(), data.getName_y() + h * index, Collections.singletonList(data.getName_pix() + d.getName()), data.getName_size()));
            // 价格
            temp.add(new VexText(data.getPrice_x(), data.getPrice_y() + h * index, Collections.singletonList(d.getPoint() > 0 ? data.getPrice_pix2().replace("%price%", "" + d.getPoint()) : data.getPrice_pix1().replace("%price%", "" + d.getMoney())), data.getPrice_size()));
            // 数量
            temp.add(new VexText(data.getNumber_x(), data.getNumber_y() + h * index, Collections.singletonList(data.getNumber_pix() + d.getNumber()), data.getNumber_size()));
            // 移除
            temp.add(new VexButton("VexStore_cancel" + index, "", path(data.getCancel_url1()), path(data.getCancel_url2()), data.getCancel_x(), data.getCancel_y() + h * index, data.getCancel_w(), data.getCancel_h(), e -> {
                // 删除这个组件，重新添加
                ShowMsg(p, "§a" + d.getShopName() + " - " + d.getName() + " -> " + (Utils.delCart(p, d.getShopName(), d) ? "§a移除成功" : "§c移除失败 "));
                // Adds a rebuilt list without the removed entry.
                VexViewAPI.getPlayerCurrentGui(e).addDynamicComponent(ListView(e));
            }, new VexHoverText(Collections.singletonList("§c移除该商品"))));
            // The slot shows the item rebuilt from the entry's NBT and uses the row index as its
            // id.
            temp.add(new VexSlot(index, data.getSlot_x(), data.getSlot_y() + h * index, Utils.getItem(d.getNbt())));
            // Advances the row counter for the next entry; the button ids above include the index
            // as it was when each row was built.
            index++;
        });
        return temp;
    }

    public static String path(String url) {
        return (url.startsWith("http://") || url.startsWith("https://")) ? url : path + url;
    }

    /**
     * Does nothing; every button here runs its own click lambda.
     */
    @Override
    public void onButtonClick(Player player, VexButton vexButton) {

    }

    @Override
    public void onGuiClosed(Player p) {
        // An empty sm2 means no command is run on close.
        if (!sm2.isEmpty()) {
            p.performCommand("fxshop sm2 " + sm2);
        }
    }

    @Override
    public void onGuiOpened(Player player) {

    }


    @Override
    public void onKeyPressed(Player player, int i, boolean b) {
        // Codes 29, 42 and 56 set ctrl, shift and alt to the given state; any other key is
        // ignored.
        if (i == 29) {
            ctrl = b;
        } else if (i == 42) {
            shift = b;
        } else if (i == 56) {
            alt = b;
        }
    }

    @Override
    public void onSlotClick(Player player, VexSlot vexSlot, VexSlotClickEvent.ClickType clickType) {

    }

    @Override
    public void onSlotInteractPost(Player player, int i, boolean b) {

    }

    @Override
    public void onSlotInteractPre(Player player, int i, boolean b) {

    }


}
