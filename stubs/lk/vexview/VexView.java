// Stand-in for the VexView client GUI plug-in (lk.vexview.VexView): its main class.
package lk.vexview;

import org.bukkit.plugin.java.JavaPlugin;

public class VexView extends JavaPlugin {
    private final String version;

    public VexView(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
