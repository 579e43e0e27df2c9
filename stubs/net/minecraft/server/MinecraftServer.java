// Stand-in for Minecraft and Fabric Loader: starts the entrypoints of fabric.mod.json, fires the events.
package net.minecraft.server;

import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;

public class MinecraftServer {
    public static void main(String[] players) throws Exception {
        var json = new String(MinecraftServer.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        for (var e : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main"))
            ((ModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitialize();
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STARTED.forEach(l -> l.onServerStarted(null));
        for (String p : players) {
            System.out.println(p + " joins");
            // Passes the player name as the handler, where Fabric API passes a
            // ServerPlayNetworkHandler.
            net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.forEach(l -> l.onPlayReady(p, null, null));
        }
    }
}
