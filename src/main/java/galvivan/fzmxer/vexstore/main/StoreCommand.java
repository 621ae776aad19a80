/*
 * Handles the FxShop command by branching on argument count. For players, no arguments shows help
 * filtered by the ConfigInfo feature flags, with extra lines for ops. One argument opens shops,
 * the cart or a 3D preview, or reloads. Two arguments save the held item's NBT to a file or open a
 * system shop or the cart with a name. Three arguments open a store by two values. The console
 * gets only help and reload, and every path returns true, so Bukkit never prints the command's
 * usage text.
 */
package galvivan.fzmxer.vexstore.main;

import galvivan.fzmxer.vexstore.data.CartData;
import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.SystemShopBD;
import galvivan.fzmxer.vexstore.data.SystemShopDataA;
import galvivan.fzmxer.vexstore.gui.CustomGui;
import galvivan.fzmxer.vexstore.gui.ShopCartGui;
import galvivan.fzmxer.vexstore.gui.StoreGui;
import galvivan.fzmxer.vexstore.gui.SystemShopA;
import galvivan.fzmxer.vexstore.gui.SystemShopB;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.Utils;

import java.io.File;
import java.io.IOException;

import lk.vexview.api.VexViewAPI;
import lk.vexview.item.VexItemStack;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StoreCommand implements CommandExecutor
{
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning true for any other command name ends handling with no message.
		if(!cmd.getName().equalsIgnoreCase("FxShop")) return true;
		if(!Bukkit.getPluginManager().isPluginEnabled(FxStore.instance))
		{
			sender.sendMessage("§c插件未启用，详情请看启动时输出信息！");
		}
		if (sender instanceof Player) 
		{
			Player player = (Player)sender;
			// Help lines are shown only for subcommands whose feature flag is on, which matches
			// the conditions checked in the branches below.
			if (args.length == 0) 
			{
				if(player.isOp())
				{
					sender.sendMessage("§a---------------------- §e[§bVexStore§e] §2---------------------");
					sender.sendMessage("§a/" + label +" 3d - 为手中的物品设置3D预览效果.");
					sender.sendMessage("§a/" + label +" create [文件名] - 创建指定名字的NBT信息文件.");
					if(ConfigInfo.systemB) sender.sendMessage("§a/" + label +" cart - 打开购物车.");
					if(ConfigInfo.global) sender.sendMessage("§a/" + label +" open - 打开商店.");
					if(ConfigInfo.systemA) sender.sendMessage("§a/" + label +" sm1 [文件名] - 打开系统商店1(yml).");
					if(ConfigInfo.systemB) sender.sendMessage("§a/" + label +" sm2 [文件名] - 打开系统商店2(shop).");
					sender.sendMessage("§a/" + label +" reload - 重载插件.");
				}
				else
				{
					sender.sendMessage("§a---------------------- §e[§bVexStore§e] §2---------------------");
					if(ConfigInfo.systemB) sender.sendMessage("§a/" + label +" cart - 打开购物车.");
					if(ConfigInfo.global) sender.sendMessage("§a/" + label +" open - 打开商店.");
					if(ConfigInfo.systemA) sender.sendMessage("§a/" + label +" sm1 [文件名] - 打开系统商店.");
					if(ConfigInfo.systemB) sender.sendMessage("§a/" + label +" sm2 [文件名] - 打开系统商店.");
				}
			}
			else if (args.length == 1) 
			{
				if (args[0].equalsIgnoreCase("3d")) 
				{
					// Replaces the held stack with a VexView-built preview copy of itself.
					player.getInventory().setItemInMainHand(VexItemStack.of(player.getInventory().getItemInMainHand()).previewItem().build());
				} 
				else if (args[0].equalsIgnoreCase("Reload") && player.isOp()) 
				{
					// The config is re-read before the database step runs.
					FxStore.Plugin_ReadConfig(1);
					FxStore.Plugin_Database();
					sender.sendMessage("§a插件重载成功!");
				}
				else if (args[0].equalsIgnoreCase("Open") && ConfigInfo.global) //打开商店
				{ 
					Utils.OpenStore(player,"", "");				 
				}
				else if (args[0].equalsIgnoreCase("Cart") && ConfigInfo.systemB) //打开购物车 
				{ 
					// A null cart means nothing is opened and no message is sent.
					CartData temp = CustomGui.getCartDataGui(player);
					if(temp!=null)
					{  
			        	// The open inventory is closed before the VexView Gui is shown.
			        	player.closeInventory();
			        	VexViewAPI.openGui(player, new ShopCartGui(player, temp, ""));  
					}
				}		
				else if (args[0].equalsIgnoreCase("cs1") && ConfigInfo.global) //打开商店类1
				{ 
					// cs1, cs2, sg1 and sg2 map to OpenStore codes 1 to 4 in that order.
					Utils.OpenStore(player,1);	
				}
				else if (args[0].equalsIgnoreCase("cs2") && ConfigInfo.global) //打开商店类2
				{ 
					Utils.OpenStore(player,2);	
				}
				else if (args[0].equalsIgnoreCase("sg1") && ConfigInfo.global) //打开商店1
				{ 
					Utils.OpenStore(player,3);	
				}
				else if (args[0].equalsIgnoreCase("sg2") && ConfigInfo.global) //打开商店2
				{ 
					Utils.OpenStore(player,4);	
				}
				else
				{
					sender.sendMessage("§c指令错误，请查看帮助");
				}
			}
			else if (args.length == 2) 
			{
				if (args[0].equalsIgnoreCase("Create") && player.isOp()) 
				{
					  // Working on a clone lets setAmount(1) below leave the player's held stack
					  // unchanged.
					  ItemStack item=player.getInventory().getItemInMainHand().clone();
					  if(item==null)
					  {
						  sender.sendMessage("§c创建NBT信息失败，请将要保存的物品拿在手上");
						  return true;
					  }
					  // An empty hand reports as AIR.
					  if(item.getType().equals(Material.AIR))
					  {
						  sender.sendMessage("§c创建NBT信息失败，请将要保存的物品拿在手上");
						  return true;
					  } 
					  if(args[1].isEmpty())
					  {
						  sender.sendMessage("§c请输入文件名！");
						  return true;
					  }
					  // mkdir creates only the last directory level of savepath.
					  if(!new File(StoreGui.savepath).exists())
					  {
						  new File(StoreGui.savepath).mkdir();
					  }
					  // The name is appended directly to savepath, so "create sword" becomes
					  // savepath + "sword.nbt"; savepath must end with a separator.
					  File file = new File(StoreGui.savepath + args[1] + ".nbt");
					  // An existing file is never overwritten.
					  if(file.exists())
					  {
						  sender.sendMessage("§c该文件已存在，请换个名字！");
						  return true;
					  }
					  try 
					  {
						file.createNewFile();
					  } 
					  catch (IOException e1) 
					  {
						  sender.sendMessage("§c创建文件失败，请稍后重试！");
						  return true;
					  }
					  // The newly created empty file loads as an empty configuration, and the item
					  // is stored under the single key "NBT".
					  FileConfiguration config=YamlConfiguration.loadConfiguration(file);
					  // Saving with amount 1 keeps the stored NBT to a single item, whatever the
					  // held stack size.
					  item.setAmount(1);
					  config.set("NBT", NBTUtils.ItemStack_nbt(item));
					  try
					  {
						  config.save(file);
						  sender.sendMessage("§a保存文件 §b"+args[1]+"§a 成功！");
					  }
					  catch (IOException e1)
					  {
						  sender.sendMessage("§c保存文件失败，请稍后重试！");
						  return true;
					  }
				}
				else if(args[0].equalsIgnoreCase("Sm1") && ConfigInfo.systemA) //打开系统商店替换Gui
				{
					  // Null data means nothing opens.
					  SystemShopDataA data= Utils.getSystemData(player, args[1]);
					  if(data!=null) 
					  {
				    	VexViewAPI.openGui(player, new SystemShopA(player,data)); 
					  }
				}
				else if(args[0].equalsIgnoreCase("Sm2") && ConfigInfo.systemB) //打开系统商店替换Gui
				{
					  // The shop file name is passed on to SystemShopB along with the loaded data.
					  SystemShopBD data= CustomGui.getSystemBGui(player, args[1]);
					  if(data!=null) 
					  {
				    	VexViewAPI.openGui(player, new SystemShopB(player,data,args[1])); 
					  }
				}
				else if (args[0].equalsIgnoreCase("Cart") && ConfigInfo.systemB) //打开购物车 
				{ 
					// Same as the one-argument cart, but the second argument is passed to
					// ShopCartGui instead of an empty string.
					CartData temp = CustomGui.getCartDataGui(player);
					if(temp!=null)
					{  
			        	player.closeInventory();
			        	VexViewAPI.openGui(player, new ShopCartGui(player, temp, args[1])); 
					}
				}
				else
				{
					sender.sendMessage("§c指令错误，请查看帮助");
				}
			}
			else if (args.length == 3) 
			{
				if (args[0].equalsIgnoreCase("Open") && ConfigInfo.global) //打开商店
				{
					// The second argument must parse as an integer: "open 2 main" continues, while
					// "open a main" ends silently.
					try
					{
						Integer.parseInt(args[1]);
					} 
					catch(NumberFormatException e) 
					{ 
					    return true;
					}
					try
					{
						// A NullPointerException from OpenStore ends the command with a message.
						Utils.OpenStore(player,args[1],args[2]);
					} 
					catch(NullPointerException e) 
					{
					    player.sendMessage("§c打开商店失败！");
					    return true;
					}
				}
			}
		} 
		else 
		{ 
            // Non-player senders such as the console only get help and reload.
            if (args.length == 0) 
			{
				sender.sendMessage("§a---------------------- §e[§bVexStore§e] §2---------------------");
				sender.sendMessage("§a/" + label +" reload - 重载插件.");
            }
			else if (args.length == 1 && args[0].equalsIgnoreCase("Reload")) 
			{
				FxStore.Plugin_ReadConfig(1);	
				FxStore.Plugin_Database();
				// The console reload reports through Utils.Msg rather than through the sender.
				Utils.Msg(" 插件重载成功!");
			}			
		}
		return true;
	}

	
}
