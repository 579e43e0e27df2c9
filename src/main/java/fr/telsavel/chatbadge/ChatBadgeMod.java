/*
 * Loads staff roles from a JSON file into two static maps, one keyed by player UUID and one by
 * lowercased name. The load runs once at mod init, again when the server starts, and again on
 * every player join. Each reload empties both maps before refilling them, and the keys are loaded
 * in a fixed order.
 */
package fr.telsavel.chatbadge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Charge la liste du staff depuis staff.json, indexée par UUID et par nom (en minuscules).
 */
public final class ChatBadgeMod implements ModInitializer {
    private static final Logger LOG = LoggerFactory.getLogger("telsavel-chatbadge");
    
    // Chemin vers le fichier de données
    private static final Path CONFIG = Path.of("/home/cobblemon/shared/chatbadge/staff.json");

    private enum Role { FONDA, MODO, GUIDE, DESIGNER }

    private static final Map<UUID, Role> BY_UUID = new HashMap<>();
    private static final Map<String, Role> BY_NAME = new HashMap<>();

    @Override
    public void onInitialize() {
        reload();
        
        // Recharge les données depuis le fichier JSON au démarrage du serveur
        ServerLifecycleEvents.SERVER_STARTED.register(server -> reload());
        
        // Recharge les données à chaque connexion d'un joueur
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> reload());
        
        // The count adds both map sizes, so a staff object with both a uuid and a name counts
        // twice.
        LOG.info("staff.json : {} entrées (badges via telsavel-menu GradeTeams)", BY_UUID.size() + BY_NAME.size());
    }

    /**
     * Synchronized so that overlapping reloads cannot interleave their clear and fill steps on the
     * shared maps.
     */
    private static synchronized void reload() {
        BY_UUID.clear();
        BY_NAME.clear();
        try {
            // A missing file leaves both maps empty.
            if (!Files.isRegularFile(CONFIG)) { LOG.warn("config manquante: {}", CONFIG); return; }
            // A parse error or a non-object root lands in the catch below, leaving the maps empty
            // or partly filled.
            JsonObject o = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
            // Later loads overwrite earlier ones, so a name listed under both "guides" and
            // "founders" ends up as FONDA.
            load(o, "guides", Role.GUIDE);
            load(o, "designers", Role.DESIGNER);
            load(o, "modos", Role.MODO);
            load(o, "founders", Role.FONDA);
        } catch (Exception e) {
            LOG.warn("lecture staff.json: {}", e.toString());
        }
    }

    private static void load(JsonObject o, String key, Role role) {
        JsonArray arr = o.getAsJsonArray(key);
        if (arr == null) return;
        for (JsonElement e : arr) {
            // A bare string element is taken as a player name.
            if (e.isJsonPrimitive()) { BY_NAME.put(e.getAsString().toLowerCase(Locale.ROOT), role); continue; }
            if (!e.isJsonObject()) continue;
            JsonObject jo = e.getAsJsonObject();
            if (jo.has("uuid")) {
                // A malformed UUID is skipped, but the "name" field is still indexed.
                try { BY_UUID.put(UUID.fromString(jo.get("uuid").getAsString()), role); } catch (Exception ignored) {}
            }
            if (jo.has("name")) BY_NAME.put(jo.get("name").getAsString().toLowerCase(Locale.ROOT), role);
        }
    }

}
