/*
 * Main plugin class whose static fields are shared by both listeners. onEnable runs in a fixed
 * order: it parses the version, registers the listeners and snapshots the loaded plugins into
 * elenco. It then opens a SQLite database named after the first world, creates the Plugins table
 * if absent, runs the sign and plugin checks, and detects Permissions or PermissionsEx. If
 * Disable_plugins_on_load is true, it also schedules three delayed runs of
 * code.disable_plugin_start. permissions() checks Bukkit nodes first and then whichever permission
 * plugin is enabled. onCommand dispatches the /plugin, /pl and /plugins subcommands.
 */
package me.Lordevex.plugins;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.MySQL;
import lib.PatPeter.SQLibrary.SQLite;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Plugins_info extends JavaPlugin {	
	/**
	 * Replaced in onEnable by the parsed version from the plugin description.
	 */
	static float Version = 1000000000; // VERSIONE PLUGIN
	static String mainDirectory = "plugins/Plugins_info"; // DIRECTORY PRINCIPALE
	static  Array_plugin array = new Array_plugin(); // ARRAY_PLUGINS (IL NOME DICE TUTTO)
	static String prefix = "[Plugins_info]: "; //PREFISSO FRASI CONSOLE
	static String prefix_chat =ChatColor.GOLD+"[Plugins_info]: "+ChatColor.WHITE; //PREFISSO FRASI CHAT
	/**
	 * onEnable swaps in the server's own plugin array, so the 500-slot default is dropped.
	 */
	static  Array_elenco_plugin elenco = new Array_elenco_plugin(); //ELENCO PLUGINS
	static String Plugins_name = "Plugins_info";

	/**
	 * Nothing in this class assigns these; onEnable passes them as-is to FTP.upload.
	 */
	static String FTP_server = "";
	static String FTP_username ="";
	static String FTP_password="";
	static String FTP_location="";
	
	static String prefix_sign ="[PLUGINS_INFO]";
	static ChatColor colore_plugin = ChatColor.GOLD ;
	static ChatColor colore_titolo = ChatColor.BLUE;
	static ChatColor colore_versione = ChatColor.DARK_PURPLE;
	static boolean Disable_plugins_on_load = true;
	
	/**
	 * permissions() accepts this node in place of any other node.
	 */
	static String plugins_op="plugins_info.all.op";
	static String plugins_enable="plugins_info.plugin.enable";
	static String plugins_reload="plugins_info.plugin.reload";
	
	public static Logger log = Logger.getLogger("Minecraft");
	public static PermissionHandler permissionHandler;
	 public MySQL manageMySQL;
	 /**
	  * Static so the listeners can reach it; it stays null until onEnable, which is why onDisable
	  * checks it.
	  */
	 public static SQLite manageSQLite_plugins;
     public static String logPrefix = "[Alerter] ";
	  private final PluginsBlockListener blockListener = new PluginsBlockListener(this);	 
	  private final PluginsPlayerListener playerListener = new PluginsPlayerListener(this);
	  /**
	   * All three are created together, and only when Disable_plugins_on_load is true.
	   */
	  private Timer t, t2, t1;
	static boolean permissionsPlugin_activate = false;
	static String frase_no_permesso = prefix_chat + ChatColor.RED + "You do not have permissions to use this command!!!";
    public void onEnable() {
    	
    	
    	new File(mainDirectory).mkdir(); //CREO LA DIRECTORY
		
        PluginDescriptionFile pdfFile = this.getDescription();
        log.info("[" + pdfFile.getName() + "] PLUGIN_INFO" + " v" + pdfFile.getVersion()  + " is enabled! created by: Dev_Example");
          
		// "1.5" parses to 1.5f; a version like "1.2.3" throws NumberFormatException and aborts
		// onEnable.
		Version =   Float.parseFloat(pdfFile.getVersion()); // VERSIONE PLUGINS
		
		startup.controllo_versione();
		startup.carica_solo();
	    PluginManager pm = getServer().getPluginManager();
	    pm.registerEvent(Event.Type.SIGN_CHANGE, this.blockListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.BLOCK_BREAK, this.blockListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.PLAYER_INTERACT, this.playerListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.PLAYER_COMMAND_PREPROCESS, this.playerListener, Event.Priority.Normal, this);
	    pm.registerEvent(Event.Type.PLAYER_JOIN, this.playerListener, Event.Priority.Normal, this);
	    
	    
	  // elenco is filled after the listeners are registered; until then pos is 0 and sign lookups
	  // find nothing.
	  elenco.plugin = getServer().getPluginManager().getPlugins(); // PRENDE ELENCO PLUGINS	    
	  elenco.pos = getServer().getPluginManager().getPlugins().length; // POSIZIONE
		ScriviFile.Scrivi1();
		
		readURL.cerca_aggiornamento_avvio(); // CERCA AGGIORNAMENTI ALL'AVVIO
		
		File file_html = new File(startup.HTML_output);
		FTP.upload(FTP_server, FTP_username, FTP_password, FTP_location, file_html);	
		 
		// CREO DIRECTORY DATI
		String pFolder3 = "plugins/Plugins_info/data";
		new File(pFolder3).mkdir();
		
		//CREO DIRECTORY DATABASE
		 String pFolder4 = "plugins/Alerter/database/"+getServer().getWorlds().get(0).getName();
	    	new File(pFolder4).mkdir();
	    	// DATABASE SQLite DEI CARTELLI
	    	 File pFolder = new File("plugins"+File.separator+"Plugins_info"+File.separator+"data"+File.separator+getServer().getWorlds().get(0).getName());
	        manageSQLite_plugins = new SQLite(log, logPrefix, "Plugins_info_Sign", pFolder.getPath());
			manageSQLite_plugins.initialize();
			// The table is created only if missing, so rows persist across restarts; its columns
			// match the block listener's INSERT.
			if (!manageSQLite_plugins.checkTable("Plugins")) {
				String query = "CREATE TABLE Plugins( 'id' " +
				"INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"'Plugin' VARCHAR(30), " +
				"'x' Int , 'y' Int , 'z' Int , "+
				"'Version' Float , "+
				"'Enabled' Byte " +
				" );";
				manageSQLite_plugins.createTable(query);
			}
			
			File daEliminare = new File(mainDirectory+"/data/plugin_disabled.txt"); // ELENCO PLUGINS DISABILITATI
	     	// An empty file is created so it exists even before any plugin is recorded.
	     	if(!daEliminare.exists()){    	
	     		try{	
	     	    	 new FileOutputStream(mainDirectory+"/data/plugin_disabled.txt").close();
	     	    }
	     	        
	     	    catch (IOException e) {
	     	        System.out.println("Errore: " + e);
	     	    }
	     	}	
		
	     	
	     	 // Only the first world is passed, matching the per-world database chosen above.
	     	 code.controlla_cartelli(getServer().getWorlds().get(0)); // CONTROLLO I CARTELLI
	     	 
      	code.controlla_plugin(getServer().getWorlds().get(0));
      	setupPermissions();
		
      	// The delays are in milliseconds, so disable_plugin_start runs at 2, 10 and 50 seconds
      	// after enable, each on its own Timer thread.
      	if(Disable_plugins_on_load){
	     	t = new Timer();	    	
	    	long delay = 2000;
	    	t.schedule ( new TimerTask () { public void run () { code.disable_plugin_start(Plugins_info.this.getServer());   }  } , delay);    	
		t2 = new Timer();		    
	    	long delay2 = 10000;
	    	t2.schedule ( new TimerTask () { public void run () { code.disable_plugin_start(Plugins_info.this.getServer());   }  } , delay2);
	    	t1 = new Timer();	    	
	    	long delay1 = 50000;
	    	t1.schedule ( new TimerTask () { public void run () { code.disable_plugin_start(Plugins_info.this.getServer());   }  } , delay1);	
      	}
	    	
	    	
	    	
	     	
    }
    public void onDisable() {
    	
    	   if (manageSQLite_plugins != null)
			manageSQLite_plugins.close();
    	   if (t != null) {
    		   // Checking t alone suffices because all three timers are set together.
    		   t.cancel(); t2.cancel(); t1.cancel();
    	   }
    	   
    	   
    	
    PluginDescriptionFile pdfFile = this.getDescription();
    log.info("[Plugin_info] " + "PLUGIN_INFO" + " v" + pdfFile.getVersion() + "is DISABLED!!!");
    }
    
    static boolean permissionsEX_active=false;
    static boolean Activate_permissions =true;
    /**
     * Sets the flags and handler that permissions() and the join check rely on; onEnable calls it
     * last, after the sign checks.
     */
    private void setupPermissions() {
    
        if (!Activate_permissions) {
        	log.info("[Alerter] Permission is disabled from Alerter.dat, defaulting to OP + default permissions");
            return;
        }

        Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");

        if (permissionsPlugin == null) {
        	permissionsPlugin_activate=false;
        } else {
            // permissionHandler is only assigned here; permissions() uses it only after confirming
            // "Permissions" is enabled.
            permissionHandler = ((Permissions)permissionsPlugin).getHandler();
            log.info("[Alerter] " +permissionsPlugin.getDescription().getFullName() + " found");
            permissionsPlugin_activate=true;
        }
        
        if (getServer().getPluginManager().getPlugin("PermissionsEx") != null) {
    	    permissionsEX_active=true;
            Plugin plug = getServer().getPluginManager().getPlugin("PermissionsEx");
            log.info("[Alerter] " + plug.getDescription().getFullName() + " found");
            
    	}
        if((!permissionsPlugin_activate) && (!permissionsEX_active)){
        	 log.info("[Alerter] Permission system not detected, defaulting to OP + default permissions");
        }
      
    }
    
    /**
     * Grants access if the player has plugins_op or the given node through Bukkit. Otherwise it
     * checks the Permissions plugin and then PermissionsEx, each only if enabled at call time.
     * With Activate_permissions false, only the Bukkit check counts.
     */
    public static boolean permissions(Player player, String string) {
    	if(player.hasPermission(plugins_op)||player.hasPermission(string)){
    		return true;
    	}
    	else{
    		
    	    if (!Activate_permissions) {
    	    	return false;
    	    }
        	  			if (player.getServer().getPluginManager().isPluginEnabled("Permissions")) {
        				if (permissionHandler.has(player, plugins_op)){
    						return true;
    						}
        				else if (permissionHandler.has(player, string)) {
        					return true;
        				}
	        					
         		}   					

    		if (player.getServer().getPluginManager().isPluginEnabled("PermissionsEx")) {
    			PermissionManager permissions = PermissionsEx.getPermissionManager();
    			if (permissions.has(player, plugins_op)){
					return true;
					}
    			else if (permissions.has(player, string)) {
    					return true;
    				}
        		}
    	   	}
    	
    	return false;
    }
    /**
     * Consults only the Permissions plugin and returns false when it isn't enabled.
     */
    public static boolean permissions_group(Player player, String groupName) {

		if (player.getServer().getPluginManager().isPluginEnabled("Permissions")) {
					if (permissionHandler.inGroup(player.getWorld().getName(), player.getName(), groupName)) {			
					return true;
				}
			}			
		return false;
    }

  public boolean onCommand(CommandSender sender,Command cmd, String commandLabel, String[] args) {
    // "CraftPlayer{name=Steve}" becomes "Steve"; a null lookup is treated below as a non-player
    // sender.
    String h1 =sender.toString().replace("CraftPlayer{name=","").replace("}", "");
    Player player_command =getServer().getPlayer(h1);  
       if (cmd.getName().equalsIgnoreCase("plugin") || cmd.getName().equalsIgnoreCase("pl") || cmd.getName().equalsIgnoreCase("plugins")) {
    	   // Non-players may only run help; every other form stops here with a message.
    	   if (player_command == null && !(args.length > 0 && args[0].equalsIgnoreCase("help"))) {
    		   sender.sendMessage(prefix+"This command can only be used by a player!!!");
    	   }
    	   else if (args.length == 0) {
        	     code.stampa_plugins(player_command);
    		     
    		    }
    	   else if (args[0].equalsIgnoreCase("enable")) {
	   		   // With no target, enable needs no permission and just calls code.plugin_abilitati.
	   		   if (args.length == 1) {
	   			  	code.plugin_abilitati(player_command);
	  			   return true;
	      	   }
	   		    else if (!player_command.isOp() && 
	   		    		!permissions(player_command, plugins_enable)) {
	   			 player_command.sendMessage(frase_no_permesso);
	   		    	}
		   		 	
	   		 	else {
			   		if (args.length > 1) { 
			   			
			   			// contains("all") with length 3 means exactly "all", case-sensitive; "All"
			   			// goes to abilita_plugin as a name.
			   			if ((args[1].contains("all")) && args[1].length()== 3) {  	  
			   			code.abilita_tutto(getServer(), player_command);
			   			}  
			   			else {	   				
			   				code.abilita_plugin(getServer(), args, player_command );
	  		  						   			
			   			}
	   			}   
		    	} 
    	 
	   	} else if (args[0].equalsIgnoreCase("disable")) {    		     		    
		   		 if (args.length == 1) {
					  	code.plugin_disabilitati(player_command);
		   			   return true;
		   			}
		   		    else if (!player_command.isOp() && 
		   		    		!permissions(player_command, plugins_enable)) {
		   			 player_command.sendMessage(frase_no_permesso);
		   		    	}
			   		 	
		   		 	else {
				   		if (args.length > 1) { 
				   			
				   			if ((args[1].contains("all")) && args[1].length()== 3) {  	  
				   			code.disabilita_tutto(getServer(), player_command);
				   			}  
				   			else {	   				
				   				code.disabilita_plugin(getServer(), args, player_command );
		  		  						   			
				   			}
		   			}   
			    	} 
    		    

		} else if( args[0].equalsIgnoreCase("reload")){    	   	
		   	// Reload without a plugin name passes the permission check and does nothing.
		   	if (!player_command.isOp() && 
		    		!permissions(player_command, plugins_reload)) {
				 player_command.sendMessage(frase_no_permesso);
			    		}  else if (args.length > 1) {				 
				    			code.reload_plugin(player_command.getServer(), args, player_command);
		   	
		}
	}else if( args[0].equalsIgnoreCase("help")){
  		 code.help(sender, player_command);
		   	}
    	else if(args.length>0){
		        	     code.stampa_info_plugins(player_command, args[0]);
    							}
    		    	else{     		
			         code.stampa_plugins(player_command);
  		    		}
    		
		}
		
       
		// Always returning true means Bukkit never prints the command's usage text.
		return true;
    	
    
  }
  
}
