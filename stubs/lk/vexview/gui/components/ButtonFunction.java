// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.ButtonFunction): a
// button's own action.
package lk.vexview.gui.components;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface ButtonFunction {
    void run(Player player);
}
