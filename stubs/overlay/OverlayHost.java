// Stand-in for a plug-in's overlay host, which owns its controller.
package overlay;

public final class OverlayHost {
    public final OverlayController controller;

    public OverlayHost(OverlayController controller) {
        this.controller = controller;
    }
}
