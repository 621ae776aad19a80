package galvivan.fzmxer.vexstore.utils;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.main.FxStore;
import galvivan.fzmxer.vexstore.main.PluginInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckUpload {

    //检查更新
    public static void Plugin_CheckUpdate(Player player) {
        if (!ConfigInfo.isUpdate()) return;
        // The address of the newest version text is read from config.yml each time.
        String url = YamlConfiguration.loadConfiguration(new File(FxStore.instance.getDataFolder(), "config.yml")).getString("VexStore.UpdateUrl");
        // The request runs off the server thread, so a slow answer does not hold up the join.
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    String latest;
                    try (InputStream in = conn.getInputStream()) {
                        latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                    }
                    // Versions compare as Utils.parseVersion reads them, so 1.5.0 is 15.0 and 1.6.0 is 16.0.
                    if (Utils.parseVersion(latest) > Utils.parseVersion(PluginInfo.version)) {
                        player.sendMessage(PluginInfo.log + " §a发现新版本: §b" + latest + " §a当前版本: §b" + PluginInfo.version);
                    } else {
                        player.sendMessage(PluginInfo.log + " §a当前已是最新版本: §b" + PluginInfo.version);
                    }
                } catch (IOException | NumberFormatException e) {
                    player.sendMessage(PluginInfo.log + " §c检查更新失败！Error: " + e.getMessage());
                }
            }
        }.runTaskAsynchronously(FxStore.instance);
    }
}
