/*
 * Three String arrays of 1000 slots with a shared pos counter starting at zero.
 */
package me.Lordevex.plugins;

class Database_Commandi {
	String [] comandi = new String [1000];
	String [] description = new String [1000];
	String [] usage = new String [1000];
	int pos = 0;
}
