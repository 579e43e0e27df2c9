/*
 * Checks that ChatBadgeMod reads the staff JSON at CONFIG into its static maps when initialized,
 * and re-reads it when the SERVER_STARTED or JOIN listeners fire. The results are read back by
 * reflection through index().
 */
package fr.telsavel.chatbadge;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import org.junit.Test;

public class ChatBadgeModTest {
    /**
     * Both tests overwrite this one shared file, so each one writes it before asserting.
     */
    static final Path CONFIG = Path.of("/home/cobblemon/shared/chatbadge/staff.json");

    static void write(String json) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // Null deletes the file, so the mod is tested with a missing config.
        if (json == null) Files.delete(CONFIG); else Files.writeString(CONFIG, json);
    }

    static String start(String json) throws Exception {
        write(json);
        MinecraftServer.main(new String[] {"Alice"});
        return index();
    }

    static String index() throws Exception {
        String s = "";
        // Appends each static Map field as a TreeMap, so its keys print in sorted order.
        for (var f : ChatBadgeMod.class.getDeclaredFields())
            if (f.trySetAccessible() && f.get(null) instanceof Map<?, ?> m) s += new TreeMap<>(m);
        return s;
    }

    @Test
    public void startIndexesTheStaff() throws Exception {
        write("{'founders':['Tel',{'uuid':'0-0-0-0-1'}],'modos':['Mod'],'designers':[{'uuid':'bad','name':'Des'},null],'guides':['TEL']}");
        new ChatBadgeMod().onInitialize();
        // Names are lowercased, so Tel and TEL share the key tel, which keeps FONDA; the bad uuid
        // and the null entry add no uuid key.
        assertEquals("{" + new UUID(0, 1) + "=FONDA}{des=DESIGNER, mod=MODO, tel=FONDA}", index());
    }

    @Test
    public void reloadFollowsTheFileOrEmptiesTheIndex() throws Exception {
        // An unparseable file leaves both maps empty.
        assertEquals("{}{}", start("not json"));
        write("{'modos':['B']}");
        ServerLifecycleEvents.SERVER_STARTED.forEach(l -> l.onServerStarted(null));
        assertEquals("{}{b=MODO}", index());
        write("{'guides':['C']}");
        ServerPlayConnectionEvents.JOIN.forEach(l -> l.onPlayReady(null, null, null));
        assertEquals("{}{c=GUIDE}", index());
        // A deleted file also leaves both maps empty.
        assertEquals("{}{}", start(null));
    }
}
