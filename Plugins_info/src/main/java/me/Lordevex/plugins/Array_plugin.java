/*
 * Nine String arrays of 500 slots each, plus a pos counter starting at zero; all share length N,
 * so one index addresses one entry across them.
 */
package me.Lordevex.plugins;

class Array_plugin {
	 	int N = 500;
	 	String [] Nome = new String [N];
	 	String [] Versione = new String [N];
	 	String [] Descrizione = new String [N];
	 	String [] Comandi = new String [N];
	 	String [] Main = new String [N];
	 	String [] Author = new String [N];
	 	String [] website = new String [N];
	 	String [] comands = new String [N];
	 	String [] comands1 = new String [N];
	 	int pos = 0;
}
