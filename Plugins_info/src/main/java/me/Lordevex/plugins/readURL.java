/*
 * Checks a remote text file for a newer plugin release and reports the result to the log and to
 * players. cerca_aggiornamento_avvio fetches the file through readURL1 and parses a '#'-separated
 * version. When that version is higher than Plugins_info.Version, it stores it in static fields.
 * The chat methods only read those fields, so they report an update only after the startup check
 * has found one.
 */
package me.Lordevex.plugins;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class readURL {

	/**
	 * Set only by cerca_aggiornamento_avvio; later read by the chat methods, including from a
	 * Timer thread.
	 */
	static boolean aggionamento_trovato=false;
	static float aggionamento_trovato_versione=0;
	static boolean search_update=true;
	
	public static Logger log = Logger.getLogger("Minecraft");

	public static String readURL1(String address, Player player) throws Exception {
		URL url = new URL(address);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connecting and reading each give up after 5000 ms; a timeout throws to the caller.
		conn.setReadTimeout(5000);
		conn.setConnectTimeout(5000);

		int responseCode = conn.getResponseCode();
		
		if (responseCode == HttpURLConnection.HTTP_OK) {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			InputStream in = conn.getInputStream();

			int read;
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
			in.close();
			
			// Strips all whitespace, even inside the text, so "1.5 # a.jar #" becomes
			// "1.5#a.jar#".
			return out.toString().replaceAll("[\\s]+", "");

		} else {
			// Non-200 replies are reported to the player if one is given, otherwise to the log.
			if(player!=null){
				player.sendMessage("Error: "+responseCode+" "+ response(responseCode));
			}
			else{
				log.info(Plugins_info.prefix+"Error while searcing upgrade: "+responseCode+" "+ response(responseCode));
			}
			return "0";
		}

	}

	/**
	 * Codes without a case, such as 401 or 503, fall to the default text.
	 */
	static String response(int responseCode) {
		String risposta;
		switch (responseCode) {

		case 200:
			risposta = "OK";
			break;
		case 201:
			risposta = "Created";
			break;
		case 202:
			risposta = "Accepted";
			break;
		case 203:
			risposta = "Non-Authoritative Information";
			break;
		case 204:
			risposta = "No Content";
			break;
		case 205:
			risposta = "Reset Content";
			break;
		case 206:
			risposta = "Partial Content";
			break;
		case 300:
			risposta = "Multiple Choices";
			break;
		case 301:
			risposta = "Moved Permanently";
			break;
		case 302:
			risposta = "Temporary Redirect";
			break;
		case 303:
			risposta = "See Other";
			break;
		case 304:
			risposta = "Not Modified";
			break;
		case 400:
			risposta = "Bad Requestd";
			break;
		case 402:
			risposta = "Payment Required";
			break;
		case 403:
			risposta = "Forbidden";
			break;
		case 404:
			risposta = "Not Found";
			break;
		case 405:
			risposta = "Method Not Allowed";
			break;
		case 406:
			risposta = "Not Acceptable";
			break;
		case 407:
			risposta = "Proxy Authentication Required";
			break;
		case 408:
			risposta = "Request Time-Out";
			break;
		case 409:
			risposta = "Conflict";
			break;
		case 410:
			risposta = "Gone";
			break;
		case 411:
			risposta = "Length Required";
			break;
		case 412:
			risposta = "Precondition Failed";
			break;
		case 413:
			risposta = "Request Entity Too Large";
			break;
		case 414:
			risposta = "Request-URI Too Large";
			break;

		case 500:
			risposta = "Internal Server Error";
			break;
		case 501:
			risposta = "Not Implemented";
			break;
		case 502:
			risposta = "Bad Gateway";
			break;

		case 504:
			risposta = "Gateway Timeout";
			break;

		default:
			risposta = "Error not Found!!! ";
			break;

		}

		return risposta;

	}
	
	static void cerca_aggiornamento(Player player){
		 if(aggionamento_trovato){
		    	player.sendMessage(Plugins_info.prefix_chat+ChatColor.BLUE+"New version of Plugins_info v"+ChatColor.RED+aggionamento_trovato_versione+ChatColor.BLUE+" available!!!");
		    }
		    else{
		    	player.sendMessage(Plugins_info.prefix_chat+ChatColor.BLUE+"Your version of Plugins_info is the lastest!");
		    }
	}
	
	/**
	 * Sends nothing when no update was found or there is no player (the console). Otherwise the
	 * message is sent from a Timer thread 1000 ms later, and the timer ends.
	 */
	public static void cerca_aggiornamento1(Player player){	
	    if(aggionamento_trovato && player!=null){
	    	   Timer t = new Timer();
	    	    long delay = 1000; 
	    	   t.schedule(
	    	     new TimerTask() {
	    	         @Override
	    	         public void run() {
	    	        	 player.sendMessage(Plugins_info.prefix_chat+ChatColor.BLUE+"New version of Plugins_info v"+ChatColor.RED+aggionamento_trovato_versione+ChatColor.BLUE+" available!!!");
	    	        	 // Cancelling inside the task ends the Timer thread after its single run;
	    	        	 // a default Timer thread is not a daemon and would otherwise stay alive.
	    	        	 t.cancel();
	    	         }
	    	     }, 
	    	      delay
	    	      );
	    	    }  
	}
	
	static boolean cerca_aggiornamento_avvio(){
		if(search_update==true){
			 
		  log.info(Plugins_info.prefix+"Searching upgrade...(maybe during few second)");

		//controllo se è presente un aggiornamento
	         float latestVersion = 0;
			String link ="";

			try {
		    	String testo = readURL.readURL1("http://updates.example/download/plugin/bukkit/Plugins_info/plugin_version.html",null);

		    	int pos=0;
		    	String versionText="";

		    	// Reads the version up to the first '#' and the link up to the second; for
		    	// example, "1.7#a.jar#" gives "1.7" and "a.jar". The "0" from a failed request has
		    	// no '#', so the loop runs past the end and throws.
		    	while(testo.charAt(pos)!='#'){
		    		versionText+=testo.charAt(pos);
		    		pos++;
		    	}
		    	
		    	pos++;

		    	while(testo.charAt(pos)!='#'){
		    		link+=testo.charAt(pos);
		    		pos++;
		    	}
	    		latestVersion = Float.parseFloat(versionText);
		    }
			catch (Exception e) {
				// Any failure here, including an unparsable version, leaves latestVersion at 0.
				log.info(Plugins_info.prefix+"Couldn't connect to the Alerter thread.");
		    }

	        // 0 means no usable result, so the method returns false. With latestVersion 1.7 and
	        // Plugins_info.Version 1.6, the flags are set and it returns true.
	        if (latestVersion != 0) { 
	        	 if (Plugins_info.Version < latestVersion) {
	        		 log.info(Plugins_info.prefix+"New version available: "+"Plugins_info"+" v"+latestVersion);
	        		 aggionamento_trovato_versione=latestVersion;
	        		 aggionamento_trovato=true;
	        		 return true;
	        	 }
	             else {
	            	 log.info(Plugins_info.prefix+"Your version of Plugins_info is the lastest!");
	             }
	         }

		
		} 
		return false;
	}
	
	public static void scarica_aggiornamento(String link){
		  
	}

}
