package me.Lordevex.plugins;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;

public class PluginsPlayerListener extends PlayerListener {
	public static Plugins_info plugin;
	 public PluginsPlayerListener(final Plugins_info instance) {
		 plugin = instance;
	    }
	 
	 public void onPlayerInteract(PlayerInteractEvent event) {
		 
		 // Clicks on air have no block, and the type check below would fail on null.
		 if( event.getClickedBlock() == null){
			 return; 
		 }
		 if((event.getClickedBlock().getTypeId() == 63) || 
				 (event.getClickedBlock().getTypeId() == 68))  {
			
			Sign signBlock1 = (Sign) event.getClickedBlock().getState();
			// contains() tolerates the colour code written in front of the prefix.
			if (signBlock1.getLine(0).contains(Plugins_info.prefix_sign)){
				code.stampa_info_plugins(event.getPlayer(), code.rimuovi_colore(signBlock1.getLine(1)));
				
			}				 
		 }
	 }
	 
	 public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		// Substring match: "/plugins" and "/myplugins" both trigger it, "/pl" does not.
		if(event.getMessage().toLowerCase().contains("plugins")){
		    Timer t = new Timer();		    
		    long delay = 500;
		    t.schedule ( new TimerTask () {
		      public void run () {			    	
		    	  code.stampa_plugins(event.getPlayer());
		    	  // Cancelling its own Timer after the single run lets that Timer's thread end.
		    	  t.cancel();
		      }
		    } , delay);
		    }
	 
	 }
 
	  public void onPlayerJoin(PlayerJoinEvent event) {
		  Player player=event.getPlayer();
		  if(!player.isOp() && !Plugins_info.permissions(event.getPlayer(), Plugins_info.plugins_op) &&
				  !Plugins_info.permissions(event.getPlayer(), Plugins_info.plugins_reload) && !Plugins_info.permissions(event.getPlayer(), Plugins_info.plugins_enable) 
				  ) {			  
			  return;
		  } 
		  readURL.cerca_aggiornamento1(player);
	  }
	  

}
