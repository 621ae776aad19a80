// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.ScrollingListComponent):
// a component that can sit in a scrolling list.
package lk.vexview.gui.components;

public interface ScrollingListComponent {
}
