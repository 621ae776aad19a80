// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.DynamicComponent): a
// component that can be added to or removed from an open screen.
package lk.vexview.gui.components;

public interface DynamicComponent {
}
