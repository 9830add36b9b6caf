/* Stand-in (stubs/): the Bukkit API members that the plug-in calls, not the real server. */
package org.bukkit;

/** Where a player stands; the stand-in has no world, so it holds nothing. */
public class Location {
}
