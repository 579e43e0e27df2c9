// Stand-in for Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.Event;

/**
 * Unlike Fabric API's Event, JOIN here is a plain listener list.
 */
public class ServerPlayConnectionEvents {
    public interface Join { void onPlayReady(Object handler, Object sender, Object server); }
    public static final Event<Join> JOIN = new Event<>();
}
