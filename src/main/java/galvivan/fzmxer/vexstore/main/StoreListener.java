/*
 * Ties player and VexView events to the store. Joining triggers an op update check and, with
 * systemB on, sets up the cart, which is cleared again on quit. VexView verification is logged,
 * and clicks on non-inventory VexView slots are cancelled unless the slot id is 999.
 */
package galvivan.fzmxer.vexstore.main;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.utils.CheckUpload;
import galvivan.fzmxer.vexstore.utils.Utils;

import lk.vexview.event.VerificationFinishEvent;
import lk.vexview.event.VexSlotInteractEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StoreListener implements Listener 
{
	/**
	 * LOWEST runs before other handlers. Ops get an update check, and a cart is initialised when
	 * systemB is on.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void OnJoin(PlayerJoinEvent e) 
	{
		if (e.getPlayer().isOp()) 
		{
			CheckUpload.Plugin_CheckUpdate(e.getPlayer());
		}
		if(ConfigInfo.systemB)Utils.initCart(e.getPlayer());
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void OnQuit(PlayerQuitEvent e) 
	{
	    // Mirrors initCart on join, so each player holds a cart only while online and systemB is
	    // on.
	    if(ConfigInfo.systemB) Utils.clearCart(e.getPlayer());
	}
	
	@EventHandler
	public void OnVexViewFinish(VerificationFinishEvent e) 
	{
		Utils.Msg("§a玩家 §b"+ e.getPlayer().getName() +" §aVexView Mod载入正常！");
	}
	
	@EventHandler
	public void OnSlotClick(VexSlotInteractEvent e) 
	{
		// Slot 999 and inventory slots keep their default interaction; any other VexView slot
		// click is cancelled.
		if(!e.isInventory()&&e.getId()!=999) 
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void OnMailChange(MailChangeEvent e) 
	{
		
	}
}
