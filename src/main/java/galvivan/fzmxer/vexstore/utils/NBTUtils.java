/*
 * Converts items to and from strings with ProtocolLib's StreamSerializer. Neither method throws:
 * failures print a console message and yield air or an empty string, and an empty string
 * deserializes to air, so a failed save reads back as air.
 */
package galvivan.fzmxer.vexstore.utils;

import com.comphenix.protocol.utility.StreamSerializer;

import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class NBTUtils {

    /*NBT转ItemStack*/
    public static ItemStack nbt_ItemStack(String nbt){
        StreamSerializer ss = new StreamSerializer();
        try {
            if(nbt.isEmpty()) {
                return new ItemStack(Material.AIR);
            }else{
                return ss.deserializeItemStack(nbt);
            }
        }catch (IOException e){
            Utils.Msg("§c物品反序列化失败!");
            return new ItemStack(Material.AIR);
        }
    }

    /*ItemStack转NBT*/
    public static String ItemStack_nbt(ItemStack item){
        StreamSerializer ss = new StreamSerializer();
        try {
            return ss.serializeItemStack(item);
        }catch (Exception e){
            Utils.Msg("§c物品序列化失败!");
            return "";
        }
    }
}
