// Stand-in for the VexView client GUI plug-in (lk.vexview.event.VexSlotClickEvent): only its click
// kinds are used here.
package lk.vexview.event;

public class VexSlotClickEvent {
    public enum ClickType {
        LEFT, RIGHT
    }
}
