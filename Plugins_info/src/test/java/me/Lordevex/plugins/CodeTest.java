/*
 * JUnit checks of two text helpers of code: reading command names out of a command map's printed
 * form, as a count and as an HTML list, and stripping chat colours.
 */
package me.Lordevex.plugins;

import static org.junit.Assert.assertEquals;

import org.bukkit.ChatColor;
import org.junit.Test;

/** The rules that the lists, the pages and the signs rest on. */
public class CodeTest {

	@Test
	public void commandi1_legge_i_nomi_dei_comandi() {
		// Commas inside a command's description must not start a new name, so exactly three names
		// come out.
		Database_Commandi comandi = code.commandi1("{pl={description=Shows, the list}, plugin={usage=/plugin}, ver={}}");
		assertEquals(3, comandi.pos);
		assertEquals("pl plugin ver", comandi.comandi[0] + " " + comandi.comandi[1] + " " + comandi.comandi[2]);
		assertEquals("<ul> <li>pl<li>plugin<li>ver</ul> ", code.comandi_html("{pl={description=Shows, the list}, plugin={usage=/plugin}, ver={}}"));
	}

	@Test
	public void rimuovi_colore_toglie_ogni_colore() {
		String testo = "";
		for (ChatColor colore : ChatColor.values())
			testo += colore + "x";
		assertEquals("xxxxxx", code.rimuovi_colore(testo));
		assertEquals("[PLUGINS_INFO] 100%", code.rimuovi_colore(Plugins_info.colore_plugin + "[PLUGINS_INFO] 100%" + ChatColor.WHITE));
	}
}
