// Stand-in for Minecraft's server, so that the mod builds and runs here.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class MinecraftServer {
    private final PlayerManager playerManager = new PlayerManager();

    public PlayerManager method_3760() { return playerManager; }

    public static class PlayerManager {
        private final OperatorList operators = new OperatorList();

        public OperatorList method_14603() { return operators; }
    }

    public static class OperatorList {
        /** The operators' UUID strings. */
        public final Set<String> uuids = new LinkedHashSet<>();

        public String[] method_14636() { return uuids.toArray(new String[0]); }
    }
}
