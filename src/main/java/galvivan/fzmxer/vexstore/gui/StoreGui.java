/*
 * Builds and runs a VexView store screen for one player, with six views chosen by the type field:
 * two sell stores, two buy stores, the player's mailbox and a management panel. The constructor
 * lays out the fixed parts and then calls ListView, FunctionGui, ShowGui and PageGui. Later clicks
 * and key presses change the shared fields type, page, maxpage and price_type, and call ResGui to
 * swap the dynamic components of the opened GUI. Purchases, sales, take-downs, approvals and mail
 * claims are wrapped in BukkitRunnables, offered to StoreQueue and started through
 * FxStore.queue.run(). StoreManager, MailManager and QuotaManager do the data work. A single start
 * timestamp limits clicks on guarded buttons to one per 500 ms.
 */
package galvivan.fzmxer.vexstore.gui;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.MailData;
import galvivan.fzmxer.vexstore.data.QuotaData;
import galvivan.fzmxer.vexstore.data.StoreItem;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.main.MailChangeEvent;
import galvivan.fzmxer.vexstore.main.StoreQueue;
import galvivan.fzmxer.vexstore.sql.MailManager;
import galvivan.fzmxer.vexstore.sql.QuotaManager;
import galvivan.fzmxer.vexstore.sql.StoreManager;
import galvivan.fzmxer.vexstore.utils.MailUtils;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.PermissionAPI;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lk.vexview.api.VexViewAPI;
import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.DynamicComponent;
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
import lk.vexview.gui.components.expand.VexColorfulTextField;
import lk.vexview.item.VexItemStack;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * There is one instance per opened screen. Global button clicks and key presses arrive in the
 * VexEventCallable callbacks below. The buttons on each list row carry their own lambdas instead.
 */
public class StoreGui extends VexGui implements VexEventCallable {
    /**
     * Every position, size, image path and text template is read from this configuration under
     * VexStore.* keys each time a component is built, so a rebuild picks up the same layout.
     */
    private final FileConfiguration config;
    /**
     * This is a directory path under the plugin data folder. It ends with a separator so a file
     * name can be appended directly.
     */
    public static final String savepath = FxStore.instance.getDataFolder() + File.separator + "NBT" + File.separator;
    //商店类型
    /**
     * 1:出售商店
     * 2:玩家出售
     * 3:回收商店
     * 4:玩家回收
     * 5:邮箱
     * 6:管理面板
     */
    public int type;
    //页面
    private int page = 0;
    //最大页数
    private int maxpage;
    //价格类型切换(金币/点券)
    public boolean price_type;
    //领取邮箱
    private VexButton draw;
    //物品预览与购买切换
    public List<VexComponents> buy_gui;
    //页面显示组件
    public VexComponents[] show_gui;
    //功能组件
    public ConcurrentHashMap<String, VexButton> function;
    //防点击刷货
    private long start;
    //是否按下shift
    private boolean shift;

    /**
     * @param config FileConfiguration
     * @param player 玩家
     */
    public StoreGui(FileConfiguration config, Player player, int type, String id, String flag) {
        // The background image and its bounds come from VexStore.bg.
        super(config.getString("VexStore.bg.image"), config.getInt("VexStore.bg.x"), config.getInt("VexStore.bg.y"),
                config.getInt("VexStore.bg.w"), config.getInt("VexStore.bg.h"));
        this.config = config;
        this.type = type;
        // The screen cannot be closed the usual way. Closing goes through the exit button or
        // through key 1 in onKeyPressed, and both call Utils.CloseStore.
        this.setClosable(false);
        //关闭按钮
        this.addComponent(new VexButton("VexStore_Exit", "", config.getString("VexStore.exit.url1"),
                config.getString("VexStore.exit.url2"), config.getInt("VexStore.exit.x"), config.getInt("VexStore.exit.y"),
                config.getInt("VexStore.exit.w"), config.getInt("VexStore.exit.h"), (e -> Utils.CloseStore(e)),
                new VexHoverText(Collections.singletonList("§c关闭商店"))));
        //页数
        this.maxpage = (int) Math.ceil((double) StoreManager.GetStoreItemTotal("SystemSell", false) / ConfigInfo.ShowItem);
        //数量输入框
        this.addComponent(new VexColorfulTextField(config.getInt("VexStore.input.x"), config.getInt("VexStore.input.y") + ConfigInfo.input,
                config.getInt("VexStore.input.w"), config.getInt("VexStore.input.h"), 11, -10, 0, 15656581));
        //列表背景
        this.addComponent(new VexImage(config.getString("VexStore.ListView.bg.image"), config.getInt("VexStore.ListView.bg.x"),
                config.getInt("VexStore.ListView.bg.y"), config.getInt("VexStore.ListView.bg.w"), config.getInt("VexStore.ListView.bg.h")));
        //价格选择按钮
        this.addComponent(new VexButton("VexSotre_Type", "", config.getString("VexStore.ListView.price.url1"),
                config.getString("VexStore.ListView.price.url1"), config.getInt("VexStore.ListView.price.x"),
                config.getInt("VexStore.ListView.price.y"), config.getInt("VexStore.ListView.price.w"),
                config.getInt("VexStore.ListView.price.h")));
        // This checkbox has id 0 and the same position and size as the VexSotre_Type button.
        // PriceType reads its checked state, and onButtonClick writes price_type back into it
        // after every handled click. It starts unchecked, which matches the default price_type of
        // false (money).
        this.addComponent(new VexCheckBox(0, config.getString("VexStore.ListView.price.url1"),
                config.getString("VexStore.ListView.price.url2"), config.getInt("VexStore.ListView.price.x"),
                config.getInt("VexStore.ListView.price.y"), config.getInt("VexStore.ListView.price.w"),
                config.getInt("VexStore.ListView.price.h"), false));
        //物品列表
        this.addComponent(ListView(player, "", id, flag, false));
        //功能按钮
        this.addAllComponents(FunctionGui(player));
        //信息页面
        show_gui = ShowGui(player);
        // ListView runs before ShowGui because ListView recomputes maxpage, and ShowGui prints
        // that value in the page label. show_gui can hold nulls in slots 3 to 5 when the point
        // system is off, so null slots are skipped.
        for (VexComponents vc : show_gui) {
            if (vc != null) this.addComponent(vc);
        }
        //添加翻页按钮
        this.addAllComponents(PageGui());

    }

    /**
     * Handles every button click that reaches the screen. Per-row and confirm buttons are filtered
     * out first. The rest are rate-limited, and then either the price toggle or the switch on the
     * button id runs. At the end the price checkbox is reset to price_type, so the box always
     * shows the mode the list was built with.
     */
    @Override
    public void onButtonClick(Player e, VexButton bt) {
        //防刷货
        if (bt.getId().equals("VexStore_Ok1") || (bt.getId().toString().startsWith("VexStore_Sell") && bt.getId().toString().length() >= 14)
                || (bt.getId().toString().startsWith("VexStore_Buy") && bt.getId().toString().length() >= 13)
                || (bt.getId().toString().startsWith("VexStore_Del") && bt.getId().toString().length() >= 13)
                || (bt.getId().toString().startsWith("VexStore_Down") && bt.getId().toString().length() >= 14)
                || (bt.getId().toString().startsWith("VexStore_Check") && bt.getId().toString().length() >= 15)
                || (bt.getId().toString().startsWith("VexStore_Check2") && bt.getId().toString().length() >= 16)
        ) {
            // Buttons with their own lambda throttle themselves. These are the purchase confirm
            // button and row buttons whose id has an index appended. The length test tells the two
            // kinds apart. "VexStore_Sell" has 13 characters, so "VexStore_Sell0" (14) is skipped
            // here, while the plain tab button still reaches the switch. The page-down button
            // "VexStore_Down" (13) also passes, but "VexStore_Down3" does not. The mailbox claim
            // ids "VexStore_Buy_" plus an index also match the Buy prefix and are skipped.
            return;
        } else {
            // Only one click per 500 ms is accepted, measured from the last accepted one. For
            // example, with start at 1000, a click at 1400 is ignored and a click at 1501 is taken
            // and becomes the new start. The row lambdas share the same start field.
            if (System.currentTimeMillis() - start <= 500) return;
            start = System.currentTimeMillis();
        }
        // Toggling money or points is ignored in the mailbox view. Any other view re-reads the
        // checkbox and rebuilds through PriceType.
        if (bt.getId().equals("VexSotre_Type") && type != 5) {
            this.PriceType(e);
            return;
        }
        // In the four store views, any click except purchase confirm empties the quantity field.
        // This field is addressed by id -10, the value passed when it is built, so a quantity
        // typed for one item is not carried over.
        if (!bt.getId().equals("VexStore_Ok1") && type < 5) {
            VexViewAPI.getPlayerCurrentGui(e).setTextFieldContent(-10, "");
        }
        // The opened GUI is looked up once here and passed to the handlers that add or remove
        // dynamic components.
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
        switch (bt.getId().toString()) {
            // SmartSellGui.yml is loaded from the Gui folder on every open, so edits to that file
            // apply without a reload. The feature is refused in the mailbox view and without the
            // permission.
            case "VexStore_Smart":
                if (type != 5) {
                    if (PermissionAPI.hasPermiss(e, "fzmxer.vexstore.smatrsell.use")) {
                        VexViewAPI.openGui(e, new SmartSellGui(YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder() + File.separator + "Gui", "SmartSellGui.yml")), e));
                    } else {
                        VexViewAPI.sendFlowView(e, "§c你没有权限使用该功能！", 0, true);
                    }
                } else {
                    VexViewAPI.sendFlowView(e, "§c邮箱界面下禁用该功能！", 0, true);
                }
                break;
            case "VexStore_Search":
                // Search itself also returns for type 5 and above, so only the four store views
                // can search.
                if (type > 5) return;
                this.Search(e, open, "");
                break;
            case "VexStore_Refresh":
                // Refresh is ignored in the mailbox view. It rebuilds the current page with the
                // search text left empty.
                if (type == 5) return;
                this.ResGui(e, "");
                break;
            case "VexStore_Sell":
                // This tab button only switches when the current view is not already a sell view.
                // System_Sell then moves to type 1 and page 0.
                if (type != 1 && type != 2) {
                    System_Sell(e);
                }
                break;
            case "VexStore_SystemSell":
                System_Sell(e);
                break;
            case "VexStore_PlayerSell":
                Player_Sell(e);
                break;
            case "VexStore_Buy":
                // This works like the sell tab. From a view other than 3 or 4 it moves to the
                // system buy store. System_Buy returns at once if type is already 3.
                if (type != 3 && type != 4) {
                    System_Buy(e);
                }
                break;
            case "VexStore_SystemBuy":
                System_Buy(e);
                break;
            case "VexStore_PlayerBuy":
                Player_Buy(e);
                break;
            case "VexStore_Mail":
                Mail(e, open);
                break;
            case "VexStore_Manager":
                UpManager(e, open);
                break;
            case "VexStore_Up":
                PageUp(open, e);
                break;
            case "VexStore_Down":
                PageDown(open, e);
                break;
            // This is the claim-all button, which Mail adds only in the mailbox view. It drains
            // the first page of mails through GetMailAll.
            case "VexStore_Draw1":
                GetMailAll(e);
                break;
            default:
                break;
        }
        // The checkbox is written last, after any rebuild, so a rebuilt screen still shows the
        // current price_type.
        VexViewAPI.getPlayerCurrentGui(e).setCheckBox(0, price_type);
    }

    /**
     * The open and close hooks do nothing. All per-screen state lives in the fields of this object
     * and is dropped with it.
     */
    @Override
    public void onGuiClosed(Player e) {

    }

    @Override
    public void onGuiOpened(Player e) {

    }

    /**
     * Navigation keys act only when flag is false. The Shift key instead copies flag into the
     * shift field on every event, so shift reflects the last Shift event seen.
     */
    @Override
    public void onKeyPressed(Player e, int key, boolean flag) {
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
        if (key == 1 && !flag) {//Esc
            Utils.CloseStore(e);
        } else if (key == 201 && !flag) {//PageUp
            PageUp(open, e);
        } else if (key == 209 && !flag) {//PageDown
            PageDown(open, e);
        } else if (key == 42) {//Shift
            // The force-removal runnable reads shift when it runs, not when the button is clicked.
            // Holding Shift during the click therefore only counts if it is still held when the
            // queue runs the task.
            shift = flag;
        }
    }

    /**
     * No slot interaction is handled, so the list slots and the preview slot (id 99) only display
     * items.
     */
    @Override
    public void onSlotClick(Player e, VexSlot slot, VexSlotClickEvent.ClickType type) {

    }

    @Override
    public void onSlotInteractPost(Player e, int id, boolean flag) {

    }

    @Override
    public void onSlotInteractPre(Player e, int id, boolean flag) {

    }

    /**
     * @param player 玩家
     * @return 物品列表
     */
    public VexScrollingList ListView(Player player, String search, String id, String flag, boolean priceType) {
        // Builds the scrolling item list. The rows come either from the current view and page or
        // from a direct id and flag lookup. Each row is assembled from MailGui or ItemGui at a y
        // offset that grows with the row index.
        List<?> list;
        // With both id and flag empty, the list follows type, page, the search text and priceType.
        // Otherwise StoreManager.IdToStoreItem supplies the rows, and a known flag also moves type
        // to the matching view. An unknown flag leaves type unchanged.
        if (id.isEmpty() && flag.isEmpty()) {
            list = this.GetStoreItemData(player, search, priceType);
        } else {
            list = StoreManager.IdToStoreItem(id, flag);
            switch (flag) {
                case "SystemSell":
                    this.type = 1;
                    break;
                case "PlayerSell":
                    this.type = 2;
                    break;
                case "SystemBuy":
                    this.type = 3;
                    break;
                case "PlayerBuy":
                    this.type = 4;
                    break;
            }
            // The page count follows the store of flag, as GetStoreItemData does for a page.
            this.maxpage = (int) Math.ceil((double) StoreManager.GetStoreItemTotal(flag, false) / ConfigInfo.ShowItem);
        }
        // When there are no rows, the list is created empty, with a content height equal to its
        // visible height so nothing scrolls.
        if (list == null) {
            return new VexScrollingList(config.getInt("VexStore.ListView.list.x"), config.getInt("VexStore.ListView.list.y"),
                    config.getInt("VexStore.ListView.list.w"), config.getInt("VexStore.ListView.list.h"),
                    config.getInt("VexStore.ListView.list.h"));
        }
        // The content height grows past the visible height once there are more than five rows. For
        // example, with list.h 200, row height 40 and 10 rows: 200 + (10 - 6) × 40 + 16 = 376. The
        // height counts every returned entry, including rows skipped below.
        int listview_h = list.size() <= 5 ? config.getInt("VexStore.ListView.list.h")
                : config.getInt("VexStore.ListView.list.h") + (list.size() - 6) * config.getInt("VexStore.ListView.list_item.bg.h") + 16;
        VexScrollingList ListView = new VexScrollingList(config.getInt("VexStore.ListView.list.x"), config.getInt("VexStore.ListView.list.y"),
                config.getInt("VexStore.ListView.list.w"), config.getInt("VexStore.ListView.list.h"), listview_h);
        int index = 0;
        // index is the row position. It sets the row y offset, the alternating background, the
        // slot id and the index suffix of the row button ids.
        for (Object temp : list) {
            int item_y = config.getInt("VexStore.ListView.list_item.bg.y") + index * config.getInt("VexStore.ListView.list_item.bg.h");
            // The mailbox view casts each entry to MailData, and the other views cast to
            // StoreItem. A NullPointerException while building a row is swallowed, and index still
            // advances past that row.
            if (type == 5) {
                try {
                    for (VexComponents temp2 : MailGui(player, (MailData) temp, config.getInt("VexStore.ListView.list_item.bg.y"), item_y, index)) {
                        ListView.addComponent((ScrollingListComponent) temp2);
                    }
                } catch (NullPointerException ignored) {
                }
            } else {
                try {
                    // Entries whose NBT decodes to air are skipped with continue, before index++.
                    // The next item therefore takes the same row and no gap is left.
                    if (NBTUtils.nbt_ItemStack(((StoreItem) temp).getNbt()).getType() == Material.AIR) continue;
                    for (VexComponents temp2 : ItemGui(player, (StoreItem) temp, config.getInt("VexStore.ListView.list_item.bg.y"), item_y, index, type)) {
                        ListView.addComponent((ScrollingListComponent) temp2);
                    }
                } catch (NullPointerException ignored) {
                }
            }
            index++;
        }
        return ListView;
    }

    /**
     * Fetches one page of ShowItem entries for the current view and sets maxpage from that view's
     * total. For example, 23 items with ShowItem 10 gives ceil(2.3) = 3 pages. Case 6 is the
     * management panel. A type outside 1 to 6 with no search leaves the list null, and ListView
     * then shows an empty list.
     */
    public List<?> GetStoreItemData(Player player, String search, boolean priceType) {
        List<?> list = null;
        // With no search text, type picks the source: the four store kinds, the player's own mails
        // for type 5, or the listings for type 6.
        if (search.isEmpty()) {
            switch (type) {
                case 1:
                    list = StoreManager.GetStoreItem(this.page, ConfigInfo.ShowItem, "SystemSell", priceType);
                    this.maxpage = (int) Math.ceil((double) StoreManager.GetStoreItemTotal("SystemSell", priceType) / ConfigInfo.ShowItem);
                    break;
                case 2:
                    list = StoreManager.GetStoreItem(this.page, ConfigInfo.ShowItem, "PlayerSell", priceType);
                    this.maxpage = (int) Math.ceil((double) StoreManager.GetStoreItemTotal("PlayerSell", priceType) / ConfigInfo.ShowItem);
                    break;
                case 3:
                    list = StoreManager.GetStoreItem(this.page, ConfigInfo.ShowItem, "SystemBuy", priceType);
                    this.maxpage = (int) Math.ceil((double) StoreManager.GetStoreItemTotal("SystemBuy", priceType) / ConfigInfo.ShowItem);
                    break;
                case 4:
                    list = StoreManager.GetStoreItem(this.page, ConfigInfo.ShowItem, "PlayerBuy", priceType);
                    this.maxpage = (int) Math.ceil((double) StoreManager.GetStoreItemTotal("PlayerBuy", priceType) / ConfigInfo.ShowItem);
                    break;
                case 5:
                    list = MailManager.GetMailStore(player.getUniqueId().toString(), ConfigInfo.ShowItem, this.page);
                    this.maxpage = (int) Math.ceil((double) MailManager.QueryMailStore(player.getUniqueId().toString()) / ConfigInfo.ShowItem);
                    break;
                case 6: {
                    String uuid = player.getUniqueId().toString();
                    // An operator's panel lists every player's items through the "all" key. Other
                    // players see only their own.
                    if (player.isOp()) uuid = "all";
                    list = StoreManager.GetPlayerStore(uuid, price_type);
                    // The admin view takes its page count from the size of the returned list. It
                    // also filters by the price_type field, not by the priceType argument.
                    this.maxpage = (int) Math.ceil((double) list.size() / ConfigInfo.ShowItem);
                    break;
                }
            }
        } else {
            // A search maps types 1 to 3 to their store kinds, and any other type falls to
            // PlayerBuy. maxpage then comes from the number of matches, not from the store total.
            list = StoreManager.SearchStoreItem(search, this.page, ConfigInfo.ShowItem,
                    type == 1 ? "SystemSell" : type == 2 ? "PlayerSell" : type == 3 ? "SystemBuy" : "PlayerBuy", true);
            this.maxpage = (int) Math.ceil((double) StoreManager.SearchStoreItemNumber(search, 20d, type == 1 ? "SystemSell" : type == 2 ? "PlayerSell" : type == 3 ? "SystemBuy" : "PlayerBuy") / ConfigInfo.ShowItem);
        }
        return list;
    }

    /**
     * @param item   从数据库得到的物品StoreItem
     * @param x      x坐标
     * @param y      y坐标
     * @param i      index
     * @param player 玩家
     * @return 单个商品显示
     */
    public List<VexComponents> ItemGui(Player player, StoreItem item, int x, int y, int i, int type) {
        // Builds one store row: background, slot frame, item slot, info button with hover details,
        // and the action buttons that fit the view and review state. It returns null for a null
        // item. ListView's for-each over null then throws a NullPointerException, which its catch
        // absorbs.
        List<VexComponents> temp = new ArrayList<>();
        if (item != null) {
            // Rows alternate backgrounds by index parity. Types 1 and 3 use url1 on odd rows and
            // url2 on even rows, and the other types use url3 and url4. For example, row 0 in type
            // 2 uses url4.
            String url = (type == 1 || type == 3) ? (i % 2 != 0 ? config.getString("VexStore.ListView.list_item.bg.url1") : config.getString("VexStore.ListView.list_item.bg.url2"))
                    : (i % 2 != 0 ? config.getString("VexStore.ListView.list_item.bg.url3") : config.getString("VexStore.ListView.list_item.bg.url4"));
            int h = config.getInt("VexStore.ListView.list_item.bg.h");
            temp.add(new VexImage(url, x, y, config.getInt("VexStore.ListView.list_item.bg.w"), h));
            temp.add(new VexImage(config.getString("VexStore.ListView.list_item.slot.bg.image"), x + config.getInt("VexStore.ListView.list_item.slot.bg.x"),
                    y + h / 2 - config.getInt("VexStore.ListView.list_item.slot.bg.y"), config.getInt("VexStore.ListView.list_item.slot.bg.w"), config.getInt("VexStore.ListView.list_item.slot.bg.h")));
            // The stack is rebuilt from the stored NBT, and its material is then forced from the
            // stored type name. Material.valueOf needs that name to be an exact enum constant.
            ItemStack items = NBTUtils.nbt_ItemStack(item.getNbt());
            items.setType(Material.valueOf(item.getType()));
            // When list_item.slot.slot.items is true, the slot shows the VexItemStack preview
            // build of the stack instead of the raw stack.
            if (config.getBoolean("VexStore.ListView.list_item.slot.slot.items")) {
                items = VexItemStack.of(items).previewItem().build();
            }
            // The slot id equals the row index, so slot ids in one list are 0, 1, 2 and so on.
            temp.add(new VexSlot(i, x + config.getInt("VexStore.ListView.list_item.slot.slot.x"), y + h / 2 - config.getInt("VexStore.ListView.list_item.slot.slot.y"), items));
            String name = "§e系统出售商店";
            // An SType outside the four known kinds keeps the system sell label set just above.
            switch (item.getSType()) {
                case "SystemSell":
                    name = "§e系统出售商店";
                    break;
                case "PlayerSell":
                    name = "§b玩家出售商店";
                    break;
                case "SystemBuy":
                    name = "§d系统收购商店";
                    break;
                case "PlayerBuy":
                    name = "§6玩家收购商店";
                    break;
            }
            // QuotaALL is the amount already traded on this listing server-wide. QuotaPlayer is
            // this player's share, looked up with a QuotaData key whose number is 0. The hover
            // shows each against its limit, and a limit of 0 is shown as unlimited.
            int QuotaALL = QuotaManager.QueryQuotaAll(item.getSType(), item.getId());
            QuotaData data = new QuotaData();
            data.setType(item.getSType()).setId(item.getId()).setNumber(0).setPlayer(player.getName()).setUuid(player.getUniqueId().toString());
            int QuotaPlayer = QuotaManager.QueryQuotaID(data);
            //商品信息按钮
            temp.add(new VexButton("VexStore_Info" + i, "", config.getString("VexStore.ListView.list_item.info.url1"),
                    config.getString("VexStore.ListView.list_item.info.url2"), x + config.getInt("VexStore.ListView.list_item.info.x"),
                    y + config.getInt("VexStore.ListView.list_item.info.y"), config.getInt("VexStore.ListView.list_item.info.w"),
                    config.getInt("VexStore.ListView.list_item.info.h")
                    , (e -> {
            }), new VexHoverText(Arrays.asList("§a商店: " + name, "§a名字: " + item.getName(),
                    "§a全服限" + (item.getSType().equals("SystemSell") || item.getSType().equals("PlayerSell") ? "购" : "售") + ": " + QuotaALL + "/" + (item.getQuota() == 0 ? "无限" : item.getQuota()),
                    "§a每人限" + (item.getSType().equals("SystemSell") || item.getSType().equals("PlayerSell") ? "购" : "售") + ": " + QuotaPlayer + "/" + (item.getQuota_player() == 0 ? "无限" : item.getQuota_player()),
                    "§a价格: " + (item.getPoint() > 0 ? (item.getPoint() + ConfigInfo.point_name) : (item.getMoney() + ConfigInfo.money_name)),
                    "§a数量: " + (item.getNumber() == -1 ? "§e无限" : item.getNumber()), "§a卖家: §e" + item.getPlayer(),
                    "§a到期: " + ((item.getDate() > 0) ? ((item.getSType().equals("SystemSell") || item.getSType().equals("SystemBuy")) ? "§e永不到期" : "§c" + Utils.TimeToString(item.getDate() + ConfigInfo.Uptime * 60L * 60L * 1000L)) : "§a等待审核"))
            )));
            //管理员强制下架
            if (type < 5 && player.isOp()) {
                // The force-removal button is only built for operators in the four store views.
                // Its lambda checks isOp again on the clicking player before doing anything.
                temp.add(new VexButton("VexStore_Del" + i, "", config.getString("VexStore.ListView.list_item.down.url1"), config.getString("VexStore.ListView.list_item.down.url2"), x + config.getInt("VexStore.ListView.list_item.down.x"), y + config.getInt("VexStore.ListView.list_item.down.y"),
                        config.getInt("VexStore.ListView.list_item.down.w"), config.getInt("VexStore.ListView.list_item.down.h"), (e -> {
                    // 判断是否OP
                    if (!e.isOp()) return;
                    // This uses the same 500 ms window and shared start field as onButtonClick, so
                    // a removal and a tab click within 500 ms of each other also block one
                    // another.
                    if (System.currentTimeMillis() - start <= 500) return;
                    start = System.currentTimeMillis();
                    // Deleting, mailing and refreshing all run later inside the queued runnable.
                    // The lambda itself only enqueues the task and starts the queue.
                    StoreQueue.getQueue().offer(new BukkitRunnable() {
                        @Override
                        public void run() {
                            // 从数据库删除商品
                            if (StoreManager.DelStoreItem(item)) {
                                // A return mail goes to the lister. Only PlayerSell listings carry
                                // the item NBT and count back. Other kinds get empty NBT and
                                // number 0, so the mail has no item.
                                MailData data = new MailData();
                                data.setTitle("§c强制下架").setType(item.getSType()).setSend_name("System").setSend_uuid("").setTime(System.currentTimeMillis())
                                        .setText("§c该商品被管理员: " + player.getName() + " 强制下架！")
                                        .setItem_type(item.getType()).setNbt(item.getSType().equals("PlayerSell") ? item.getNbt() : "")
                                        .setRecp_name(item.getPlayer()).setRecp_uuid(item.getUuid()).setMoney(0).setPoint(0)
                                        .setNumber(item.getSType().equals("PlayerSell") ? item.getNumber() : 0);
                                // Holding Shift skips the return mail, so the listing is only
                                // deleted. The hover text tells operators this.
                                if (!shift) {
                                    if (MailUtils.SendMail(item, data)) {
                                        // The owner's UUID is parsed from the listing. A
                                        // MailChangeEvent is fired only if that player is online,
                                        // since Bukkit.getPlayer returns null otherwise.
                                        Player target = Bukkit.getPlayer(UUID.fromString(item.getUuid()));
                                        if (target != null) {
                                            Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(target));
                                        }
                                        Utils.Log(e, item.getSType(), "§a下架商品 " + item.getName() + " §a成功！", 1);
                                        ResGui(player, "");
                                    } else {
                                        // If the return mail fails, the deleted listing is added
                                        // back. If that also fails, the raw NBT is logged so the
                                        // item data is not lost from the record.
                                        if (StoreManager.AddStoreItem(item)) {
                                            Utils.Log(item.getPlayer(), item.getSType(), "§a下架成功，发送邮件失败，重新上架物品成功！", 1);
                                        } else {
                                            Utils.Log(item.getPlayer(), item.getSType(), "§c下架成功，发送邮件失败，重新上架物品失败！ NBT信息: " + item.getNbt(), 2);
                                        }
                                        Utils.Log(e, item.getSType(), "§c下架商品 " + item.getName() + " 失败，发送邮件失败！", 2);
                                    }
                                } else {
                                    Utils.Log(e, item.getSType(), "§a下架商品 " + item.getName() + " §a成功！", 1);
                                    ResGui(player, "");
                                }
                            } else {
                                Utils.Log(e, item.getSType(), "§c下架商品 " + item.getName() + " 失败！Error: Store", 2);
                            }
                        }
                    });
                    // FxStore.queue.run() starts processing of the queue. An IllegalStateException
                    // from it is only reported through Utils.Msg, and the offered task stays in
                    // StoreQueue.
                    try {
                        FxStore.queue.run();
                    } catch (IllegalStateException ex) {
                        Utils.Msg("Queue -> 执行失败！" + ex.getMessage());
                    }
                }), new VexHoverText(Arrays.asList("§c强制下架商品", "§c按住Shift点击则直接删除", "§c系统商店下架不发邮件"))));
            }
            //按钮
            ItemStack displayItem = items;
            // A date of 0 marks a listing still waiting for review. Reviewed listings get the
            // action button of the current view: sell views (1, 2) get a sell button, buy views
            // (3, 4) a buy button, the panel (6) a take-down button, and the mailbox none.
            if (item.getDate() != 0) {
                if (type != 1 && type != 2) {
                    if (type != 3 && type != 4) {
                        // The take-down button appears only in the management panel, which lists
                        // the player's own listings, or all listings for operators.
                        if (type == 6) {
                            //下架按钮
                            temp.add(new VexButton("VexStore_Down" + i, "", config.getString("VexStore.ListView.list_item.buy.url5"), config.getString("VexStore.ListView.list_item.buy.url6"),
                                    x + config.getInt("VexStore.ListView.list_item.buy.x"), y + config.getInt("VexStore.ListView.list_item.buy.y"), config.getInt("VexStore.ListView.list_item.buy.w"),
                                    config.getInt("VexStore.ListView.list_item.buy.h"), (e -> {
                                        // 防刷货
                                        if (System.currentTimeMillis() - start <= 500) return;
                                        start = System.currentTimeMillis();
                                        StoreQueue.getQueue().offer(new BukkitRunnable() {
                                            @Override
                                            public void run() {
                                                // 从数据库删除商品
                                                if (StoreManager.DelStoreItem(item)) {
                                                    // PlayerSell listings are mailed back to the owner
                                                    // with their item. The other kinds are only deleted,
                                                    // and a MailChangeEvent is fired for the clicking
                                                    // player.
                                                    if (item.getSType().equalsIgnoreCase("PlayerSell")) {
                                                        MailData mail = new MailData();
                                                        mail.setTitle("§c主动下架").setType(item.getSType()).setSend_name("System").setSend_uuid("").setTime(System.currentTimeMillis())
                                                                .setText("§c该商品由: " + player.getName() + " 手动下架！")
                                                                .setItem_type(item.getType()).setNbt(item.getSType().equals("PlayerSell") ? item.getNbt() : "")
                                                                .setRecp_name(item.getPlayer()).setRecp_uuid(item.getUuid()).setMoney(0).setPoint(0)
                                                                .setNumber(item.getSType().equals("PlayerSell") ? item.getNumber() : 0);
                                                        if (MailUtils.SendMail(item, mail)) {
                                                            Utils.Log(e, item.getSType(), "§a下架商品 " + item.getName() + " §a成功！", 1);
                                                            ResGui(player, "");
                                                        } else {
                                                            if (StoreManager.AddStoreItem(item)) {
                                                                Utils.Log(item.getPlayer(), item.getSType(), "§a下架成功，发送邮件失败，重新上架物品成功！", 1);
                                                            } else {
                                                                Utils.Log(item.getPlayer(), item.getSType(), "§c下架成功，发送邮件失败，重新上架物品失败！ NBT信息: " + item.getNbt(), 2);
                                                            }
                                                            Utils.Log(e, item.getSType(), "§a下架商品 " + item.getName() + " 失败！Error: Mail", 2);
                                                        }
                                                    } else {
                                                        Utils.Log(e, item.getSType(), "§a下架商品 " + item.getName() + " §a成功！", 1);
                                                        Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(e));
                                                        ResGui(player, "");
                                                    }
                                                } else {
                                                    Utils.Log(item.getPlayer(), item.getSType(), "§c下架商品 " + item.getName() + " 失败！Error: Store", 2);
                                                }
                                            }
                                        });
                                        try {
                                            FxStore.queue.run();
                                        } catch (IllegalStateException ex) {
                                            Utils.Msg("Queue -> 执行失败！" + ex.getMessage());
                                        }
                                    })));
                        }
                    } else {
                        //收购按钮
                        temp.add(new VexButton("VexStore_Buy" + i, "", config.getString("VexStore.ListView.list_item.buy.url3"), config.getString("VexStore.ListView.list_item.buy.url4"),
                                x + config.getInt("VexStore.ListView.list_item.buy.x"), y + config.getInt("VexStore.ListView.list_item.buy.y"), config.getInt("VexStore.ListView.list_item.buy.w"),
                                config.getInt("VexStore.ListView.list_item.buy.h"), (e -> {
                            // 防刷货
                            if (System.currentTimeMillis() - start <= 500) return;
                            // A click on a row's action button replaces the preview panel. The
                            // previous buy_gui components are removed first, so only one preview
                            // is shown at a time.
                            start = System.currentTimeMillis();
                            OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
                            if (buy_gui != null) {
                                for (VexComponents vc : buy_gui) {
                                    open.removeDynamicComponent((DynamicComponent) vc);
                                }
                            }
                            // displayItem is the same stack shown in the row slot, including the
                            // preview build when enabled, so the panel matches the row.
                            buy_gui = BuyItem(item, displayItem);
                            for (VexComponents vc : buy_gui) {
                                open.addDynamicComponent((DynamicComponent) vc);
                            }
                        })));
                    }
                } else {
                    //出售按钮
                    temp.add(new VexButton("VexStore_Sell" + i, "", config.getString("VexStore.ListView.list_item.buy.url1"), config.getString("VexStore.ListView.list_item.buy.url2"),
                            x + config.getInt("VexStore.ListView.list_item.buy.x"), y + config.getInt("VexStore.ListView.list_item.buy.y"), config.getInt("VexStore.ListView.list_item.buy.w"),
                            config.getInt("VexStore.ListView.list_item.buy.h"), (e -> {
                        // 防刷货
                        if (System.currentTimeMillis() - start <= 500) return;
                        // This works like the buy button above. The panel built by BuyItem decides
                        // between selling and buying from the item's SType.
                        start = System.currentTimeMillis();
                        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
                        if (buy_gui != null) {
                            for (VexComponents vc : buy_gui) {
                                open.removeDynamicComponent((DynamicComponent) vc);
                            }
                        }
                        buy_gui = BuyItem(item, displayItem);
                        for (VexComponents vc : buy_gui) {
                            open.addDynamicComponent((DynamicComponent) vc);
                        }
                    })));
                }
            } else {
                //审核界面
                //审核按钮
                if (type == 6) {//通过
                    // Listings waiting for review get an approve button in the panel. Operators
                    // see the url11 and url12 images and others see url9 and url10. The runnable
                    // only acts for operators, so for other players the button changes nothing.
                    temp.add(new VexButton("VexStore_Check" + i, "", player.isOp() ? config.getString("VexStore.ListView.list_item.buy.url11") : config.getString("VexStore.ListView.list_item.buy.url9")
                            , player.isOp() ? config.getString("VexStore.ListView.list_item.buy.url12") : config.getString("VexStore.ListView.list_item.buy.url10")
                            , x + config.getInt("VexStore.ListView.list_item.buy.x"), y + config.getInt("VexStore.ListView.list_item.buy.y")
                            , config.getInt("VexStore.ListView.list_item.buy.w"), config.getInt("VexStore.ListView.list_item.buy.h"), (e -> {
                        // 防刷货
                        if (System.currentTimeMillis() - start <= 500) return;
                        start = System.currentTimeMillis();
                        StoreQueue.getQueue().offer(new BukkitRunnable() {
                            @Override
                            public void run() {
                                // 更新审核时间
                                if (player.isOp()) {
                                    // Setting the date to the current time takes the listing out
                                    // of the pending state (date 0). Player listings then show an
                                    // expiry date of that time plus Uptime hours, e.g. 72 hours
                                    // adds 259,200,000 ms.
                                    if (StoreManager.AlterUpitemDate(item.getId(), item.getSType(), System.currentTimeMillis())) {
                                        Utils.Log(e, item.getSType(), "§a通过商品 " + item.getName() + " §a审核成功！", 1);
                                    } else {
                                        Utils.Log(e, item.getSType(), "§c通过商品 " + item.getName() + " §c审核失败！", 2);
                                    }
                                    ResGui(player, "");
                                }
                            }
                        });
                        try {
                            FxStore.queue.run();
                        } catch (IllegalStateException ex) {
                            Utils.Msg("Queue -> 执行失败！" + ex.getMessage());
                        }
                    })));
                    // Only operators get the reject button. It deletes the pending listing and
                    // mails it back like force removal, but without the Shift shortcut.
                    if (player.isOp()) {//拒绝
                        //拒绝按钮
                        temp.add(new VexButton("VexStore_Check2" + i, "", config.getString("VexStore.ListView.list_item.down.url1")
                                , config.getString("VexStore.ListView.list_item.down.url2")
                                , x + config.getInt("VexStore.ListView.list_item.down.x"), y + config.getInt("VexStore.ListView.list_item.down.y")
                                , config.getInt("VexStore.ListView.list_item.down.w"), config.getInt("VexStore.ListView.list_item.down.h"), (e -> {
                            // 防刷货
                            if (System.currentTimeMillis() - start <= 500) return;
                            start = System.currentTimeMillis();
                            StoreQueue.getQueue().offer(new BukkitRunnable() {
                                @Override
                                public void run() {
                                    // 从数据库删除商品
                                    if (StoreManager.DelStoreItem(item)) {
                                        // The rejection mail uses the same rule as the other
                                        // return mails. Only PlayerSell listings get their NBT and
                                        // count back.
                                        MailData data = new MailData();
                                        data.setTitle("§c审核失败").setType(item.getSType()).setSend_name("System").setSend_uuid("").setTime(System.currentTimeMillis())
                                                .setText("§c该商品被管理员: " + player.getName() + " 拒绝通过！")
                                                .setItem_type(item.getType()).setNbt(item.getSType().equals("PlayerSell") ? item.getNbt() : "")
                                                .setRecp_name(item.getPlayer()).setRecp_uuid(item.getUuid()).setMoney(0).setPoint(0)
                                                .setNumber(item.getSType().equals("PlayerSell") ? item.getNumber() : 0);
                                        if (MailUtils.SendMail(item, data)) {
                                            Player target = Bukkit.getPlayer(UUID.fromString(item.getUuid()));
                                            if (target != null) {
                                                Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(target));
                                            }
                                            Utils.Log(e, item.getSType(), "§a拒绝通过商品 " + item.getName() + " §a成功！", 1);
                                            ResGui(player, "");
                                        } else {
                                            if (StoreManager.AddStoreItem(item)) {
                                                Utils.Log(item.getPlayer(), item.getSType(), "§c拒绝通过成功，发送邮件失败，重新上架物品成功！", 1);
                                            } else {
                                                Utils.Log(item.getPlayer(), item.getSType(), "§c拒绝通过成功，发送邮件失败，重新上架物品失败！ NBT信息: " + item.getNbt(), 2);
                                            }
                                            Utils.Log(e, item.getSType(), "§c拒绝通过商品 " + item.getName() + " 失败，发送邮件失败！", 2);
                                        }
                                    } else {
                                        Utils.Log(e, item.getSType(), "§c拒绝通过商品 " + item.getName() + " 失败！Error: Store", 2);
                                    }
                                }
                            });
                            try {
                                FxStore.queue.run();
                            } catch (IllegalStateException ex) {
                                Utils.Msg("Queue -> 执行失败！" + ex.getMessage());
                            }
                        }), new VexHoverText(Collections.singletonList("§c拒绝"))));
                    }
                }
            }
            // temp holds at most seven components: background, slot frame, slot, info button, an
            // optional force-removal button, and one action button. A pending listing in the panel
            // has approve and, for operators, reject.
            return temp;
        }
        return null;
    }

    /**
     * Builds one mailbox row: background, slot frame, item slot or kind icon, a hover info button,
     * and a claim button whose lambda pays out the mail to the owning player.
     */
    public List<VexComponents> MailGui(Player player, MailData data, int x, int y, int i) {
        List<VexComponents> temp = new ArrayList<>();
        if (data != null) {
            // Mail rows always alternate between url1 and url2, whatever the mail kind.
            String url = i % 2 != 0 ? config.getString("VexStore.ListView.list_item.bg.url1") : config.getString("VexStore.ListView.list_item.bg.url2");
            int h = config.getInt("VexStore.ListView.list_item.bg.h");
            temp.add(new VexImage(url, x, y, config.getInt("VexStore.ListView.list_item.bg.w"), h));
            temp.add(new VexImage(config.getString("VexStore.ListView.list_item.slot.bg.image"), x + config.getInt("VexStore.ListView.list_item.slot.bg.x"),
                    y + h / 2 - config.getInt("VexStore.ListView.list_item.slot.bg.y"), config.getInt("VexStore.ListView.list_item.slot.bg.w"),
                    config.getInt("VexStore.ListView.list_item.slot.bg.h")));
            ItemStack items = NBTUtils.nbt_ItemStack(data.getNbt());
            // An air stack means a money, point or plain mail, shown as an icon over an empty
            // slot. Otherwise the one slot shows the item with its stored type name.
            if (items.getType() != Material.AIR) {
                items.setType(Material.valueOf(data.getItem_type()));
                if (config.getBoolean("VexStore.ListView.list_item.slot.slot.items")) {
                    items = VexItemStack.of(items).previewItem().build();
                }
                temp.add(new VexSlot(i, x + config.getInt("VexStore.ListView.list_item.slot.slot.x"),
                        y + h / 2 - config.getInt("VexStore.ListView.list_item.slot.slot.y"), items));
            } else {
                temp.add(new VexSlot(i, x + config.getInt("VexStore.ListView.list_item.slot.slot.x"), y + h / 2 - config.getInt("VexStore.ListView.list_item.slot.slot.y"), items));
                // A mail with no money and no points gets the plain mail icon. Otherwise money
                // above zero picks the money icon, and anything else picks the point icon. For
                // example, money 0 and point 5 shows the point icon. The single & evaluates both
                // comparisons, which makes no difference here.
                String image = (data.getMoney() == 0 & data.getPoint() == 0) ? "邮件" : (data.getMoney() > 0 ? "金币" : "点券");
                temp.add(new VexImage(image + ".png", x + 13, y + h / 2 - 7, 14, 14, new VexHoverText(Collections.singletonList("§a类型: " + image))));
            }
            String name;
            // A sender id of at least 36 characters, the length of a standard UUID string, is
            // looked up as an offline player's name. Anything shorter is shown as System. In the
            // hover, the tax is rebuilt from the net amount: at a rate of 0.1, a net of 90 shows
            // 90 / 0.9 - 90 = 10.
            if (data.getSend_uuid().length() >= 36) name = Bukkit.getOfflinePlayer(UUID.fromString(data.getSend_uuid())).getName();
            else name = "System";
            //邮件详细信息
            temp.add(new VexButton("VexStore_Info" + i, "", config.getString("VexStore.ListView.list_item.info.url1"), config.getString("VexStore.ListView.list_item.info.url2"),
                    x + config.getInt("VexStore.ListView.list_item.info.x"), y + config.getInt("VexStore.ListView.list_item.info.y"), config.getInt("VexStore.ListView.list_item.info.w"), config.getInt("VexStore.ListView.list_item.info.h")
                    ,(e -> {
            }), new VexHoverText(Arrays.asList("§a发件人: " + name,
                    "§a名字: " + data.getTitle(), "§a类型: " + ((data.getType().equals("SystemSell") || data.getType().equals("PlayerSell")) ? "出售" : "收购"),
                    "§a内容: " + data.getText(), "§a金额: " + ((ConfigInfo.isPointType() && data.getPoint() > 0) ? (data.getPoint() + ConfigInfo.point_name)
                    : (data.getMoney() + ConfigInfo.money_name)), "§b纳税: " + ((ConfigInfo.isPointType() && data.getPoint() > 0) ? (Math.round(data.getPoint() / (1 - ConfigInfo.Price_point) - data.getPoint()) + ConfigInfo.point_name)
                    : (data.getMoney() / (1 - ConfigInfo.Price_money) - data.getMoney() + ConfigInfo.money_name)), "§a数量: " + ((data.getNumber() == -1) ? "无限" : data.getNumber()),
                    "§a日期: " + Utils.TimeToString(data.getTime()))
            )));
            //提取邮件按钮
            temp.add(new VexButton("VexStore_Buy_" + i, "", config.getString("VexStore.ListView.list_item.buy.url7"),
                    config.getString("VexStore.ListView.list_item.buy.url8"),
                    x + config.getInt("VexStore.ListView.list_item.buy.x"), y + config.getInt("VexStore.ListView.list_item.buy.y"), config.getInt("VexStore.ListView.list_item.buy.w"), config.getInt("VexStore.ListView.list_item.buy.h")
                    , (e -> {
                // 背包空间检测
                if (player.getInventory().firstEmpty() != -1) {
                    // 删除邮件
                    if (MailManager.DelMailStore(data.getId())) {//添加邮件奖励
                        // The claim needs at least one empty inventory slot. The mail is deleted
                        // before anything is given, so if the delete fails the player gets nothing
                        // and the mail stays. An air stack keeps its air type, because a pure
                        // money or point mail has no material name to apply.
                        ItemStack temp_item = NBTUtils.nbt_ItemStack(data.getNbt());
                        if (temp_item.getType() != Material.AIR) {
                            temp_item.setType(Material.valueOf(data.getItem_type()));
                        }
                        // Money is rounded through Utils.format before being passed to Vault. The
                        // log line is written at level 3 on success and level 4 on failure, with
                        // the new balance.
                        if (data.getMoney() > 0) {//给予金币
                            if (VaultApi.giveMoney(player, Utils.format(data.getMoney())))
                                Utils.Log(player, "Mail", "§a添加金币成功，金额: " + Utils.format(data.getMoney()) + " 总金币: " + VaultApi.getMoney(player), 3);
                            else
                                Utils.Log(player, "Mail", "§c添加金币失败，金额: " + Utils.format(data.getMoney()) + " 总金币: " + VaultApi.getMoney(player), 4);
                        }
                        if (data.getPoint() > 0) {//给予点券
                            if (PointApi.givePoints(player, data.getPoint()))
                                Utils.Log(player, "Mail", "§a添加点券成功，金额: " + data.getPoint() + " 总点券: " + PointApi.getPoints(player), 3);
                            else
                                Utils.Log(player, "Mail", "§c添加点券失败，金额: " + data.getPoint() + " 总点券: " + PointApi.getPoints(player), 4);
                        }
                        // 给予物品
                        temp_item.setAmount(data.getNumber());
                        // Runs only when the inventory had at least one empty slot, checked before
                        // the mail was deleted. What does not fit stays in the mailbox as a new
                        // mail of the rest, with no money or points.
                        for (ItemStack left : player.getInventory().addItem(temp_item).values())
                            MailUtils.SendMail(data.setMoney(0).setPoint(0).setNumber(left.getAmount()));
                        // The list is rebuilt so the claimed mail disappears, and a
                        // MailChangeEvent then tells listeners the mailbox changed.
                        ResGui(player, "");
                        // 触发邮箱更新事件
                        Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(e));
                        Utils.Log(player, "Mail", "§a领取邮件成功！", 1);
                    } else {
                        Utils.Log(player, "Mail", "§c领取邮件失败！Error: Mail", 2);
                    }
                } else {
                    // With a full inventory, the mail is neither deleted nor paid, and only this
                    // message is logged.
                    Utils.Log(player, "Mail", "§c领取邮件失败，背包空间不足！", 2);
                }
            }), new VexHoverText(Collections.singletonList("§a领取邮件"))));
            return temp;
        }
        return null;
    }

    /**
     * Builds the preview and confirm panel for one listing at fixed positions from
     * VexStore.BuyItem. Its slot uses id 99, which keeps it apart from the row slot ids. The
     * confirm button does the whole trade inside a queued runnable.
     */
    public List<VexComponents> BuyItem(StoreItem item, ItemStack is) {
        List<VexComponents> temp = new ArrayList<>();
        if (item != null) {
            //背景
            temp.add(new VexImage(config.getString("VexStore.BuyItem.slot.bg.image"), config.getInt("VexStore.BuyItem.slot.bg.x"), config.getInt("VexStore.BuyItem.slot.bg.y"),
                    config.getInt("VexStore.BuyItem.slot.bg.w"), config.getInt("VexStore.BuyItem.slot.bg.h")));
            //item
            temp.add(new VexSlot(99, config.getInt("VexStore.BuyItem.slot.slot.x"), config.getInt("VexStore.BuyItem.slot.slot.y"), is));
            //name
            temp.add(new VexText(config.getInt("VexStore.BuyItem.name.x"), config.getInt("VexStore.BuyItem.name.y"), Collections.singletonList(config.getString("VexStore.BuyItem.name.str").replace("&", "§").replace("%name%", item.getName()))));
            //price
            if (item.getPoint() > 0 && ConfigInfo.isPointType()) {//点券系统
                // The price is shown in points only when the listing has points and the point
                // system is on. Otherwise it is shown in money if money is above zero. With
                // neither, no price line is added.
                temp.add(new VexText(config.getInt("VexStore.BuyItem.price.x"), config.getInt("VexStore.BuyItem.price.y"), Collections.singletonList(config.getString("VexStore.BuyItem.price.str").replace("&", "§").replace("%price%", item.getPoint() + " " + ConfigInfo.point_name))));
            } else if (item.getMoney() > 0) {
                temp.add(new VexText(config.getInt("VexStore.BuyItem.price.x"), config.getInt("VexStore.BuyItem.price.y"), Collections.singletonList(config.getString("VexStore.BuyItem.price.str").replace("&", "§").replace("%price%", item.getMoney() + " " + ConfigInfo.money_name))));
            }
            //number
            temp.add(new VexText(config.getInt("VexStore.BuyItem.number.x"), config.getInt("VexStore.BuyItem.number.y")
                    , Collections.singletonList(config.getString("VexStore.BuyItem.number.str").replace("&", "§").replace("%number%", "" + (item.getNumber() == -1 ? config.getString("VexStore.BuyItem.number.str2").replace("&", "§") : item.getNumber())))));
            // Sell kinds (SType ending in Sell) use str1 and other kinds use str2. A limit of 0 is
            // replaced by str3, and the player limit line below follows the same rule.
            temp.add(new VexText(config.getInt("VexStore.BuyItem.quota.all.x"), config.getInt("VexStore.BuyItem.quota.all.y"),
                    Collections.singletonList(item.getSType().endsWith("Sell") ? config.getString("VexStore.BuyItem.quota.all.str1").replace("&", "§").replace("%quota%", "" + (item.getQuota() == 0 ? config.getString("VexStore.BuyItem.quota.all.str3").replace("&", "§") : item.getQuota())) : config.getString("VexStore.BuyItem.quota.all.str2").replace("&", "§").replace("%quota%", "" + (item.getQuota() == 0 ? config.getString("VexStore.BuyItem.quota.all.str3").replace("&", "§") : item.getQuota())))));
            temp.add(new VexText(config.getInt("VexStore.BuyItem.quota.player.x"), config.getInt("VexStore.BuyItem.quota.player.y"),
                    Collections.singletonList(item.getSType().endsWith("Sell") ? config.getString("VexStore.BuyItem.quota.player.str1").replace("&", "§").replace("%quota%", "" + (item.getQuota_player() == 0 ? config.getString("VexStore.BuyItem.quota.player.str3").replace("&", "§") : item.getQuota_player())) : (config.getString("VexStore.BuyItem.quota.player.str2").replace("&", "§").replace("%quota%", "" + (item.getQuota_player() == 0 ? config.getString("VexStore.BuyItem.quota.player.str3").replace("&", "§") : item.getQuota_player()))))));
            //input_bg + input
            temp.add(new VexText(config.getInt("VexStore.BuyItem.input.text.x"), config.getInt("VexStore.BuyItem.input.text.y"), Collections.singletonList(config.getString("VexStore.BuyItem.input.text.str"))));
            // This is only the input frame image. The quantity field itself (id -10) was added by
            // the constructor and is read on confirm.
            temp.add(new VexImage(config.getString("VexStore.BuyItem.input.input.image"), config.getInt("VexStore.BuyItem.input.input.x"), config.getInt("VexStore.BuyItem.input.input.y"),
                    config.getInt("VexStore.BuyItem.input.input.w"), config.getInt("VexStore.BuyItem.input.input.h")));
            //buy
            temp.add(new VexButton("VexStore_Ok1", "", item.getSType().equals("SystemSell") || item.getSType().equals("PlayerSell") ?
                    config.getString("VexStore.BuyItem.btn.url1") : config.getString("VexStore.BuyItem.btn.url3"),
                    item.getSType().equals("SystemSell") || item.getSType().equals("PlayerSell") ?
                            config.getString("VexStore.BuyItem.btn.url2") : config.getString("VexStore.BuyItem.btn.url4"),
                    config.getInt("VexStore.BuyItem.btn.x"), config.getInt("VexStore.BuyItem.btn.y"), config.getInt("VexStore.BuyItem.btn.w"), config.getInt("VexStore.BuyItem.btn.h")
                    , (e -> {
                // The confirm button is excluded from onButtonClick's throttle, so it runs the
                // same 500 ms check on its own.
                if (System.currentTimeMillis() - start <= 500) return;
                start = System.currentTimeMillis();
                StoreQueue.getQueue().offer(new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The text field is read when the queued task runs, not at click time, so
                        // text typed in between is what gets used.
                        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
                        int number;
                        // name depends on the type field at run time, not on the listing. Types 5
                        // and 6 fall back to the type 1 label.
                        String name = ShopType(type);
                        try {
                            // Non-integer input such as "abc" or an empty field shows a message
                            // and returns. The field is not cleared and the screen is not
                            // refreshed.
                            number = Integer.parseInt(open.getVexGui().getTextField(-10).getTypedText());
                        } catch (NumberFormatException ignored) {
                            VexViewAPI.sendFlowView(e, "§c请输入整数", 0, true);
                            return;
                        }
                        // A stock of -1 means unlimited and skips this check. Otherwise, for
                        // example, stock 5 with a request of 6 is refused.
                        if (number > item.getNumber() && item.getNumber() != -1) {
                            Utils.Log(e, item.getSType(), "§c" + name + "失败，数量大于实际数量", 2);
                            return;
                        }
                        if (number < 1) {
                            Utils.Log(e, item.getSType(), "§c" + name + "失败，数量不能小于1", 2);
                            return;
                        }
                        // Totals are unit price times quantity: 4 at 2.5 money gives 10.0, and 4
                        // at 3 points gives 12. BuyStore and SellStore take the tax off these
                        // totals.
                        double money = number * item.getMoney();
                        int point = number * item.getPoint();
                        int QuotaALL = QuotaManager.QueryQuotaAll(item.getSType(), item.getId());
                        QuotaData data = new QuotaData();
                        data.setType(item.getSType()).setId(item.getId()).setNumber(0).setPlayer(e.getName()).setUuid(e.getUniqueId().toString());
                        int QuotaPlayer = QuotaManager.QueryQuotaID(data);
                        // A limit of 0 means no limit of that kind. For example, with a player
                        // limit of 5, 3 already used and a request of 3, 3 > 5 - 3, so the request
                        // is refused. With both limits set, the server-wide limit is checked
                        // first.
                        if (item.getQuota() != 0 || item.getQuota_player() != 0) {
                            String playerLimitMsg = "§c" + name + "失败，" + name + "物品已超过每人限" + name.replace("买", "").replace("出", "") + "数量";
                            if (item.getQuota() == 0) {
                                if (number > item.getQuota_player() - QuotaPlayer) {
                                    VexViewAPI.sendFlowView(e, playerLimitMsg, 0, true);
                                    return;
                                }
                            } else {
                                String allLimitMsg = "§c" + name + "失败，" + name + "物品已超过全服限" + name.replace("买", "").replace("出", "") + "数量";
                                if (item.getQuota_player() == 0) {
                                    if (number > item.getQuota() - QuotaALL) {
                                        VexViewAPI.sendFlowView(e, allLimitMsg, 0, true);
                                        return;
                                    }
                                } else {
                                    if (number > item.getQuota() - QuotaALL) {
                                        VexViewAPI.sendFlowView(e, allLimitMsg, 0, true);
                                        return;
                                    }
                                    if (number > item.getQuota_player() - QuotaPlayer) {
                                        VexViewAPI.sendFlowView(e, playerLimitMsg, 0, true);
                                        return;
                                    }
                                }
                            }
                        }
                        // Sell kinds run SellStore, where the clicking player buys from the
                        // listing. Buy kinds run BuyStore, where the clicking player sells into
                        // the listing of its owner (the OfflinePlayer).
                        if (item.getSType().equals("SystemSell") || item.getSType().equals("PlayerSell")) {
                            SellStore(e, item, money, point, number);
                        } else if (item.getSType().equals("SystemBuy") || item.getSType().equals("PlayerBuy")) {
                            OfflinePlayer player = Bukkit.getOfflinePlayer(UUID.fromString(item.getUuid()));
                            if (player != null) {
                                BuyStore(player, e, item, money, point, number);
                            } else {

                                Utils.Log(e, item.getSType(), "§c出售失败，卖家不存在!", 1);
                            }
                        }
                        // The field is cleared and the screen refreshed only after validation
                        // passed, whether or not the trade itself succeeded.
                        open.setTextFieldContent(-10, "");
                        ResGui(e, "");
                    }
                });
                try {
                    FxStore.queue.run();
                } catch (IllegalStateException ex) {
                    Utils.Msg("Queue -> 执行失败！" + ex.getMessage());
                }
            })));
        }
        return temp;
    }

    /**
     * 出售NBT物品 -> 玩家商店 -> 创建邮件 -> 通知收购者
     *
     * @param player 收购者
     */
    public boolean BuyStore(OfflinePlayer player, Player e, StoreItem item, double money, int point, int number) {
        // The clicking player e supplies the item, and the listing owner receives it. The listing
        // NBT is decoded to the stack that e must hold, and null or air counts as not owning the
        // item.
        ItemStack temp = NBTUtils.nbt_ItemStack(item.getNbt());
        // containsAtLeast compares stacks that are similar to the listing item, so the NBT must
        // match, and the total across stacks must reach number.
        if (temp != null && !temp.getType().equals(Material.AIR)) {
            // 判断是否包含足够数量物品
            if (!e.getInventory().containsAtLeast(temp, number)) {
                Utils.Log(e, item.getSType(), "§c出售失败，要出售的物品数量不足！", 2);
                return false;
            }
            // mail1 carries the item to the listing owner. Its number stays -1 when the listing
            // has unlimited stock and is the sold count otherwise.
            MailData mail1 = new MailData().setTitle("§a收购商品").setType(item.getSType()).setSend_name(e.getName()).setSend_uuid(e.getUniqueId().toString()).setTime(System.currentTimeMillis())
                    .setText("§a邮件由商店系统发送").setItem_type(item.getType()).setNbt(item.getNbt())
                    .setRecp_name(item.getPlayer()).setRecp_uuid(item.getUuid()).setMoney(0).setPoint(0).setNumber(item.getNumber() == -1 ? -1 : number);
            // mail2 pays the seller the total minus tax. For example, 10.0 money at a rate of 0.1
            // gives 9.0. For points, 15 at a rate of 0.1 gives 13.5, cut to 13 by the int cast.
            MailData mail2 = new MailData().setTitle("§a出售商品").setType(item.getSType()).setSend_name(item.getPlayer()).setSend_uuid(item.getUuid()).setTime(System.currentTimeMillis())
                    .setText("§a邮件由商店系统发送").setItem_type(item.getType()).setNbt("")
                    .setRecp_name(e.getName()).setRecp_uuid(e.getUniqueId().toString())
                    .setMoney(Utils.format(money * (1 - ConfigInfo.Price_money))).setPoint(((int) (point * (1 - ConfigInfo.Price_point)))).setNumber(0);
            // 储存到数据库
            if (StoreManager.BuySellStoreItem(player, e, new QuotaData().setType(item.getSType()).setId(item.getId()).setNumber(number).setPlayer(e.getName()).setUuid(e.getUniqueId().toString()).setTime(System.currentTimeMillis()), item, mail1, mail2, number)) {
                // Items leave the inventory only after BuySellStoreItem reports success. On
                // failure the method returns false and the inventory is left as it was.
                temp.setAmount(number);
                e.getInventory().removeItem(temp);
                Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(e));
                Utils.Log(e, item.getSType(), "§a出售成功，请查看邮箱!", 1);
            } else {
                return false;
            }
        } else {
            Utils.Log(e, item.getSType(), "§c出售失败，未拥有要出售的物品！", 2);
            return false;
        }
        return true;
    }

    /**
     * 购买商品 -> 创建邮件 -> 通知购买者
     *
     * @param item   StoreItem
     * @param player 购买玩家
     */
    private boolean SellStore(Player player, StoreItem item, double money, int point, int number) {
        //卖家邮件
        MailData mail1 = new MailData().setTitle("§a出售商品").setType(item.getSType()).setSend_name(player.getName()).setSend_uuid(player.getUniqueId().toString()).setTime(System.currentTimeMillis())
                .setText("§a邮件由商店系统发送").setItem_type(item.getType()).setNbt("")
                .setRecp_name(item.getPlayer()).setRecp_uuid(item.getUuid()).setMoney(Utils.format(money * (1 - ConfigInfo.Price_money)))
                .setPoint((int) (point * (1 - ConfigInfo.Price_point))).setNumber(item.getNumber() == -1 ? -1 : number);
        //买家邮件
        MailData mail2 = new MailData().setTitle("§a购买商品").setType(item.getSType()).setSend_name(item.getPlayer()).setSend_uuid(item.getUuid()).setTime(System.currentTimeMillis())
                .setText("§a邮件由商店系统发送").setItem_type(item.getType()).setNbt(item.getNbt())
                .setRecp_name(player.getName()).setRecp_uuid(player.getUniqueId().toString()).setMoney(0).setPoint(0).setNumber(number);
        // 储存到数据库
        if (StoreManager.BuySellStoreItem(null, player, new QuotaData().setType(item.getSType()).setId(item.getId()).setNumber(number).setPlayer(player.getName()).setUuid(player.getUniqueId().toString()).setTime(System.currentTimeMillis()), item, mail1, mail2, number)) {
            // SellStore passes null as the OfflinePlayer. The seller's mail carries the after-tax
            // money and the buyer's mail carries the item NBT and the bought number. Both mails
            // and the quota record go through BuySellStoreItem together, and the method reports
            // success only when that call returns true.
            Utils.Log(player, item.getSType(), "§a购买成功，请查看邮箱!", 1);
            Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(player));
            return true;
        }
        return false;
    }

    /**
     * Returns the colored action word shown in trade messages: sell for types 1 and 2, buy for 3
     * and 4.
     */
    public String ShopType(int type) {
        switch (type) {
            case 1:
                return "§e出售";
            case 2:
                return "§b出售";
            case 3:
                return "§d收购";
            case 4:
                return "§6收购";
        }
        // Any other type, including the mailbox and the panel, gets the system sell label.
        return "§e出售";
    }

    /**
     * @param player 玩家
     * @return 右侧按钮
     */
    public List<VexComponents> FunctionGui(Player player) {
        // Rebuilds the side buttons. Every button that may change on a rebuild is stored in
        // function, so callers can remove and re-add them by walking the map. The returned list
        // also holds the search box, search button and refresh button, which only the constructor
        // adds.
        List<VexComponents> temp = new ArrayList<>();
        // The map instance is kept and cleared rather than replaced, so code that already holds a
        // reference sees the new buttons.
        if (function == null) {
            function = new ConcurrentHashMap<>();
        } else {
            function.clear();
        }
        // y1 is the y position of the shared Buy tab. It moves to buystore.y2 in the sell views,
        // where the two sell sub-tabs take space, and uses buystore.y in every other known view.
        int y1 = 0;
        //购买/出售按钮
        if (type == 1 || type == 2) {

            //系统出售
            function.put("System_Sell", new VexButton("VexStore_SystemSell", "", type == 1 ? config.getString("VexStore.systemsell.url3")
                    : config.getString("VexStore.systemsell.url1"), type == 1 ? config.getString("VexStore.systemsell.url3")
                    : config.getString("VexStore.systemsell.url2"), config.getInt("VexStore.systemsell.x"), config.getInt("VexStore.systemsell.y"),
                    config.getInt("VexStore.systemsell.w"), config.getInt("VexStore.systemsell.h")));
            // The active sub-tab uses url3 for both images, so it looks selected and does not
            // change on hover.
            temp.add(function.get("System_Sell"));
            //玩家出售
            function.put("Player_Sell", new VexButton("VexStore_PlayerSell", "", type == 2 ? config.getString("VexStore.playersell.url3")
                    : config.getString("VexStore.playersell.url1"), type == 2 ? config.getString("VexStore.playersell.url3")
                    : config.getString("VexStore.playersell.url2"), config.getInt("VexStore.playersell.x"), config.getInt("VexStore.playersell.y"),
                    config.getInt("VexStore.playersell.w"), config.getInt("VexStore.playersell.h")));
            temp.add(function.get("Player_Sell"));
            // Only one pair of sub-tabs is built at a time: the sell pair in views 1 and 2, the
            // buy pair in 3 and 4, and none in the mailbox and panel.
            y1 = config.getInt("VexStore.buystore.y2");
        } else if (type == 3 || type == 4) {
            //系统收购
            function.put("System_Buy", new VexButton("VexStore_SystemBuy", "", type == 3 ? config.getString("VexStore.systembuy.url3")
                    : config.getString("VexStore.systembuy.url1"), type == 3 ? config.getString("VexStore.systembuy.url3")
                    : config.getString("VexStore.systembuy.url2"), config.getInt("VexStore.systembuy.x"), config.getInt("VexStore.systembuy.y"),
                    config.getInt("VexStore.systembuy.w"), config.getInt("VexStore.systembuy.h")));
            temp.add(function.get("System_Buy"));
            //玩家收购
            function.put("Player_Buy", new VexButton("VexStore_PlayerBuy", "", type == 4 ? config.getString("VexStore.playerbuy.url3")
                    : config.getString("VexStore.playerbuy.url1"), type == 4 ? config.getString("VexStore.playerbuy.url3")
                    : config.getString("VexStore.playerbuy.url2"), config.getInt("VexStore.playerbuy.x"), config.getInt("VexStore.playerbuy.y"),
                    config.getInt("VexStore.playerbuy.w"), config.getInt("VexStore.playerbuy.h")));
            temp.add(function.get("Player_Buy"));
            y1 = config.getInt("VexStore.buystore.y");
        } else if (type == 5 || type == 6) {
            y1 = config.getInt("VexStore.buystore.y");
        }
        // The Sell and Buy tabs use url3 as their active look when the current view belongs to
        // them. The mailbox and panel tabs below follow the same rule.
        function.put("Sell", new VexButton("VexStore_Sell", "", type == 1 || type == 2 ? config.getString("VexStore.sellstore.url3")
                : config.getString("VexStore.sellstore.url1"), type == 1 || type == 2 ? config.getString("VexStore.sellstore.url3")
                : config.getString("VexStore.sellstore.url2"), config.getInt("VexStore.sellstore.x"), config.getInt("VexStore.sellstore.y"),
                config.getInt("VexStore.sellstore.w"), config.getInt("VexStore.sellstore.h")));
        temp.add(function.get("Sell"));
        function.put("Buy", new VexButton("VexStore_Buy", "", type == 3 || type == 4 ? config.getString("VexStore.buystore.url3")
                : config.getString("VexStore.buystore.url1"), type == 3 || type == 4 ? config.getString("VexStore.buystore.url3")
                : config.getString("VexStore.buystore.url2"), config.getInt("VexStore.buystore.x"), y1, config.getInt("VexStore.buystore.w"), config.getInt("VexStore.buystore.h")));
        temp.add(function.get("Buy"));
        function.put("Mail", new VexButton("VexStore_Mail", "", type == 5 ? config.getString("VexStore.mail.url3")
                : config.getString("VexStore.mail.url1"), type == 5 ? config.getString("VexStore.mail.url3")
                : config.getString("VexStore.mail.url2"), config.getInt("VexStore.mail.x"), config.getInt("VexStore.mail.y"),
                config.getInt("VexStore.mail.w"), config.getInt("VexStore.mail.h")));
        temp.add(function.get("Mail"));
        function.put("Smart", new VexButton("VexStore_Smart", "", config.getString("VexStore.smart.url1"), config.getString("VexStore.smart.url2"),
                config.getInt("VexStore.smart.x"), config.getInt("VexStore.smart.y"), config.getInt("VexStore.smart.w"), config.getInt("VexStore.smart.h")));
        temp.add(function.get("Smart"));
        function.put("Manager", new VexButton("VexStore_Manager", "", type == 6 ? config.getString("VexStore.manager.url3") : config.getString("VexStore.manager.url1"),
                type == 6 ? config.getString("VexStore.manager.url3") : config.getString("VexStore.manager.url2"), config.getInt("VexStore.manager.x"), config.getInt("VexStore.manager.y"),
                config.getInt("VexStore.manager.w"), config.getInt("VexStore.manager.h")));
        temp.add(function.get("Manager"));
        // These search parts and the refresh button are not stored in function. The ResGui
        // rebuilds therefore leave the copies added by the constructor in place and never
        // duplicate them.
        temp.add(new VexImage(config.getString("VexStore.search.bg.image"), config.getInt("VexStore.search.bg.x"), config.getInt("VexStore.search.bg.y"),
                config.getInt("VexStore.search.bg.w"), config.getInt("VexStore.search.bg.h")));
        temp.add(new VexColorfulTextField(config.getInt("VexStore.search.input.x"), config.getInt("VexStore.search.input.y") + ConfigInfo.input,
                config.getInt("VexStore.search.input.w"), config.getInt("VexStore.search.input.h"), 13, -2, 0, 15656581));
        //搜索按钮
        temp.add(new VexButton("VexStore_Search", "", config.getString("VexStore.search.button.url1"), config.getString("VexStore.search.button.url2"),
                config.getInt("VexStore.search.button.x"), config.getInt("VexStore.search.button.y"), config.getInt("VexStore.search.button.w"),
                config.getInt("VexStore.search.button.h")));
        //上架物品按钮
        if (type != 5) {
            // Operators always get the working list button. Other players need type 2 or 4 and the
            // money or point permission that matches price_type (false means money), or the Shop.*
            // wildcard. Types 1 and 3 are therefore for operators only.
            if (player.isOp() || ((type == 2 && (player.hasPermission("FzmXer.VexStore.Shop.Sell.Money") || player.hasPermission("FzmXer.VexStore.Shop.*")) && !price_type)
                    || (type == 2 && (player.hasPermission("FzmXer.VexStore.Shop.Sell.Point") || player.hasPermission("FzmXer.VexStore.Shop.*")) && price_type)
                    || (type == 4 && (player.hasPermission("FzmXer.VexStore.Shop.Buy.Money") || player.hasPermission("FzmXer.VexStore.Shop.*")) && !price_type)
                    || (type == 4 && (player.hasPermission("FzmXer.VexStore.Shop.Buy.Point") || player.hasPermission("FzmXer.VexStore.Shop.*")) && price_type)
            )) {
                function.put("VexStore_Upitem", new VexButton("VexStore_Upitem", "", config.getString("VexStore.upitem.url1"), config.getString("VexStore.upitem.url2"),
                        config.getInt("VexStore.upitem.x"), config.getInt("VexStore.upitem.y"), config.getInt("VexStore.upitem.w"), config.getInt("VexStore.upitem.h")
                        , (e -> {
                    // The type is checked again at click time, because the view may have changed
                    // since the button was built. The mailbox and panel refuse, and system stores
                    // still need an operator.
                    if (type > 4) return;
                    if ((type == 1 || type == 3) && !e.isOp()) return;
                    VexViewAPI.openGui(e, new UpitemStoreGui(YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder() + File.separator + "Gui", "UpitemStoreGui.yml")), e, type, price_type));
                })));
            } else
                function.put("VexStore_Upitem", new VexButton("VexStore_Upitem", "", config.getString("VexStore.upitem.url3"), config.getString("VexStore.upitem.url3"),
                        config.getInt("VexStore.upitem.x"), config.getInt("VexStore.upitem.y"), config.getInt("VexStore.upitem.w"), config.getInt("VexStore.upitem.h")));
            // Without the permission, a button with the url3 image and no callback is stored under
            // the same key, so rebuilds handle it like the working one.
            temp.add(function.get("VexStore_Upitem"));
        }
        //刷新
        temp.add(new VexButton("VexStore_Refresh", "", config.getString("VexStore.refresh.url1"), config.getString("VexStore.refresh.url2"),
                config.getInt("VexStore.refresh.x"), config.getInt("VexStore.refresh.y"), config.getInt("VexStore.refresh.w"), config.getInt("VexStore.refresh.h")));
        // The list returned here is used only by the constructor. Later rebuilds ignore it and
        // re-add the buttons through the function map.
        return temp;
    }

    /**
     * Builds the status area as a fixed array of seven. Slots 0 to 2 show money, slots 3 to 5 show
     * points, and slot 6 shows the page label. Balances are read when this runs, so they are
     * refreshed only by a full rebuild.
     */
    public VexComponents[] ShowGui(Player player) {
        // Slots 3 to 5 stay null when the point system is off, which is why every loop over
        // show_gui checks for null.
        VexComponents[] temp = new VexComponents[7];
        //金币
        temp[0] = new VexImage(config.getString("VexStore.show.money.bg.image"), config.getInt("VexStore.show.money.bg.x"), config.getInt("VexStore.show.money.bg.y"),
                config.getInt("VexStore.show.money.bg.w"), config.getInt("VexStore.show.money.bg.h"));
        temp[1] = new VexImage(config.getString("VexStore.show.money.ico.image"), config.getInt("VexStore.show.money.ico.x"), config.getInt("VexStore.show.money.ico.y"),
                config.getInt("VexStore.show.money.ico.w"), config.getInt("VexStore.show.money.ico.h"));
        double money = VaultApi.getMoney(player);
        temp[2] = new VexText(config.getInt("VexStore.show.money.text.x"), config.getInt("VexStore.show.money.text.y")
                , Collections.singletonList(config.getString("VexStore.show.money.text.str").replace("%money%", "" + Utils.format(money)).replace("&", "§")),
                config.getDouble("VexStore.show.money.text.size"));
        //点券
        if (ConfigInfo.isPointType()) {
            temp[3] = new VexImage(config.getString("VexStore.show.point.bg.image"), config.getInt("VexStore.show.point.bg.x"), config.getInt("VexStore.show.point.bg.y"),
                    config.getInt("VexStore.show.point.bg.w"), config.getInt("VexStore.show.point.bg.h"));
            temp[4] = new VexImage(config.getString("VexStore.show.point.ico.image"), config.getInt("VexStore.show.point.ico.x"), config.getInt("VexStore.show.point.ico.y"),
                    config.getInt("VexStore.show.point.ico.w"), config.getInt("VexStore.show.point.ico.h"));
            int point = PointApi.getPoints(player);
            temp[5] = new VexText(config.getInt("VexStore.show.point.text.x"), config.getInt("VexStore.show.point.text.y")
                    , Collections.singletonList(config.getString("VexStore.show.point.text.str").replace("%point%", "" + point).replace("&", "§")),
                    config.getDouble("VexStore.show.point.text.size"));
        }
        //页数
        temp[6] = new VexText(config.getInt("VexStore.show.page.x"), config.getInt("VexStore.show.page.y")
                , Collections.singletonList(config.getString("VexStore.show.page.text").replace("%page%", "" + (page + 1))
                .replace("%maxpage%", "" + (maxpage == 0 ? 1 : maxpage)).replace("&", "§")),
                config.getDouble("VexStore.show.page.size"));
        // The page label shows page + 1, and a maxpage of 0 is shown as 1. An empty store
        // therefore reads as 1/1. The two-argument ResGui rebuilds slot 6 alone.
        return temp;
    }

    /**
     *
     * @return 上下页
     */
    public List<VexComponents> PageGui() {
        // These buttons have empty lambdas. Their clicks are handled by the VexStore_Up and
        // VexStore_Down cases in onButtonClick, which go through the shared throttle.
        List<VexComponents> temp = new ArrayList<>();
        //上页
        temp.add(new VexButton("VexStore_Up", "", config.getString("VexStore.pageup.url1"), config.getString("VexStore.pageup.url2"),
                config.getInt("VexStore.pageup.x"), config.getInt("VexStore.pageup.y"), config.getInt("VexStore.pageup.w"), config.getInt("VexStore.pageup.h") ,(e -> {
        }),
                new VexHoverText(Collections.singletonList("§aPageUP 上一页"))));
        //下页
        temp.add(new VexButton("VexStore_Down", "", config.getString("VexStore.pagedown.url1"), config.getString("VexStore.pagedown.url2"),
                config.getInt("VexStore.pagedown.x"), config.getInt("VexStore.pagedown.y"), config.getInt("VexStore.pagedown.w"), config.getInt("VexStore.pagedown.h") ,(e -> {
        }),
                new VexHoverText(Collections.singletonList("§aPageDown 下一页"))));

        return temp;
    }

    /**
     * The four tab switches share one pattern. They do nothing if already in that view; otherwise
     * they set type, reset page to 0 and do a full rebuild with mode 1, which also removes the
     * mailbox claim-all button.
     */
    public void System_Sell(Player player) {
        if (type == 1) return;
        type = 1;
        page = 0;
        ResGui(player, 1, "");
    }

    public void Player_Sell(Player player) {
        if (type == 2) return;
        type = 2;
        page = 0;
        ResGui(player, 1, "");
    }

    public void System_Buy(Player player) {
        if (type == 3) return;
        type = 3;
        page = 0;
        ResGui(player, 1, "");
    }

    public void Player_Buy(Player player) {
        if (type == 4) return;
        type = 4;
        page = 0;
        ResGui(player, 1, "");
    }

    /**
     * The mailbox rebuild uses mode 0, because the claim-all button is added right after. That
     * button is created anew on every entry into the mailbox view.
     */
    private void Mail(Player player, OpenedVexGui open) {
        if (type == 5) return;
        type = 5;
        page = 0;
        ResGui(player, 0, "");
        // This button has no lambda. Its id VexStore_Draw1 is routed to GetMailAll by
        // onButtonClick.
        draw = new VexButton("VexStore_Draw1", "", config.getString("VexStore.allmail.url1"), config.getString("VexStore.allmail.url2"),
                config.getInt("VexStore.allmail.x"), config.getInt("VexStore.allmail.y"),
                config.getInt("VexStore.allmail.w"), config.getInt("VexStore.allmail.h"));

        open.addDynamicComponent(draw);
    }

    /**
     * Entering the panel does a light rebuild. The claim-all button is removed directly, and the
     * side buttons are rebuilt by hand, since the light ResGui does not touch the function map.
     */
    private void UpManager(Player player, OpenedVexGui open) {
        if (type == 6) return;
        type = 6;
        page = 0;
        ResGui(player, "");
        // The claim-all button is removed even when arriving from a store view, where draw may
        // still hold a button from an earlier visit to the mailbox.
        open.removeDynamicComponent(draw);
        function.forEach((key, vc) -> {
            open.removeDynamicComponent(vc);
        });
        function.clear();
        FunctionGui(player);
        function.forEach((key, vc) -> {
            open.addDynamicComponent(vc);
        });
    }

    /**
     * A search always starts from page 0. The mailbox and panel views are excluded here, although
     * PageUp and PageDown also read the search box.
     */
    private void Search(Player player, OpenedVexGui open, String search) {
        if (type > 4) return;
        page = 0;
        try {
            // The search text comes from the field with id -2. If that lookup throws a
            // NullPointerException, the search falls back to the empty string, which lists the
            // whole view.
            search = open.getVexGui().getTextField(-2).getTypedText();
        } catch (NullPointerException ignored) {
        }
        ResGui(player, search);
    }

    /**
     * price_type is re-read from checkbox 0 and paging restarts. The side buttons are then
     * rebuilt, because the list button's permission test depends on price_type.
     */
    private void PriceType(Player player) {
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(player);
        // Each player's StoreGui keeps its own price_type.
        price_type = open.getVexGui().getCheckBoxById(0).isChecked();
        page = 0;
        this.ResGui(player, "");
        function.forEach((key, vc) -> {
            open.removeDynamicComponent(vc);
        });
        function.clear();
        FunctionGui(player);
        function.forEach((key, vc) -> {
            open.addDynamicComponent(vc);
        });

    }

    /**
     * Moves back one page and keeps the current search text. On page 0 it returns without
     * rebuilding.
     */
    public void PageUp(OpenedVexGui open, Player player) {
        String search = "";
        if (page - 1 < 0) {
            return;
        }
        page--;
        try {
            search = open.getVexGui().getTextField(-2).getTypedText();
        } catch (NullPointerException ignored) {
        }
        ResGui(player, search);
    }

    public void PageDown(OpenedVexGui open, Player player) {
        String search = "";
        // Pages run from 0 to maxpage - 1. With maxpage 3, page 2 stops here because 3 >= 3. With
        // maxpage 0 there is no next page at all.
        if (page + 1 >= maxpage) {
            return;
        }
        page++;
        try {
            search = open.getVexGui().getTextField(-2).getTypedText();
        } catch (NullPointerException ignored) {
        }
        ResGui(player, search);
    }

    /**
     * Full rebuild: the status area, the preview panel, the list and every button in function are
     * replaced. In mode 1 the claim-all button is also removed. The old list is not removed here;
     * the new list is added on top.
     */
    public void ResGui(Player player, int mode, String search) {
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(player);
        for (VexComponents vc : show_gui) {
            if (vc != null) {
                open.removeDynamicComponent((DynamicComponent) vc);
            }
        }
        if (buy_gui != null) {
            for (VexComponents vc : buy_gui) {
                open.removeDynamicComponent((DynamicComponent) vc);
            }
        }
        // Only mode 1 drops the claim-all button. The mailbox entry uses mode 0, because it adds
        // its own button right after.
        if (mode == 1) {
            open.removeDynamicComponent(draw);
        }
        // The list is built before ShowGui, so the page label uses the maxpage that ListView just
        // computed.
        open.addDynamicComponent(ListView(player, search, "", "", price_type));
        show_gui = ShowGui(player);
        for (VexComponents vc : show_gui) {
            if (vc != null) {
                open.addDynamicComponent((DynamicComponent) vc);
            }
        }
        // The side buttons are rebuilt last, because their images and the list button's permission
        // depend on the type and price_type set before this call.
        function.forEach((key, vc) -> {
            open.removeDynamicComponent(vc);
        });
        function.clear();
        FunctionGui(player);
        function.forEach((key, vc) -> {
            open.addDynamicComponent(vc);
        });
    }

    /**
     * Light rebuild used after paging, searching, trades and mail claims. It replaces the preview
     * panel, the page label and the list, and leaves balances and side buttons as they were.
     */
    public void ResGui(Player player, String search) {
        OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(player);
        open.removeDynamicComponent((DynamicComponent) show_gui[6]);
        if (buy_gui != null) {
            for (VexComponents vc : buy_gui) {
                open.removeDynamicComponent((DynamicComponent) vc);
            }
        }
        // ListView recomputes maxpage, so it runs before the page label is built.
        VexScrollingList list = ListView(player, search, "", "", price_type);
        show_gui[6] = new VexText(config.getInt("VexStore.show.page.x"), config.getInt("VexStore.show.page.y")
                , Collections.singletonList(config.getString("VexStore.show.page.text").replace("%page%", "" + (page + 1))
                .replace("%maxpage%", "" + (maxpage == 0 ? 1 : maxpage)).replace("&", "§")),
                config.getDouble("VexStore.show.page.size"));
        open.addDynamicComponent((DynamicComponent) show_gui[6]);
        open.addDynamicComponent(list);
    }

    /**
     * Claims the mails on the first page, up to ShowItem of them, in one queued task. Each mail
     * repeats the single-claim steps from MailGui: the space check, delete first, then payout and
     * resend of leftovers.
     */
    public void GetMailAll(Player player) {
        StoreQueue.getQueue().offer(new BukkitRunnable() {
            @Override
            public void run() {
                // 读取邮箱数据
                List<MailData> list = MailManager.GetMailStore(player.getUniqueId().toString(), ConfigInfo.ShowItem, 0);
                // A null result from MailManager ends the task without firing the change event or
                // refreshing.
                if (list == null) return;
                for (MailData data : list) {
                    // Space is checked again for each mail. Once the inventory fills, the
                    // remaining mails are skipped with a message and stay in the mailbox.
                    if (player.getInventory().firstEmpty() != -1) {
                        // 删除邮件
                        if (MailManager.DelMailStore(data.getId())) {//添加邮件奖励
                            ItemStack temp_item = NBTUtils.nbt_ItemStack(data.getNbt());
                            if (temp_item.getType() != Material.AIR) {
                                temp_item.setType(Material.valueOf(data.getItem_type()));
                            }
                            if (data.getMoney() > 0) {//给予金币
                                if (VaultApi.giveMoney(player, Utils.format(data.getMoney())))
                                    Utils.Log(player, "Mail", "§a添加金币成功，金额: " + Utils.format(data.getMoney()) + " 总金币: " + VaultApi.getMoney(player), 3);
                                else
                                    Utils.Log(player, "Mail", "§c添加金币失败，金额: " + Utils.format(data.getMoney()) + " 总金币: " + VaultApi.getMoney(player), 4);
                            }
                            if (data.getPoint() > 0) {//给予点券
                                if (PointApi.givePoints(player, data.getPoint()))
                                    Utils.Log(player, "Mail", "§a添加点券成功，金额: " + data.getPoint() + " 总点券: " + PointApi.getPoints(player), 3);
                                else
                                    Utils.Log(player, "Mail", "§c添加点券失败，金额: " + data.getPoint() + " 总点券: " + PointApi.getPoints(player), 4);
                            }
                            // 给予物品
                            temp_item.setAmount(data.getNumber());
                            for (ItemStack left : player.getInventory().addItem(temp_item).values())
                                MailUtils.SendMail(data.setMoney(0).setPoint(0).setNumber(left.getAmount()));
                            // The list is refreshed after each claimed mail and once more at the
                            // end, so the mailbox view follows the claims as they happen.
                            ResGui(player, "");
                            Utils.Log(player, "Mail", "§a领取邮件成功！", 1);
                        } else {
                            Utils.Log(player, "Mail", "§c领取邮件失败！Error: Mail", 2);
                        }
                    } else {
                        Utils.Log(player, "Mail", "§c领取邮件失败，背包空间不足！", 2);
                    }
                }
                // 触发邮箱更新事件
                Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(player));
                // The final refresh and single MailChangeEvent run after the loop, even when every
                // mail in it failed.
                ResGui(player, "");
            }
        });
        // As with the other queued tasks, an IllegalStateException from starting the queue is only
        // reported, and the task stays queued.
        try {
            FxStore.queue.run();
        } catch (IllegalStateException ex) {
            Utils.Msg("Queue -> 执行失败！" + ex.getMessage());
        }
    }
}
