/*
 * Builds a VexView inventory screen where a player puts one item in slot 999 and fills in a name,
 * quantity, unit price and two quotas to list it in the store. The listing kind comes from type (1
 * SystemSell, 2 PlayerSell, 3 SystemBuy, 4 PlayerBuy), and price_type picks points or money. The
 * constructor lays out components from the VexStore config section and gives the text fields the
 * ids -3 to -7 that the handlers read back. onSlotInteractPost prefills name and quantity from the
 * slot, onButtonClick handles exit, back and listing, and onKeyPressed returns the slot item and
 * closes. A listing is checked and saved inside a task on the shared StoreQueue, and quitFlag
 * stops the key handler from handing the item back while that task runs.
 */
package galvivan.fzmxer.vexstore.gui;

import com.tripleying.qwq.LocaleLanguageAPI.LocaleLanguageAPI;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.StoreItem;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.main.StoreQueue;
import galvivan.fzmxer.vexstore.sql.StoreManager;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.PermissionAPI;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.util.Collections;

import lk.vexview.api.VexViewAPI;
import lk.vexview.event.VexSlotClickEvent;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexInventoryGui;
import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexEventCallable;
import lk.vexview.gui.components.VexHoverText;
import lk.vexview.gui.components.VexImage;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexText;
import lk.vexview.gui.components.VexTextField;
import lk.vexview.gui.components.expand.VexColorfulTextField;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Acts as its own event callback, so every button added here is routed by id to onButtonClick
 * rather than to the empty lambdas given to the buttons.
 */
public class UpitemStoreGui extends VexInventoryGui implements VexEventCallable {
	/**
	 * True lists for points and false for money; it picks setPoint or setMoney, the currency in
	 * the empty-price message and which balance is credited after a successful listing.
	 */
	private final boolean price_type;
	/**
	 * Listing kind from 1 to 4, mapped to a store type string when listing; kinds 1 and 3 are
	 * system listings that only OPs may create.
	 */
	private final int type;
	/**
	 * Time of the last accepted button click in milliseconds; it starts at 0, so the first click
	 * always passes the one-second debounce.
	 */
	private long start;
	/**
	 * True while a queued listing task is pending or running, so that onKeyPressed neither returns
	 * the slot item nor closes the screen in that window.
	 */
	private boolean quitFlag;
	public UpitemStoreGui(FileConfiguration config, final Player player, int type, boolean price_type) {
		super(config.getString("VexStore.bg.image"), config.getInt("VexStore.bg.x"),
				config.getInt("VexStore.bg.y"), config.getInt("VexStore.bg.w"), config.getInt("VexStore.bg.h"),
				config.getInt("VexStore.bg.xs"), config.getInt("VexStore.bg.ys"), config.getInt("VexStore.bg.slotLeft"),
				config.getInt("VexStore.bg.slotTop"));
		this.type = type;
		this.price_type = price_type;
		// Not closable, so the screen is left through the exit and back buttons or the key
		// handler, each of which first returns the item in slot 999.
		setClosable(false);
		// Exit button; its empty lambda does nothing itself, and the id VexStore_Exit2 is what
		// onButtonClick switches on.
		addComponent(new VexButton("VexStore_Exit2", "", config.getString("VexStore.exit.url1"),
				config.getString("VexStore.exit.url2"), config.getInt("VexStore.exit.x"),
				config.getInt("VexStore.exit.y"), config.getInt("VexStore.exit.w"),
				config.getInt("VexStore.exit.h"), e -> {
		}, new VexHoverText(Collections.singletonList("§c关闭界面"))));
		addComponent(new VexImage(config.getString("VexStore.slot.bg.image"), config.getInt("VexStore.slot.bg.x"),
				config.getInt("VexStore.slot.bg.y"), config.getInt("VexStore.slot.bg.w"),
				config.getInt("VexStore.slot.bg.h")));
		// Slot 999 holds the item being listed; every handler looks it up by this id rather than
		// keeping a reference.
		addComponent(new VexSlot(999, config.getInt("VexStore.slot.slot.x"), config.getInt("VexStore.slot.slot.y"),
				null));
		addComponent(new VexText(config.getInt("VexStore.storename.text.x"),
				config.getInt("VexStore.storename.text.y"),
				Collections.singletonList(config.getString("VexStore.storename.text.str").replace("&", "§"))));
		addComponent(new VexImage(config.getString("VexStore.storename.input.image"),
				config.getInt("VexStore.storename.input.x"), config.getInt("VexStore.storename.input.y"),
				config.getInt("VexStore.storename.input.w"), config.getInt("VexStore.storename.input.h")));
		// Name field with id -3, drawn over its background image and shifted down by
		// ConfigInfo.input, the same offset used by every input field below.
		addComponent(new VexColorfulTextField(config.getInt("VexStore.storename.input.x"),
				config.getInt("VexStore.storename.input.y") + ConfigInfo.input,
				config.getInt("VexStore.storename.input.w"), config.getInt("VexStore.storename.input.h"), 255, -3, 0,
				0xeee685));
		// 系统商店只有OP可以上架
		if ((type == 1 || type == 3) && !player.isOp()) {
			// A non-OP opening a system listing is sent back to the store, and the constructor
			// returns with only the components added so far.
			Utils.BackStore(player);
			return;
		} else {
			addComponent(new VexText(config.getInt("VexStore.storenumber.text.x"),
					config.getInt("VexStore.storenumber.text.y"),
					Collections.singletonList(config.getString("VexStore.storenumber.text.str"))));
			if (player.isOp()) {
				// OP-only toggle for the quantity field: it switches between -1, shown in the
				// hover text as unlimited selling, and the slot item's amount.
				addComponent(new VexButton("VexStore_Un", "", config.getString("VexStore.storenumber.un.url1"),
						config.getString("VexStore.storenumber.un.url2"), config.getInt("VexStore.storenumber.un.x"),
						config.getInt("VexStore.storenumber.un.y"), config.getInt("VexStore.storenumber.un.w"),
						config.getInt("VexStore.storenumber.un.h"), e -> {
					OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
					// Example: if the field holds "5" it becomes "-1"; if it holds "-1" it becomes
					// the slot amount, such as "16", or "0" when the slot is empty.
					if (!getTextField(-4).getTypedText().equals("-1")) {
						open.setTextFieldContent(-4, "-1");
					} else {
						open.setTextFieldContent(-4, (getSlotById(999).getItem() != null) ? getSlotById(999).getItem().getAmount() + "" : "0");
					}
				}));
				addComponent(new VexImage(config.getString("VexStore.storenumber.input.image"),
						config.getInt("VexStore.storenumber.input.x"), config.getInt("VexStore.storenumber.input.y"),
						config.getInt("VexStore.storenumber.input.w"), config.getInt("VexStore.storenumber.input.h"),
						new VexHoverText(Collections.singletonList("§a输入-1则为无限出售，仅OP可用！"))));
			} else {
				addComponent(new VexImage(config.getString("VexStore.storenumber.input.image"),
						config.getInt("VexStore.storenumber.input.x"), config.getInt("VexStore.storenumber.input.y"),
						config.getInt("VexStore.storenumber.input.w"), config.getInt("VexStore.storenumber.input.h")));
			}
			// Quantity field with id -4; it starts at "0" and onSlotInteractPost overwrites it
			// with the amount of the item placed in the slot.
			addComponent(new VexColorfulTextField(config.getInt("VexStore.storenumber.input.x"),
					config.getInt("VexStore.storenumber.input.y") + ConfigInfo.input,
					config.getInt("VexStore.storenumber.input.w"), config.getInt("VexStore.storenumber.input.h"), 11, -4,
					0, 0xeee685, "0"));
			// The point label is used only when price_type is set and the configured type is points;
			// otherwise the money name is shown. Both branches build the same field -5.
			if (price_type && ConfigInfo.isPointType()) {
				addComponent(new VexText(config.getInt("VexStore.price.text.x"),
						config.getInt("VexStore.price.text.y"), Collections.singletonList(ConfigInfo.point_name + config.getString("VexStore.price.text.str"))));
				addComponent(new VexImage(config.getString("VexStore.price.input.image"),
						config.getInt("VexStore.price.input.x"), config.getInt("VexStore.price.input.y"),
						config.getInt("VexStore.price.input.w"), config.getInt("VexStore.price.input.h"),
						new VexHoverText(Collections.singletonList("§a单价"))));
				addComponent(new VexColorfulTextField(config.getInt("VexStore.price.input.x"),
						config.getInt("VexStore.price.input.y") + ConfigInfo.input,
						config.getInt("VexStore.price.input.w"), config.getInt("VexStore.price.input.h"), 11, -5, 0,
						0xeee685, "0"));
			} else {
				addComponent(new VexText(config.getInt("VexStore.price.text.x"),
						config.getInt("VexStore.price.text.y"), Collections.singletonList(ConfigInfo.money_name + config.getString("VexStore.price.text.str"))));
				addComponent(new VexImage(config.getString("VexStore.price.input.image"),
						config.getInt("VexStore.price.input.x"), config.getInt("VexStore.price.input.y"),
						config.getInt("VexStore.price.input.w"), config.getInt("VexStore.price.input.h"),
						new VexHoverText(Collections.singletonList("§a单价"))));
				addComponent(new VexColorfulTextField(config.getInt("VexStore.price.input.x"),
						config.getInt("VexStore.price.input.y") + ConfigInfo.input,
						config.getInt("VexStore.price.input.w"), config.getInt("VexStore.price.input.h"), 11, -5, 0,
						0xeee685, "0"));
			}
			// Kinds 1 and 2 (the sell kinds) show str1 as the quota label and kinds 3 and 4 (the
			// buy kinds) show str2; the per-player label below follows the same rule.
			addComponent(new VexText(config.getInt("VexStore.quota.all.text.x"),
					config.getInt("VexStore.quota.all.text.y"),
					Collections.singletonList(
							(type == 1 || type == 2) ? config.getString("VexStore.quota.all.text.str1")
									: config.getString("VexStore.quota.all.text.str2"))));
			addComponent(new VexImage(config.getString("VexStore.quota.all.input.image"),
					config.getInt("VexStore.quota.all.input.x"), config.getInt("VexStore.quota.all.input.y"),
					config.getInt("VexStore.quota.all.input.w"), config.getInt("VexStore.quota.all.input.h"),
					new VexHoverText(Collections.singletonList("§a0为不限制"))));
			// Total quota field with id -6; the hover text says 0 means no limit, and the listing
			// task clamps negative entries to 0.
			addComponent(new VexColorfulTextField(config.getInt("VexStore.quota.all.input.x"),
					config.getInt("VexStore.quota.all.input.y") + ConfigInfo.input,
					config.getInt("VexStore.quota.all.input.w"), config.getInt("VexStore.quota.all.input.h"), 11, -6, 0,
					0xeee685, "0"));
			addComponent(new VexText(config.getInt("VexStore.quota.player.text.x"),
					config.getInt("VexStore.quota.player.text.y"),
					Collections.singletonList((type == 1 || type == 2)
							? config.getString("VexStore.quota.player.text.str1")
							: config.getString("VexStore.quota.player.text.str2"))));
			addComponent(new VexImage(config.getString("VexStore.quota.player.input.image"),
					config.getInt("VexStore.quota.player.input.x"), config.getInt("VexStore.quota.player.input.y"),
					config.getInt("VexStore.quota.player.input.w"), config.getInt("VexStore.quota.player.input.h"),
					new VexHoverText(Collections.singletonList("§a0为不限制"))));
			// Per-player quota field with id -7, parsed and clamped the same way as the total
			// quota.
			addComponent(new VexColorfulTextField(config.getInt("VexStore.quota.player.input.x"),
					config.getInt("VexStore.quota.player.input.y") + ConfigInfo.input,
					config.getInt("VexStore.quota.player.input.w"), config.getInt("VexStore.quota.player.input.h"), 11,
					-7, 0, 0xeee685, "0"));
			// Back button; onButtonClick returns the slot item and reopens the store for the
			// VexStore_Back2 id.
			addComponent(new VexButton("VexStore_Back2", "", config.getString("VexStore.back.url1"),
					config.getString("VexStore.back.url2"), config.getInt("VexStore.back.x"),
					config.getInt("VexStore.back.y"), config.getInt("VexStore.back.w"),
					config.getInt("VexStore.back.h"), e -> {
			}, new VexHoverText(Collections.singletonList("§a返回商店"))));
			// List button; onButtonClick queues the listing task for the VexStore_Up2 id.
			addComponent(new VexButton("VexStore_Up2", "", config.getString("VexStore.upitem.url1"),
					config.getString("VexStore.upitem.url2"), config.getInt("VexStore.upitem.x"),
					config.getInt("VexStore.upitem.y"), config.getInt("VexStore.upitem.w"),
					config.getInt("VexStore.upitem.h"), e -> {
			},new VexHoverText(Collections.singletonList("§a上架商品"))));
		}
	}

	@Override
	public void onButtonClick(Player e, VexButton bt) {
		// Debounce: clicks within 1000 ms of the last accepted one are dropped, so with an
		// accepted click at t, a click at t+800 is ignored and one at t+1200 is handled.
		if(System.currentTimeMillis() - start <= 1000){
			return;
		}
		start = System.currentTimeMillis();
		OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
		// Captured here and used later inside the queued task, which reads the slot's item at the
		// time the task runs.
		VexSlot slot = getSlotById(999);
		switch (bt.getId().toString()) {
		case "VexStore_Back2":
		case "VexStore_Exit2":
			try {
				if (slot.getItem() != null) {
					// The item is put back into the player's inventory before the screen is left,
					// so leaving does not lose it; a NullPointerException is only reported through
					// Utils.Msg.
					e.getInventory().addItem(slot.getItem());
				}
			} catch (NullPointerException ex) {
				Utils.Msg("§c空指针异常，获得插槽物品失败！");
			}
			// Back and exit share the item return and differ only here: exit closes the store,
			// back reopens it.
			if ("VexStore_Exit2".equals(bt.getId().toString())) {
				Utils.CloseStore(e);
			} else {
				Utils.BackStore(e);
			}
			break;
		case "VexStore_Up2":
			// Repeats the constructor's OP check for system listings before anything is queued.
			if ((type == 1 || type == 3) && !e.isOp()) {
				Utils.BackStore(e);
				return;
			}
			// Set before the listing is queued, so that onKeyPressed does not hand the slot item
			// back while the queued task may still consume it. The task clears it again when it
			// ends, a refused listing included.
			quitFlag = true;
			// Every check below sends a flow message and returns on failure, leaving the item in
			// the slot; the finally block resets quitFlag on every path.
			StoreQueue.getQueue().offer(new BukkitRunnable(){
				@Override
				public void run() {
					try {
					if (slot.getItem() == null) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 上架的物品不能为空", 0, true);
						return;
					}
					String names;
					// An empty name is refused; a given name has & turned into § colour codes
					// before the blocked-word checks.
					if (open.getVexGui().getTextField(-3).getTypedText().isEmpty()) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 商品名不能为空", 0, true);
						return;
					} else {
						names = open.getVexGui().getTextField(-3).getTypedText();
						names = names.replaceAll("&", "§");
						// Each entry of ConfigInfo.lores, with %player% replaced by the player's
						// name, is matched case-insensitively against the typed name, the item's
						// display name and each lore line.
						for (String lore : ConfigInfo.lores) {
							if (names.toLowerCase()
									.contains(lore.replaceAll("%player%", e.getName()).toLowerCase())) {
								if (!e.isOp()) {
									VexViewAPI.sendFlowView(e, "§c上架失败, 商品名含有屏蔽词", 0, true);
									return;
								} else {
									// An OP whose text hits a blocked word only gets a notice, and
									// the checks go on instead of returning.
									VexViewAPI.sendFlowView(e, "§c仅OP允许上架此物品", 0, true);
								}
							}
							// A missing item meta or display name throws a NullPointerException,
							// which skips this check for the current word instead of failing the
							// listing.
							try {
								if (slot.getItem().getItemMeta().getDisplayName().toLowerCase()
										.contains(lore.replaceAll("%player%", e.getName()).toLowerCase())) {
									if (!e.isOp()) {
										VexViewAPI.sendFlowView(e, "§c上架失败, 物品名含有屏蔽词", 0, true);
										return;
									} else {
										VexViewAPI.sendFlowView(e, "§c仅OP允许上架此物品", 0, true);
									}
								}
							} catch (NullPointerException ignored) {
							}
							try {
								if (slot.getItem().getItemMeta().hasLore()) {
									for (String temp : slot.getItem().getItemMeta().getLore()) {
										if (temp.toLowerCase()
												.contains(lore.replaceAll("%player%", e.getName()).toLowerCase())) {
											if (!e.isOp()) {
												VexViewAPI.sendFlowView(e, "§c上架失败, 该物品Lore含有屏蔽词", 0, true);
												return;
											} else {
												VexViewAPI.sendFlowView(e, "§c仅OP允许上架此物品", 0, true);
											}

										}
									}
								}
							} catch (NullPointerException ignored) {
							}
						}
					}
					// The quantity must be present and parse as an int; text such as "3.5" or
					// "abc" is refused.
					VexTextField number = open.getVexGui().getTextField(-4);
					if (number.getTypedText().isEmpty()) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 商品数量不能为空", 0, true);
						return;
					}
					int numbers;
					try {
						numbers = Integer.parseInt(number.getTypedText());
					} catch (NumberFormatException ex) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 请输入整数", 0, true);
						return;
					}
					// Non-OPs need at least 1, while OPs may enter 0 or a negative value, with -1
					// treated as unlimited when leftovers are returned and in the broadcast.
					if (numbers <= 0) {
						if (!e.isOp()) {
							VexViewAPI.sendFlowView(e, "§c上架失败, 数量不能小于1", 0, true);
							return;
						}
					}
					// Only player sell listings are limited by the amount in the slot: listing 20
					// from a stack of 16 is refused for kind 2 but not for the other kinds.
					if (numbers > slot.getItem().getAmount() && type == 2) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 数量不能大于实际数量", 0, true);
						return;
					}
					// 计算价格
					if (open.getVexGui().getTextField(-5).getTypedText().isEmpty()) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 请设置" + (price_type ? ConfigInfo.point_name : ConfigInfo.money_name) + "§c价格",
								0, true);
						return;
					}
					// Material name of the slot item, saved as the listing's type.
					String types = slot.getItem().getType().toString();
					double price;
					try {
						// The price is parsed as a double and passed through Utils.format before
						// the positivity check.
						price = Utils.format(Double.parseDouble(open.getVexGui().getTextField(-5).getTypedText()));
					} catch (NumberFormatException ex) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 价格请输入数字", 0, true);
						return;
					}
					// Zero and negative prices are refused; any positive value passes.
					if (price <= 0) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 价格不能小于1", 0, true);
						return;
					}
					int quota_all;
					try {
						// Both quotas must parse as ints, so an emptied field fails parsing and
						// refuses the listing.
						quota_all = Integer.parseInt(open.getVexGui().getTextField(-6).getTypedText());
					} catch (NumberFormatException ex) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 请输入整数", 0, true);
						return;
					}
					int quota_player;
					try {
						quota_player = Integer.parseInt(open.getVexGui().getTextField(-7).getTypedText());
					} catch (NumberFormatException ex) {
						VexViewAPI.sendFlowView(e, "§c上架失败, 请输入整数", 0, true);
						return;
					}
					// Negative quotas become 0, which the hover text describes as no limit.
					if (quota_all <= 0) {
						quota_all = 0;
					}
					if (quota_player <= 0) {
						quota_player = 0;
					}
					// 获取物品NBT
					ItemStack items = slot.getItem().clone();
					// A one-item copy is saved as NBT so the listing stores a single unit; this
					// copy is reused below to return leftover items.
					items.setAmount(1);
					// A type outside 1 to 4 leaves the default, SystemSell.
					String sType = "SystemSell";
					switch (type) {
					case 1:
						sType = "SystemSell";
						break;
					case 2:
						sType = "PlayerSell";
						break;
					case 3:
						sType = "SystemBuy";
						break;
					case 4:
						sType = "PlayerBuy";
						break;
					default:
						break;
					}
					// 创建自定义商品类
					StoreItem item;
					//检测权限
					if ((sType.equals("PlayerSell") && !price_type && PermissionAPI.hasPermiss(e, "FzmXer.VexStore.Shop.Sell.Money.Check"))
							||(sType.equals("PlayerSell") && price_type && PermissionAPI.hasPermiss(e, "FzmXer.VexStore.Shop.Sell.Point.Check"))
							||(sType.equals("PlayerBuy") && !price_type && PermissionAPI.hasPermiss(e, "FzmXer.VexStore.Shop.Buy.Money.Check"))
							||(sType.equals("PlayerBuy") && price_type && PermissionAPI.hasPermiss(e, "FzmXer.VexStore.Shop.Buy.Point.Check"))
							||sType.equals("SystemSell")
							||sType.equals("SystemBuy")) {
						// System listings, and player listings whose owner has the matching Check
						// permission, get the current time through setDate; the broadcast test
						// below treats a positive date as a listing that needs no review.
						item = new StoreItem().setId(-1).setName(names).setSType(sType).setType(types)
								.setNumber(numbers).setQuota(quota_all).setQuota_player(quota_player)
								.setMoney(price_type ? 0 : price).setPoint((int) (price_type ? price : 0.0))
								.setDate(System.currentTimeMillis()).setNbt(NBTUtils.ItemStack_nbt(items))
								.setPlayer(e.getName()).setUuid(e.getUniqueId().toString());
					}else {
						// Same fields as above without setDate, so the listing goes through the
						// review path after a successful save.
						item = new StoreItem().setId(-1).setName(names).setSType(sType).setType(types)
								.setNumber(numbers).setQuota(quota_all).setQuota_player(quota_player)
								.setMoney(price_type ? 0 : price).setPoint((int) (price_type ? price : 0.0))
								.setNbt(NBTUtils.ItemStack_nbt(items)).setPlayer(e.getName())
								.setUuid(e.getUniqueId().toString());
					}
					// 调用数据库储存商品
					String result = StoreManager.UpitemStoreItem(e, item);
					// 如果成功则返还商品
					if (result.equals("§a上架成功！")) {
						//收购系统商店直接物品返还
						if (item.getSType().equals("SystemBuy") || item.getSType().equals("PlayerBuy")) {
							// Buy listings keep nothing: the whole slot item goes back to the
							// player on success.
							e.getInventory().addItem(slot.getItem());
							// 否则返还多出的物品数量
						} else {
							// Sell listings return only the surplus: a slot of 10 listed with
							// quantity 4 returns 6, while an unlimited listing (-1) returns
							// nothing.
							if (slot.getItem().getAmount() > numbers && numbers != -1) {
								items.setAmount(slot.getItem().getAmount() - numbers);
								e.getInventory().addItem(items);
							}
						}
						// 无需审核的商品才全服广播
						if (item.getDate()>0) {
							// A dated listing is broadcast only when the player also has this
							// permission; otherwise nothing is announced.
							if (PermissionAPI.hasPermiss(e,"fzmxer.vexstore.upitem.msg")) {
								String temp = "";
								switch (item.getSType()) {
								case "SystemSell":
									temp = "§e出售商店 - 系统出售";
									break;
								case "PlayerSell":
									temp = "§b出售商店 - 玩家出售";
									break;
								case "SystemBuy":
									temp = "§d收购商店 - 系统收购";
									break;
								case "PlayerBuy":
									temp = "§6收购商店 - 玩家收购";
									break;
								}
								// 转义商品名，防止破坏JSON结构
								String jsonName = names.replace("\\", "\\\\").replace("\"", "\\\"");
								// Sends a tellraw message to all players as the console, built as
								// a JSON text array; clicking the item name runs /fxshop open with
								// the stored item id looked up by StoreManager.QueryStoreItemID
								// and the store type.
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw @a [{\"text\":\"玩家\u00a0\",\"color\":\"green\",\"bold\":false,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false},{\"text\":\""+ e.getName() +"\u00a0\",\"color\":\"aqua\",\"bold\":true,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false},{\"text\":\"成功上架了商品:\u00a0\",\"color\":\"green\",\"bold\":false,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false},{\"text\":\""+ jsonName +"\",\"color\":\"dark_purple\",\"bold\":true,\"italic\":false,\"underlined\":true,\"strikethrough\":false,\"obfuscated\":false,\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/fxshop open "+StoreManager.QueryStoreItemID(item)+" "+sType+"\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"§b查看详情\"}},{\"text\":\"\u00a0到\",\"color\":\"green\",\"bold\":false,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false},{\"text\":\"\u00a0"+ temp +"\",\"color\":\"yellow\",\"bold\":false,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false},{\"text\":\"\u00a0数量:\u00a0\",\"color\":\"green\",\"bold\":false,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false},{\"text\":\""+(numbers==-1?"无限":numbers)+"\",\"color\":\"green\",\"bold\":false,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false}]");
							}
						} else {
							// An undated listing gets the success text with a note that it awaits
							// admin review, and the same text is logged.
							VexViewAPI.sendFlowView(e, result.replace("成功","成功，等待管理员审核！"), 0, true);
							Utils.Log(e, "Upitem", result.replace("成功","成功，等待管理员审核！"), 3);
						}
						// After a successful save the player is credited ConfigInfo.Price_point
						// points or ConfigInfo.Price_money money, depending on price_type; a
						// failed credit is logged at level 4.
						if (price_type) {
							if (!PointApi.givePoints(e, (int)ConfigInfo.Price_point)) {
								// 添加点券失败记录日志
								Utils.Log(e, "Upitem", "§c扣除点券成功 ->上架失败 -> 添加点券失败 金额: "+ConfigInfo.Price_point, 4);
							}
						}else {
							if (!VaultApi.giveMoney(e, ConfigInfo.Price_money)) {
								// 添加金币失败记录日志
								Utils.Log(e, "Upitem", "§c扣除金币成功 ->上架失败 -> 添加金币失败 金额: "+ConfigInfo.Price_money, 4);
							}
						}
						// 记录日志
						Utils.Log(e, "Upitem", result, 3);
						// On success the store is reopened; on failure the screen stays open with
						// the item still in the slot and only the result text is shown.
						Utils.BackStore(e);
					} else {
						VexViewAPI.sendFlowView(e, result, 0, true);
					}
					} finally {
						// Clearing the flag lets the key handler return the item again once the
						// task ends, whether the listing was refused or saved.
						quitFlag = false;
					}
				}
			});
			// Offers are followed by an immediate run of the shared queue; an
			// IllegalStateException from that call is ignored, leaving the task queued.
			try {FxStore.queue.run();} catch (IllegalStateException ignored) {}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGuiClosed(Player e) {

	}

	@Override
	public void onGuiOpened(Player e) {

	}

	@Override
	public void onKeyPressed(Player e, int key, boolean flag) {
		// Only key code 1 with flag false is handled; while a listing is pending the key is
		// ignored, so the item cannot be returned and listed at the same time.
		if (key == 1 && !flag) {
			if (!quitFlag) {
				try {
					VexSlot slot = getSlotById(999);
					if (slot.getItem() != null) {
						// The slot item goes back to the inventory before the store closes, the
						// same as the exit button.
						e.getInventory().addItem(slot.getItem());
					}
				} catch (NullPointerException ex) {
					Utils.Msg("§c空指针异常，获得插槽物品失败！");
				}
				Utils.CloseStore(e);
			}
		}
	}

	@Override
	public void onSlotClick(Player e, VexSlot slot, VexSlotClickEvent.ClickType type) {

	}

	@Override
	public void onSlotInteractPost(Player e, int id, boolean flag) {
		// Only id 0 with flag false refreshes the fields; an empty slot resets quantity to "0" and
		// clears the name.
		if (id == 0 && !flag) {
			try {
				OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
				VexSlot slot = getSlotById(999);
				if (slot.getItem() == null) {
					open.setTextFieldContent(-4, "0");
					open.setTextFieldContent(-3, "");
					return;
				}
				// The quantity field takes the full stack amount, such as "16" for a stack of 16.
				open.setTextFieldContent(-4, slot.getItem().getAmount() + "");
				// A non-empty display name fills the name field; otherwise a localized item name
				// is used only when ConfigInfo.lang is set, and the field is left as it was if
				// not.
				if (slot.getItem().hasItemMeta() && !slot.getItem().getItemMeta().getDisplayName().isEmpty()) {
					open.setTextFieldContent(-3, slot.getItem().getItemMeta().getDisplayName());
				} else {
					if (ConfigInfo.lang) {
						// Any NullPointerException while reading the slot or item meta is
						// swallowed, so a failed prefill leaves the fields unchanged.
						open.setTextFieldContent(-3, LocaleLanguageAPI.getItemName(slot.getItem()));
					}
				}
			} catch (NullPointerException ignored) {
			}
		}
	}

	@Override
	public void onSlotInteractPre(Player e, int id, boolean flag) {

	}
}
