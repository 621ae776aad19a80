/*
 * Holds fixed plugin identity strings and prints the author list, the version and contact lines to
 * the log during startup.
 */
package galvivan.fzmxer.vexstore.main;

import galvivan.fzmxer.vexstore.utils.Utils;

public class PluginInfo {
    public static final String name = "VexStore";
    public static final String log = "§a[§eVexStore§a]";
    public static final String[] author = {"ExampleAuthor"};
    public static final String version = "1.5.0";

    /**
     * Authors are joined with a coloured separator that the last one does not get, so a single
     * author prints alone.
     */
    public static void ShowInfo(){
        StringBuffer sb = new StringBuffer();
        sb.append("§a作者: §e");
        for(int i =0;i<author.length;i++){
            if(i<author.length-1){
                sb.append(author[i] + "§b|§a ");
            }else{
                sb.append(author[i]);
            }
        }
        Utils.Log("§b> " + sb.toString());
        Utils.Log("§b> §a贴图作者: §b100000001");
        Utils.Log("§b> §a当前版本: §b" + version);
        Utils.Log("§b> §a插件交流群: §b100000002");
    }
}
