/*
 * Provides a PlaceholderAPI expansion with identifier VexStore. It answers %VexStore_money% with
 * the player's Vault balance rounded to two decimals, and %VexStore_point% with their points.
 */
package galvivan.fzmxer.vexstore.utils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholdAPI extends PlaceholderExpansion {
    private Plugin plugin;

    public PlaceholdAPI(Plugin plugin) {
        this.plugin = plugin;
    }

    public boolean canRegister(){
        return true;
    }

    public String getAuthor(){
        return "ExampleDev";
    }

    public String getIdentifier(){
        return "VexStore";
    }

    public String getVersion(){
        return "1.0.0";
    }

    public String getPlugin(){
        return this.plugin.toString();
    }

    public String onPlaceholderRequest(Player player, String params){
        // A missing player yields an empty string, while params not matched below return null,
        // which PlaceholderAPI treats as an unhandled placeholder.
        if(player == null){
            return "";
        }
        // %VexStore_[money]%
        //VaultApi
        if (params.equalsIgnoreCase("money")) {
            return "" + Utils.format(VaultApi.getMoney(player));
        }
        //PlayerPointApi
        if(params.equalsIgnoreCase("point")){
            return ""+PointApi.getPoints(player);
        }
        return null;
    }
}
