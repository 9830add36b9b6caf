/* Stand-in (stubs/): the Bukkit API members that the plug-in calls, not the real server. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}
