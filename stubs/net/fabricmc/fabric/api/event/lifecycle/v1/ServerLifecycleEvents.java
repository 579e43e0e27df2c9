// Stand-in for Fabric API; Event keeps the listeners to fire.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerLifecycleEvents {
    /**
     * This is a plain listener list; Fabric's Event fires listeners through invoker() instead.
     */
    public static class Event<T> extends java.util.ArrayList<T> {
        public void register(T listener) { add(listener); }
    }
    public interface Started { void onServerStarted(Object server); }
    public static final Event<Started> SERVER_STARTED = new Event<>();
}
