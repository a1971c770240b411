package me.Lordevex.plugins;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.Plugin;

public class PluginsBlockListener extends BlockListener{
	
	public static Plugins_info plugin;
	public PluginsBlockListener(final Plugins_info instance) {
		plugin = instance;
	}
	Logger log = Logger.getLogger("Minecraft");
		
	public void onBlockBreak(BlockBreakEvent event) {
		// Only block types 63 and 68 pass; their state is then cast to Sign.
		if (event.getBlock().getTypeId() == 63 || event.getBlock().getTypeId() == 68 ) {
			final Sign sign = (Sign)event.getBlock().getState();
			if(sign.getLine(0).contains("PLUGINS")){		
				// Quotes are doubled, so a name like O'Foo becomes O''Foo inside the SQL literal;
				// matching on name plus all three coordinates removes only this sign's row.
				String query1 = "DELETE FROM Plugins WHERE Plugin ='"+code.rimuovi_colore(sign.getLine(1)).replace("'", "''")+"'"
						+" AND x ='"+event.getBlock().getX()+"'AND y ='"+event.getBlock().getY()+"'"
						+" AND z ='"+event.getBlock().getZ()+"';";
				
				Plugins_info.manageSQLite_plugins.query(query1);
				}
		}
			
	}

	public void onSignChange(SignChangeEvent event) {
	if(event.getLine(0).toUpperCase().contains("[PLUGINS]") || event.getLine(0).toUpperCase().contains("[PLUGIN]")
			|| event.getLine(0).toUpperCase().contains("[PL]") ){			
			int plugin_int =-1;
			for(int i=0; i<Plugins_info.elenco.pos;i++){
				// The length test guards charAt(0) on an empty line. A plugin matches only if its
				// name starts with the same letter and contains the text: "ess" matches
				// "Essentials", but "ssentials" does not. The first match in list order wins.
				if(event.getLine(1).length() > 0 &&
						Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().charAt(0) == event.getLine(1).toLowerCase().charAt(0) &&
						Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains(event.getLine(1).toLowerCase())){
					plugin_int =i;
					break;
				}
			}
			if(plugin_int!=-1){
				// This prefix is what PluginsPlayerListener looks for when a sign is clicked.
				event.setLine(0, Plugins_info.colore_plugin +Plugins_info.prefix_sign);
				event.setLine(1, Plugins_info.colore_titolo+Plugins_info.elenco.plugin[plugin_int].getDescription().getName());
				event.setLine(2, "Version "+Plugins_info.colore_versione+Plugins_info.elenco.plugin[plugin_int].getDescription().getVersion());
				// The plugin is fetched again by name from the server's manager to read its
				// current enabled state.
				Plugin plugin = event.getPlayer().getServer().getPluginManager().getPlugin(Plugins_info.elenco.plugin[plugin_int].getDescription().getName());
				if(plugin.isEnabled()){
					event.setLine(3, "Enabled "+ChatColor.GREEN+"True");
				}
				else{
					event.setLine(3, "Enabled "+ChatColor.RED+"False");
				}
				// The enabled state is stored as 1 or 0 in the Enabled column.
				byte fd = 0;
				if(plugin.isEnabled()){
					fd = 1;	
				}
				else{
					fd = 0;
				}
				// Each placed sign adds a new row holding name, x, y, z, version and enabled flag,
				// with quotes in name and version doubled.
				String query = "INSERT INTO Plugins (Plugin, x, y, z, Version, Enabled) VALUES ('"+Plugins_info.elenco.plugin[plugin_int].getDescription().getName().replace("'", "''")+"', '"+event.getBlock().getX()+"', '"+
				event.getBlock().getY()+"', '"+event.getBlock().getZ()+"', '"+String.valueOf(Plugins_info.elenco.plugin[plugin_int].getDescription().getVersion()).replace("'", "''")+"', '"+fd+"');";			
				Plugins_info.manageSQLite_plugins.query(query);
				
			}
			else{
				//CHECK NAME LENGHT FOR SIGN
				if(event.getLine(1).length()==0){
					event.setLine(0, ChatColor.RED +"[?]");
					event.setLine(1,"Error #2");
					event.setLine(2,"NO <Plugins_Name>" );
					event.setLine(3,"on 2nd line " );
					return;
				}
				
				//ERROR IF WE DON FIND THE PLUGINS
				
				event.setLine(0, ChatColor.RED+"[?]");
				event.setLine(1, " " );
				event.setLine(2, "Error #1" );
				event.setLine(3, "NO Plugin Found" );
				return;
			}
			
		}
			
		
	}
	
}
