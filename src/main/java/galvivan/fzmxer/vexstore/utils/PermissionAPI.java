/*
 * Wraps the Vault permission service behind static calls. InitPermiss fetches the registered
 * provider into the shared permission field and reports whether one was found. It must succeed
 * before any other method is called, since each of them dereferences that field directly.
 */
package galvivan.fzmxer.vexstore.utils;

import galvivan.fzmxer.vexstore.main.FxStore;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PermissionAPI {
    public static Permission permission = null;
    //初始化
    public static boolean InitPermiss() throws ClassNotFoundException {
        RegisteredServiceProvider<Permission> permissionProvider = FxStore.instance.getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            permission = permissionProvider.getProvider();
        }else{
            return false;
        }
        return permission != null;
    }
    /*权限API*/
    //判断玩家是否拥有某权限
    public static boolean hasPermiss(Player player, String permiss){
        return permission.has(player,permiss);
    }
    //增加玩家权限
    public static boolean addPermiss(Player player,String permiss){
        return permission.playerAdd(player,permiss);
    }
    //删除玩家权限
    public static boolean delPermiss(Player player,String permiss){
        return permission.playerRemove(player,permiss);
    }
    /*权限组API*/
    //判断是否有该权限组
    public static boolean hasGroup(String group){
        // Matches ignoring surrounding spaces and letter case, so " admins" finds a group named
        // "Admins"; each group the provider returns is checked in turn.
        for (String temp :permission.getGroups()){
            if (temp.trim().equalsIgnoreCase(group.trim()))
                return true;
        }
        return false;
    }
    //判断玩家所在权限组
    public static boolean hasGroup(Player player,String group){
        return permission.playerInGroup(player,group);
    }
    //获取玩家权限组
    public static String getGroup(Player player){
        return permission.getPrimaryGroup(player);
    }
    //若玩家不在权限组中则加入权限组
    public static boolean moveGroup(Player player,String group){
        return permission.playerAddGroup(player,group);
    }
    //删除玩家所在权限组
    public static boolean delGroup(Player player){
        // Removes only the player's primary group, as reported by getGroup; any other groups the
        // player belongs to stay.
        return permission.playerRemoveGroup(player,getGroup(player));
    }

}
