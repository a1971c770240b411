/*
 * Holds a Plugin array and pos, the count of filled slots.
 */
package me.Lordevex.plugins;

import org.bukkit.plugin.Plugin;

class Array_elenco_plugin {
	 int N = 500;
     Plugin [] plugin = new Plugin [N];
     int pos = 0;
}
