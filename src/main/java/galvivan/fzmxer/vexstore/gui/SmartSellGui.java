/*
 * Lets a player place an item stack in slot 999 and sell it to a matching purchase listing found
 * through StoreManager. The query button fills the shared item field via QuerySmartSell. That
 * method writes the listing's details into the info button's hover text and suggests a quantity in
 * text field -1. The sell button then rechecks the quantity and the global and per-player quotas,
 * and hands the sale to BuyStore, which passes two mails and a quota record to
 * StoreManager.BuySellStoreItem. After a sale, or after slot interaction reported to
 * onSlotInteractPre, the query state is cleared, so a new query must come before the next sale.
 */
package galvivan.fzmxer.vexstore.gui;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.MailData;
import galvivan.fzmxer.vexstore.data.QuotaData;
import galvivan.fzmxer.vexstore.data.StoreItem;
import galvivan.fzmxer.vexstore.main.MailChangeEvent;
import galvivan.fzmxer.vexstore.sql.QuotaManager;
import galvivan.fzmxer.vexstore.sql.StoreManager;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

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
import lk.vexview.gui.components.expand.VexColorfulTextField;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Clicks reach this class through VexEventCallable; the button lambdas are empty, so every action
 * is dispatched by button id in onButtonClick.
 */
public class SmartSellGui extends VexInventoryGui implements VexEventCallable{	
	private final FileConfiguration config;
	/**
	 * Listing found by the last successful query, or null; onButtonClick refuses a new query while
	 * it is set and refuses a sale until it is set.
	 */
	private StoreItem item = null;
	/**
	 * Time in milliseconds of the last accepted button click; it starts at 0, so the first click
	 * always passes the 500 ms check.
	 */
	private long start;

	public SmartSellGui(FileConfiguration configs,Player player) { 
	super(configs.getString("VexStore.bg.image"),configs.getInt("VexStore.bg.x"),configs.getInt("VexStore.bg.y"),configs.getInt("VexStore.bg.w"),configs.getInt("VexStore.bg.h"),configs.getInt("VexStore.bg.xs"),configs.getInt("VexStore.bg.ys"),configs.getInt("VexStore.bg.slotLeft"),configs.getInt("VexStore.bg.slotTop"));
		config = configs;
		// The GUI cannot be closed directly; the exits handled here are the exit and back buttons
		// and onKeyPressed, and each first returns the slotted stack to the player.
		setClosable(false);
		addComponent(new VexButton("VexStore_Exit3", "", config.getString("VexStore.exit.url1"), config.getString("VexStore.exit.url2"),config.getInt("VexStore.exit.x"),config.getInt("VexStore.exit.y"),config.getInt("VexStore.exit.w"),config.getInt("VexStore.exit.h"), e -> {},new VexHoverText(Collections.singletonList("§c关闭界面"))));
		addComponent(new VexImage(config.getString("VexStore.slot.bg.image"),config.getInt("VexStore.slot.bg.x"),config.getInt("VexStore.slot.bg.y"),config.getInt("VexStore.slot.bg.w"),config.getInt("VexStore.slot.bg.h")));
		// Slot 999 starts empty and holds the stack being sold; every handler finds it by this id.
		addComponent(new VexSlot(999,config.getInt("VexStore.slot.slot.x"),config.getInt("VexStore.slot.slot.y"),null));
		addComponent(new VexButton("VexStore_Info3", "", config.getString("VexStore.info.url1"), config.getString("VexStore.info.url2"),config.getInt("VexStore.info.x"),config.getInt("VexStore.info.y"),config.getInt("VexStore.info.w"),config.getInt("VexStore.info.h")));
		addComponent(new VexText(config.getInt("VexStore.number.text.x"),config.getInt("VexStore.number.text.y"),Collections.singletonList(config.getString("VexStore.number.text.str").replace("&", "§"))));
        addComponent(new VexImage(config.getString("VexStore.number.input.image"),config.getInt("VexStore.number.input.x"),config.getInt("VexStore.number.input.y"),config.getInt("VexStore.number.input.w"),config.getInt("VexStore.number.input.h")));
		// Quantity field starting at "0"; the rest of the class reads and writes it as text field
		// -1, and its y is offset by ConfigInfo.input from the input image drawn at the same x.
		addComponent(new VexColorfulTextField(config.getInt("VexStore.number.input.x"),config.getInt("VexStore.number.input.y")+ConfigInfo.input,config.getInt("VexStore.number.input.w"),config.getInt("VexStore.number.input.h"),11,-1,0,0xEEE685,"0"));
		addComponent(new VexButton("VexStore_Back3", "", config.getString("VexStore.back.url1"), config.getString("VexStore.back.url2"),config.getInt("VexStore.back.x"),config.getInt("VexStore.back.y"),config.getInt("VexStore.back.w"),config.getInt("VexStore.back.h"), e -> {},new VexHoverText(Collections.singletonList("§a返回商店"))));
		addComponent(new VexButton("VexStore_Query3", "", config.getString("VexStore.query.url1"), config.getString("VexStore.query.url2"),config.getInt("VexStore.query.x"),config.getInt("VexStore.query.y"),config.getInt("VexStore.query.w"),config.getInt("VexStore.query.h"), e -> {},new VexHoverText(Collections.singletonList("§a查找商品"))));
		addComponent(new VexButton("VexStore_Sell3", "", config.getString("VexStore.sell.url1"), config.getString("VexStore.sell.url2"),config.getInt("VexStore.sell.x"),config.getInt("VexStore.sell.y"),config.getInt("VexStore.sell.w"),config.getInt("VexStore.sell.h"), e -> {},new VexHoverText(Collections.singletonList("§a出售商品"))));
	}
	
	/**
	 * Looks up a listing for the slotted stack, stores it in item, shows its details on the info
	 * button and suggests a quantity. money and point go straight to StoreManager.SmartSell: the
	 * first query passes 0 and 0, and when the found listing's quotas are used up the method calls
	 * itself with that listing's money and point. With no match, item becomes null and the field
	 * resets to "0"; an empty slot resets the field without touching item.
	 */
	private void QuerySmartSell(Player e,OpenedVexGui open,VexSlot slot,double money,int point)
	{
		if (slot.getItem() == null) {
			VexViewAPI.sendFlowView(e, "§c查找失败，物品不能为空", 0, true);
			open.setTextFieldContent(-1, "0");
			return;
		}
		item = StoreManager.SmartSell(slot.getItem(),money,point);
		if(item == null)
	    {
			VexViewAPI.sendFlowView(e, "§c查找失败，未找到与该物品匹配的收购信息", 0, true);
			open.setTextFieldContent(-1, "0");
			return;
	    }
		final VexButton vb = open.getVexGui().getButtonById("VexStore_Info3");
			                 // Count from QueryQuotaAll, capped at the listing's global quota for
			                 // display; with a quota of 0, any positive count is capped to 0.
			                 int QuotaALL=QuotaManager.QueryQuotaAll(item.getSType(), item.getId());
			                 if(QuotaALL>item.getQuota()){QuotaALL=item.getQuota();}
			                 // Number 0 here: the record only identifies the listing and player
			                 // for the per-player lookup, whose result is capped at quota_player
			                 // like the global count.
			                 final QuotaData data=new QuotaData().setType(item.getSType()).setId(item.getId()).setNumber(0).setPlayer(e.getName()).setUuid(e.getUniqueId().toString());
			                 int QuotaPlayer=QuotaManager.QueryQuotaID(data);
			                 if(QuotaPlayer>item.getQuota_player()){QuotaPlayer=item.getQuota_player();}
			                 // Listing type SystemBuy gets the system store label and any other
			                 // type the player store label; a quota of 0 shows as unlimited, as
			                 // does a count of -1.
			                 vb.setHover(Arrays.asList("§a商店: "+(item.getSType().equals("SystemBuy")?"§d系统收购商店":"§6玩家收购商店"),
			                 								"§a名字: "+item.getName(),
			                 								"§a类型: "+item.getType(),
			                 								"§a全服限"+(item.getSType().equals("Sell")?"购":"售")+": "+QuotaALL+"/"+(item.getQuota()==0?"无限":item.getQuota()),
								                			"§a每人限"+(item.getSType().equals("Sell")?"购":"售")+": "+QuotaPlayer+"/"+(item.getQuota_player()==0?"无限":item.getQuota_player()),
								                			"§a价格: "+(item.getPoint()>0?(ConfigInfo.isPointType()?"§a价格: "+item.getPoint()+ConfigInfo.point_name:(item.getMoney()+ConfigInfo.money_name)):(item.getMoney()+ConfigInfo.money_name)),
								                			"§a数量: "+(item.getNumber()==-1?"§e无限":item.getNumber()),
			                 								"§a卖家: §e"+item.getPlayer(),
			                 								"§a日期: "+Utils.TimeToString(item.getDate())
			                 ));
			             	// Removed and re-added after setHover, the same pattern the class uses
			             	// after every change to a shown component.
			             	open.removeDynamicComponent(vb);
		             		open.addDynamicComponent(vb);
			                 //默认数量
			                 if (item.getQuota() == 0 && item.getQuota_player() == 0) {
			                     // No limits: with a stack of 64, a listing count of -1 gives 64,
			                     // a count of 20 gives 20, and a count of 100 falls to the else
			                     // and gives 64.
			                     if(slot.getItem().getAmount()>item.getNumber()) {
				                     open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():item.getNumber()));
			                     }else{
						             open.setTextFieldContent(-1,""+slot.getItem().getAmount());
			                     	}
			                 }else if (item.getQuota() != 0 && item.getQuota_player() != 0) {//两个限制都有的情况
			                 		if(slot.getItem().getAmount()>item.getNumber()) {
			                 			if(item.getQuota()-QuotaALL>item.getNumber()) {
					                 		if(item.getQuota_player()-QuotaPlayer>item.getNumber()) {
									            // An unlimited count (-1) gives the smallest of the stack
									            // and both remaining limits.
									            open.setTextFieldContent(-1,""+(item.getNumber()==-1?Math.min(slot.getItem().getAmount(),Math.min(item.getQuota()-QuotaALL,item.getQuota_player()-QuotaPlayer)):item.getNumber()));
							                	}else {
				                                open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota_player()-QuotaPlayer)));
							                	}
			                 			}else {
					                 		// Global allowance not above the count: when more
					                 		// global than per-player allowance is left, the
					                 		// per-player allowance wins, e.g. 15 global and 8
					                 		// per-player left gives 8.
					                 		if(item.getQuota()-QuotaALL>item.getQuota_player()-QuotaPlayer) {
				                                open.setTextFieldContent(-1,""+(item.getQuota_player()-QuotaPlayer));
					                		}else {
				                                open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota()-QuotaALL)));
					                		}
							                }
			                     	}else{
			                     		// Stack no larger than the count: the stack is suggested
			                     		// while it fits under both allowances, e.g. a 10 stack
			                     		// with 30 global and 20 per-player left gives 10.
			                     		if(item.getQuota()-QuotaALL>slot.getItem().getAmount()) {
					                 		if(item.getQuota_player()-QuotaPlayer>slot.getItem().getAmount()) {
									            open.setTextFieldContent(-1,""+slot.getItem().getAmount());
					                		}else {
				                                open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota_player()-QuotaPlayer)));
					                		}
			                     		}else{
					                 		if(item.getQuota()-QuotaALL>item.getQuota_player()-QuotaPlayer) {
				                                open.setTextFieldContent(-1,""+(item.getQuota_player()-QuotaPlayer));
					                		}else {
				                                open.setTextFieldContent(-1,""+(item.getQuota()-QuotaALL));
					                		}
							                }
							                
			                     	}
			                 } else if (item.getQuota() != 0) {
		                 		// Global limit only; e.g. stack 64, count 32, quota 100 with 90
		                 		// used: 64 > 32, but 10 > 32 fails, so the field gets 10.
		                 		if(slot.getItem().getAmount()>item.getNumber()) {
		                 			if(item.getQuota()-QuotaALL>item.getNumber()) {
				                 		open.setTextFieldContent(-1,""+(item.getNumber()==-1?Math.min(slot.getItem().getAmount(),item.getQuota()-QuotaALL):item.getNumber()));
						                }else {
			                            open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota()-QuotaALL)));
						                }
		                 		}else{
		                 			if(item.getQuota()-QuotaALL>slot.getItem().getAmount()) {
			                 			open.setTextFieldContent(-1,""+(slot.getItem().getAmount()));
			                 		}else{
			                            open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota()-QuotaALL)));
			                 		}
		                 			
				                 }
			                 } else if (item.getQuota_player() != 0) {
		                 		// Per-player limit only; with a count of -1 and an allowance left,
		                 		// the field gets that remaining allowance, e.g. 50 with 5 used
		                 		// gives 45.
		                 		if(slot.getItem().getAmount()>item.getNumber()) {
		                 			if(item.getQuota_player()-QuotaPlayer>item.getNumber()) {
				                 		open.setTextFieldContent(-1,""+(item.getNumber()==-1?(item.getQuota_player()-QuotaPlayer):item.getNumber()));
			                 		}else{
			                            open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota_player()-QuotaPlayer)));
			                 		}
				                 }else {
		                 			if(item.getQuota_player()-QuotaPlayer>slot.getItem().getAmount()) {
				                 		open.setTextFieldContent(-1,""+(slot.getItem().getAmount()));
			                 		}else{
					                	open.setTextFieldContent(-1,""+(item.getNumber()==-1?slot.getItem().getAmount():(item.getQuota_player()-QuotaPlayer)));
			                 		}
				                 }
			                 }
			             try {
			                 // Once the quantity is set, a listing with its allowance used up
			                 // triggers a new lookup; with no limits the method returns here
			                 // without the success message.
			                 if (item.getQuota() == 0 && item.getQuota_player() == 0){
			                     return;
			                 }else if (item.getQuota() != 0 && item.getQuota_player() != 0) {//两个限制都有的情况
			                     // With both limits, a new lookup happens only when both
			                     // allowances are used up; one allowance left keeps this listing.
			                     if((item.getQuota()-QuotaALL)<=0 && (item.getQuota_player()-QuotaPlayer)<=0){
			                     	// Passes this listing's money and point to SmartSell; the
			                     	// recursive call overwrites item, the hover text and the
			                     	// quantity field.
			                     	QuerySmartSell(e,open,slot,item.getMoney(),item.getPoint());
			                     	return;
			                     }
			                 } else if (item.getQuota() != 0) {
			                     if((item.getQuota()-QuotaALL)<=0){
			                     	QuerySmartSell(e,open,slot,item.getMoney(),item.getPoint());
			                     	return;
			                     }
			                 }else if (item.getQuota_player() != 0) {
			                     if((item.getQuota_player()-QuotaPlayer)<=0){
			                     	QuerySmartSell(e,open,slot,item.getMoney(),item.getPoint());
			                     	return;
			                     }
			                 }
			             	// Reached only when a limit exists and the listing still has an
			             	// allowance left.
			             	VexViewAPI.sendFlowView(e, "§a查找成功，请将鼠标移到问号查看详情", 0, true);
			             } catch (NumberFormatException e1) {}
    }
	
	/**
	 * Dispatches every button by id after a 500 ms debounce: a click within 500 ms of the last
	 * accepted one is dropped without moving the timer forward.
	 */
	@Override
	public void onButtonClick(Player e, VexButton bt) {
		if(System.currentTimeMillis()-start<=500) {return;}
		start = System.currentTimeMillis();
		final OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
		final VexSlot slot = this.getSlotById(999);
		switch (bt.getId().toString()) {
		case "VexStore_Exit3" ://关闭界面
        	// The stack in slot 999 is handed back through addItem before the store is closed; the
        	// back button below does the same.
        	if(slot.getItem()!=null) {e.getInventory().addItem(slot.getItem());}
        	Utils.CloseStore(e);
			break;
		case "VexStore_Back3" ://返回商店
        	if(slot.getItem()!=null) {e.getInventory().addItem(slot.getItem());}
        	Utils.BackStore(e);
			break;
		case "VexStore_Query3" ://查询商品
			{
						// A listing from an earlier query blocks a new query until a sale or
						// onSlotInteractPre clears item.
						if(item!=null) {return;}
		  				QuerySmartSell(e,open,slot,0,0);
		  				// Only a successful lookup swaps the query button's second image for its
		  				// first, marking the GUI as queried; a sale and onSlotInteractPre set it
		  				// back.
		  				if(item!=null) {
			                bt.setUrl2(config.getString("VexStore.query.url1"));
			                open.removeDynamicComponent(bt);
			                open.addDynamicComponent(bt);
		                     }
		  				break;
		   }
		case "VexStore_Sell3" ://出售商品
		   {
		  				if(item==null) {
						    VexViewAPI.sendFlowView(e, "§c出售失败，请先点击查询按钮", 0, true);
		                    return;
		  				}
		  				if(slot.getItem()==null) {
						    VexViewAPI.sendFlowView(e, "§c出售失败，出售物品不能为空", 0, true);
		                    return;
		  				}
		  				// Quantity checks in order: not empty, an integer, above zero, and no more
		  				// than the slotted stack.
		  				if (open.getVexGui().getTextField(-1).getTypedText().isEmpty()) {
						    VexViewAPI.sendFlowView(e, "§c出售失败，出售数量不能为空", 0, true);
		                    return;
		  				}
			            int number;
			            try {
			            	number=Integer.parseInt(open.getVexGui().getTextField(-1).getTypedText());
			            }catch (NumberFormatException x) {
							VexViewAPI.sendFlowView(e, "§c出售失败，出售数量必须为整数", 0, true);
	                        return;
			            }
			            if(number<=0){
			                VexViewAPI.sendFlowView(e, "§c出售失败，出售数量必须大于零", 0, true);
			                return;
			            }
			            // A quantity equal to the stack passes; only more than the stack is
			            // refused.
			            if(number>slot.getItem().getAmount()){
		                    VexViewAPI.sendFlowView(e, "§c出售失败，出售数量必须小于实际数量", 0, true);
		                    return;
			            }

		  				final int QuotaALL;
		 				final int QuotaPlayer;
		                // Counts are read again at sale time and not capped as in QuerySmartSell,
		                // so a remaining allowance here can be below zero and then refuses any
		                // quantity.
		                QuotaALL=QuotaManager.QueryQuotaAll(item.getSType(), item.getId());
		                QuotaData data=new QuotaData().setType(item.getSType()).setId(item.getId()).setNumber(0).setPlayer(e.getName()).setUuid(e.getUniqueId().toString());
		                QuotaPlayer=QuotaManager.QueryQuotaID(data);
		
			            // A quota of 0 means no limit, so only the limits that are set get
			            // checked. With both set, the global one is checked first: 30 wanted with
			            // global 100 and 80 used leaves 20 and gives the global-limit message.
			            if((item.getQuota()!=0 || item.getQuota_player()!=0)) {
			                 if(item.getQuota()==0) {
				                 if(number>item.getQuota_player()-QuotaPlayer){
				                     VexViewAPI.sendFlowView(e, "§c出售失败，出售物品已超过每人限售数量", 0, true);
				                     return;
				                 }
				             }else if(item.getQuota_player()==0) {
				                	 if(number>item.getQuota()-QuotaALL){
					                     VexViewAPI.sendFlowView(e, "§c出售失败，出售物品已超过全服限售数量", 0, true);
					                     return;
				                	 }
				             }else {
				                 if(number>item.getQuota()-QuotaALL){
				                     VexViewAPI.sendFlowView(e, "§c出售失败，出售物品已超过全服限售数量", 0, true);
				                     return;
				                 }else if(number>item.getQuota_player()-QuotaPlayer){
				                     VexViewAPI.sendFlowView(e, "§c出售失败，出售物品已超过每人限售数量", 0, true);
				                     return;
				                 }
				             }
			            }
			            // The listing owner's UUID string goes through UUID.fromString, which
			            // throws IllegalArgumentException on malformed text.
			            final OfflinePlayer seller = Bukkit.getOfflinePlayer(UUID.fromString(item.getUuid()));
			            if(seller == null) {
			                VexViewAPI.sendFlowView(e, "§c出售失败，获取卖家失败！", 0, true);
			                return;
			            }
			            // Total money is the unit price times the quantity, e.g. 2.5 × 12 = 30,
			            // and points are passed as 0; a false return leaves the slot, item and
			            // field unchanged.
			            if(!BuyStore(seller, e, item, item.getMoney()*number, 0,number)) {return;}
			             
		                ItemStack items=slot.getItem();
						open.removeDynamicComponent(slot);
						// Selling 40 from a stack of 64 leaves 24 in the slot; the slot component
						// is swapped around the change like the other updates.
						items.setAmount(items.getAmount()-number);
						slot.setItem(items);
		                open.addDynamicComponent(slot);
		                	
		                // Clears the listing, resets the quantity and restores the query button's
		                // second image, so the next sale needs a new query.
		                item=null;
			            open.setTextFieldContent(-1,"0");
			            final VexButton bta = open.getVexGui().getButtonById("VexStore_Query3");
			            bta.setUrl2(config.getString("VexStore.query.url2"));
			            open.removeDynamicComponent(bta);
			            open.addDynamicComponent(bta);
			            break;
			        }
        default:
			break;
		}
	}
	
	/**
	 * Queues the sale as two mails and one quota record, and returns whether
	 * StoreManager.BuySellStoreItem accepted it. player is the listing owner, e is the seller
	 * using this GUI, and money is the total price. The listing's NBT is decoded first only to
	 * refuse a listing whose item decodes to null or air.
	 */
	public boolean BuyStore(OfflinePlayer player,Player e,StoreItem item,double money,int point,int number)
	{
                final ItemStack temp = NBTUtils.nbt_ItemStack(item.getNbt());
                if(temp==null || temp.getType().equals(Material.AIR)) 
                	{Utils.Log(e,item.getSType(),"§c出售失败，未拥有要出售的物品！",2);return false;}
 	
	              // Mail to the listing owner carries the item NBT and the sold quantity, or -1
	              // when the listing's count is unlimited.
	              MailData mail1=new MailData().setTitle("§a收购商品").setType(item.getSType()).setSend_name(e.getName())
	            		  .setSend_uuid(e.getUniqueId().toString()).setTime(System.currentTimeMillis())
	            		  .setText("§a邮件由商店系统发送").setItem_type(item.getType()).setNbt(item.getNbt())
	            		  .setRecp_name(item.getPlayer()).setRecp_uuid(item.getUuid())
	            		  .setMoney(0).setPoint(0).setNumber(item.getNumber()==-1?-1:number);
	              
	              // Mail to the seller carries the payment less the configured cut: 100 money with
	              // Price_money 0.1 gives Utils.format(90). Points are truncated by the int cast
	              // and are 0 when called from onButtonClick.
	              MailData mail2=new MailData().setTitle("§a出售商品").setType(item.getSType()).setSend_name(item.getPlayer())
	            		  .setSend_uuid(item.getUuid()).setTime(System.currentTimeMillis())
	            		  .setText("§a邮件由商店系统发送").setItem_type(item.getType()).setNbt("")
	            		  .setRecp_name(e.getName()).setRecp_uuid(e.getUniqueId().toString())
	            		  .setMoney(Utils.format(money*(1-ConfigInfo.Price_money))).setPoint((int)(point*(1-ConfigInfo.Price_point))).setNumber(0);
	              
	              // Carries the sold quantity, unlike the zero-count records built only for quota
	              // lookups.
	              QuotaData qdata=new QuotaData().setType(item.getSType()).setId(item.getId()).setNumber(number)
	            		  .setPlayer(e.getName()).setUuid(e.getUniqueId().toString()).setTime(System.currentTimeMillis());
			      // The mail event fires only when the store update succeeds. The sold items
			      // leave through the slot, which the caller reduces, and not the inventory.
			      if(StoreManager.BuySellStoreItem(player,e,qdata,item,mail1,mail2,number))
				      {
				          // Fired for the seller, and only after the store update has returned
				          // true.
				          Bukkit.getServer().getPluginManager().callEvent(new MailChangeEvent(e));
				          Utils.Log(e,item.getSType(),"§a出售成功，请查看邮箱!",1);
				          return true;
				      }
		return false;
	}
	
	/**
	 * Opening and closing need no handling here; the exit and back buttons and onKeyPressed return
	 * the slotted stack themselves.
	 */
	@Override
	public void onGuiClosed(Player e) {
	}
	
	@Override
    public void onGuiOpened(Player e) {
    }

	@Override
	public void onKeyPressed(Player e, int key,boolean flag) {
		// Key code 1 with flag false returns the slotted stack and closes the store, as the exit
		// button does.
		if(key == 1 && !flag)
 		{
        	final VexSlot slot = this.getSlotById(999);
        	if(slot.getItem()!=null) {e.getInventory().addItem(slot.getItem());}
        	Utils.CloseStore(e);
 		}
	}
	@Override
	public void onSlotClick(Player e, VexSlot slot, VexSlotClickEvent.ClickType type) {
	}
	@Override
	public void onSlotInteractPost(Player e, int id, boolean flag) {
	}
	/**
	 * With id 0 and flag false, the pending listing is dropped. The info button is rebuilt without
	 * hover text, item is cleared, the quantity resets to "0" and the query button's second image
	 * is restored.
	 */
	@Override
    public void onSlotInteractPre(Player e, int id, boolean flag) {
            if(id == 0 && !flag) {
                final OpenedVexGui open = VexViewAPI.getPlayerCurrentGui(e);
                open.removeDynamicComponent(open.getVexGui().getButtonById("VexStore_Info3"));
                open.addDynamicComponent(new VexButton("VexStore_Info3", "", config.getString("VexStore.info.url1"), config.getString("VexStore.info.url2"),config.getInt("VexStore.info.x"),config.getInt("VexStore.info.y"),config.getInt("VexStore.info.w"),config.getInt("VexStore.info.h")));
                item = null;
                open.setTextFieldContent(-1,"0");
    			final VexButton bt = open.getVexGui().getButtonById("VexStore_Query3");
                bt.setUrl2(config.getString("VexStore.query.url2"));
                open.removeDynamicComponent(bt);
                open.addDynamicComponent(bt);
            }
	}
}
