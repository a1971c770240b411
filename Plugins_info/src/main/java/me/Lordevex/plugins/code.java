/*
 * Static helpers behind the plugin-info commands and info signs, all reading the shared plugin
 * list Plugins_info.elenco, whose first pos entries of plugin are the ones used. Chat output lists
 * plugins, shows one plugin's description, and builds command and author strings. The enable,
 * disable and reload helpers act through the server's PluginManager. They record command-disabled
 * names in data/plugin_disabled.txt so disable_plugin_start can disable them again at startup.
 * After a state change they call aggiorna_cartelli, which rewrites every sign stored for that
 * plugin in the SQLite table Plugins (columns id, Plugin, Version, Enabled, x, y, z) or drops rows
 * whose block is no longer a sign.
 */
package me.Lordevex.plugins;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class code 
	{
	
	/**
	 * Builds the whole list in one string so the player gets two lines: the count, then every name
	 * and version joined with ", ", including a trailing ", ".
	 */
	static void stampa_plugins (Player sender)
	{
		int i;
		String hj="";
		sender.sendMessage("");
		sender.sendMessage(ChatColor.RED+"                                PLUGINS_INFO v"+Plugins_info.Version);
		hj=ChatColor.GOLD+"List of Plugins: ";
		// The loop stops at elenco.pos rather than the array length, so entries past pos are never
		// read.
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
		hj=hj+ChatColor.GREEN+Plugins_info.elenco.plugin[i].getDescription().getName()+" "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getVersion()+ChatColor.WHITE+", ";
	    }
		sender.sendMessage(ChatColor.GOLD+"Number of Plugins: "+ChatColor.WHITE+Plugins_info.elenco.pos);
	    sender.sendMessage(hj);
	}
	
	/**
	 * Shows the details of the first listed plugin that matches nome_plugin and does nothing when
	 * none matches; nome_plugin must be non-empty because its first character is read.
	 */
	static void stampa_info_plugins (Player sender, String nome_plugin)
	{
		int i;
		String colore_default,colore_nomi;
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
			// Matching rule shared by the lookup helpers: same first letter, ignoring case, and
			// the query contained in the name. For example "wor" matches "WorldEdit", while "edit"
			// does not because 'e' differs from 'w'.
			if((Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().charAt(0)==nome_plugin.toLowerCase().charAt(0))&&(Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains(nome_plugin.toLowerCase())))
	        {
				colore_default=""+ChatColor.WHITE;
		        colore_nomi=""+ChatColor.GOLD;
			    sender.sendMessage("");
			    sender.sendMessage(ChatColor.RED+"                          PLUGIN:  ''"+Plugins_info.elenco.plugin[i].getDescription().getName()+"''"); 
			    sender.sendMessage("");
			    sender.sendMessage(colore_nomi+"Name: "+ChatColor.RED+Plugins_info.elenco.plugin[i].getDescription().getName());
			    sender.sendMessage(colore_nomi+"Version: "+ChatColor.GREEN+Plugins_info.elenco.plugin[i].getDescription().getVersion());
			    // Authors, description, website and commands are optional descriptor fields, so
			    // each line is sent only when the value is non-null.
			    if(Plugins_info.elenco.plugin[i].getDescription().getAuthors()!=null)
			    sender.sendMessage(colore_nomi+"Author: "+ChatColor.BLUE+autori(Plugins_info.elenco.plugin[i].getDescription().getAuthors()));
			    if(Plugins_info.elenco.plugin[i].getDescription().getDescription()!=null)
			    sender.sendMessage(colore_nomi+"Description: "+colore_default+(Plugins_info.elenco.plugin[i].getDescription().getDescription()));
			    if(Plugins_info.elenco.plugin[i].getDescription().getWebsite()!=null)
				sender.sendMessage(colore_nomi+"Website: "+colore_default+Plugins_info.elenco.plugin[i].getDescription().getWebsite());
			    if(Plugins_info.elenco.plugin[i].getDescription().getCommands()!=null)
			    sender.sendMessage(colore_nomi+"Commands: "+colore_default+comands(Plugins_info.elenco.plugin[i].getDescription().getCommands().toString()));
			    // The enabled state is read from the plugin the PluginManager returns for this
			    // name, not from the stored list entry.
			    Plugin plugin    = sender.getServer().getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName());
			    if(plugin.isEnabled())
			    sender.sendMessage(colore_nomi+"Enabled: "+ChatColor.GREEN+plugin.isEnabled());
				else
			    sender.sendMessage(colore_nomi+"Enabled: "+ChatColor.RED+plugin.isEnabled()); 	
				sender.sendMessage("");
				// Stops after the first match, so a query that fits several plugins shows only the
				// earliest in list order.
				break;
	        }
		}
	}
	// DATABASE DEI COMANDI
	static Database_Commandi commandi1 (String c)
	{
		// Pulls the command names out of the text form of a plugin's command map. For example
		// "{home={description=Go home}, spawn={usage=/spawn}}" loses every '{', splits on '}' into
		// "home=description=Go home" and ", spawn=usage=/spawn", keeps each piece up to its first
		// '=', then drops spaces and commas, giving "home" and "spawn".
		int g,t;
		Database_Commandi elenco_commandi=new Database_Commandi();
		c=c.replaceAll("\\{","");
		String delimiter1 = "\\}";
		String[] temp1 = c.split(delimiter1);
		// Trailing empty pieces left by the closing braces are dropped by split, so pos counts
		// only real command entries.
		elenco_commandi.pos=temp1.length;
		for(g=0;g<temp1.length;g++)
		{
			t=0;
			elenco_commandi.comandi[g]="";
			while(t<temp1[g].length())
			{
			if(temp1[g].charAt(t)=='=')
			break;
			elenco_commandi.comandi[g]+=temp1[g].charAt(t);
			t++;
		}
			elenco_commandi.comandi[g]=elenco_commandi.comandi[g].replaceAll(" ","");
			elenco_commandi.comandi[g]=elenco_commandi.comandi[g].replaceAll(",","");
		}
		return elenco_commandi;
	}
	// COMANDI
	static String comands (String command)
	{
		// Joins the names from commandi1 for chat, purple names with white ", " after each one,
		// including the last.
		String codice="";
		int g;
		Database_Commandi elenco_commandi=commandi1(command);
		for(g=0;g<elenco_commandi.pos;g++)
		{
			codice+=ChatColor.DARK_PURPLE+elenco_commandi.comandi[g]+ChatColor.WHITE+", "; 
		}
	  return codice;
	}
	/**
	 * Gives the same names as an HTML list, one <li> per command with no closing </li>; an empty
	 * command map gives "<ul> </ul> ".
	 */
	static String comandi_html (String command)
	{
		String codice="<ul> ";
		int g;
		Database_Commandi elenco_commandi=commandi1(command);
		for(g=0;g<elenco_commandi.pos;g++)
		{
			codice+="<li>"+elenco_commandi.comandi[g]; 
		}
		codice+="</ul> ";
	  return codice;
	}
 
	/**
	 * Joins the author names with ", " after each one, so a single author "Alex" gives "Alex, "
	 * and an empty list gives "".
	 */
	static String autori (ArrayList<String> command)
	{
		String codice="";
		int g;
		for(g=0;g<command.size();g++)
		{
			codice+=command.get(g)+", "; 
		}
	  return codice;
	}
	/**
	 * Reloads the first plugin matching args[1] by the shared matching rule; args must hold at
	 * least two entries and args[1] must be non-empty.
	 */
	static void reload_plugin (Server server,String[] args,Player sender)
	{
		int i;
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
	        if((Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().charAt(0)==args[1].toLowerCase().charAt(0))&&(Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains(args[1].toLowerCase())))
	        {
	         Plugin plugin    = server.getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName()); 
	         // Disabling before enabling makes the plugin go through its shutdown and startup
	         // hooks. Neither the disabled-list file nor the signs are touched, since the plugin
	         // ends up enabled again.
	         server.getPluginManager().disablePlugin(plugin);
	         server.getPluginManager().enablePlugin(plugin);
	         sender.sendMessage(Plugins_info.prefix_chat+"The Plugin "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" is reloaded!!");
	         break;
	        }
		}
	}
	/**
	 * Disables the first plugin matching args[1] and then stops, whichever branch runs.
	 */
	static void disabilita_plugin (Server server,String[] args,Player sender)
	{
		int i;
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
	        if((Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().charAt(0)==args[1].toLowerCase().charAt(0))&&(Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains(args[1].toLowerCase())))
	        {
	        	// Any name containing "plugins_info", in any case, is refused, so this plugin
	        	// cannot switch off its own commands.
	        	if(!Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains("plugins_info"))
	            {
	        		
	         Plugin plugin    = server.getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName()); 
	         if(plugin.isEnabled())
	         {
	         server.getPluginManager().disablePlugin(plugin); 
	         // The name is stored in the list file before the signs are refreshed, so a restart
	         // disables it again through disable_plugin_start.
	         scrivi_plugin_file(Plugins_info.elenco.plugin[i].getDescription().getName());
	         aggiorna_cartelli(server,sender.getWorld(),Plugins_info.elenco.plugin[i].getDescription().getName());
	         sender.sendMessage(Plugins_info.prefix_chat+"The Plugin "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" is disabled!!");
	         }
	         else
	         sender.sendMessage(Plugins_info.prefix_chat+"The Plugin "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" is alredy disabled!!");
	            }
	        	  else
	        	  sender.sendMessage(Plugins_info.prefix_chat+ChatColor.RED+" You can not use \"plugins_info\" to disable himself!!!");
	         break;
	        }
		}
	}
	/**
	 * Disables every listed plugin whose lowercased name lacks "plugins_info". Each one is
	 * recorded in the list file and has its signs refreshed only if it was enabled.
	 */
	static void disabilita_tutto (Server server,Player sender)
	{
		int i;
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
	        if(!Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains("plugins_info"))
	        {
	         Plugin plugin    = server.getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName()); 
	         if(plugin.isEnabled())
	         {
	         server.getPluginManager().disablePlugin(plugin); 
	         scrivi_plugin_file(Plugins_info.elenco.plugin[i].getDescription().getName());
	         aggiorna_cartelli(server,sender.getWorld(),Plugins_info.elenco.plugin[i].getDescription().getName());
	         }
	        }
	        sender.sendMessage(Plugins_info.prefix_chat+"All Plugins "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" are disabled!!");
		}
	}
	/**
	 * Enables the first plugin matching args[1]. When it was disabled, its name is removed from
	 * the list file so startup no longer disables it, and its signs are refreshed.
	 */
	static void abilita_plugin (Server server,String[] args,Player sender)
	{
		int i;
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
	        if((Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().charAt(0)==args[1].toLowerCase().charAt(0))&&(Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains(args[1].toLowerCase())))
	        {
	         Plugin plugin    = server.getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName()); 
	         if(!plugin.isEnabled())
	         {
	         server.getPluginManager().enablePlugin(plugin); 
	         rimuovi_plugin_file(Plugins_info.elenco.plugin[i].getDescription().getName());
	         aggiorna_cartelli(server,sender.getWorld(),Plugins_info.elenco.plugin[i].getDescription().getName());
	         sender.sendMessage(Plugins_info.prefix_chat+"The Plugin "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" is enable!!");
	         }
	         else
	         sender.sendMessage(Plugins_info.prefix_chat+"The Plugin "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" is alredy enabled!!");
	         break;
	        }
		}
	}
	/**
	 * Enables every listed plugin the name test lets through and that is currently disabled.
	 */
	static void abilita_tutto (Server server,Player sender)
	{
		File daEliminare;
		int i;
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
	        if(!Plugins_info.elenco.plugin[i].getDescription().getName().toLowerCase().contains("Plugins_info"))
	        {
	         Plugin plugin    = server.getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName()); 
	         if(!plugin.isEnabled())
	         {
	         server.getPluginManager().enablePlugin(plugin); 
	         
	         // empty the list of disabled plugins
	         daEliminare=new File(Plugins_info.mainDirectory+"/data/plugin_disabled.txt");
	 	     // The list file is emptied by deleting it and creating a new empty file, and only
	 	     // when it already exists. A failure to recreate it is ignored.
	 	     if(daEliminare.exists())
	 		      {
	 			      daEliminare.delete();
	 			       try{daEliminare.createNewFile();}catch(IOException e){}
	 		      }
	         aggiorna_cartelli(server,sender.getWorld(),Plugins_info.elenco.plugin[i].getDescription().getName());
	         }
	        }
	        sender.sendMessage(Plugins_info.prefix_chat+"All Plugin "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getName()+ChatColor.WHITE+" are enabled!!");
		}
	}
	/**
	 * Appends a plugin name to the disabled list unless a line already holds it.
	 */
	static void scrivi_plugin_file(String args) 
   {
			String riga;
			int gh=0;
         try
         {
           FileInputStream fstream = new FileInputStream(Plugins_info.mainDirectory+"/data/plugin_disabled.txt");
           DataInputStream in = new DataInputStream(fstream);
           BufferedReader br = new BufferedReader(new InputStreamReader(in));
           // Reads until the first line containing the name; containment, not equality, decides,
           // so "Foo" is not added when "FooBar" is already listed.
           while ((riga = br.readLine())!= null  )
           {
               if (riga.contains(args))
               {
            	   gh=1;
                   break;
               }
           }
               in.close();
              // gh stays 0 only when no line matched. The writer is then opened in append mode, so
              // earlier lines are kept and the name goes on a new line.
              if(gh==0)
              {
         PrintWriter pw = new PrintWriter(new FileWriter(Plugins_info.mainDirectory+"/data/plugin_disabled.txt", true)); 
         pw.println(args);
         pw.close();
              }
         }
         catch (IOException e)
         {
         // A missing list file raises FileNotFoundException: the error is printed and the name
         // is not kept.
         System.out.println("Errore: " + e);
         } 
   }
	/**
	 * Rewrites the disabled list without the given plugin: kept lines are held in memory, the file
	 * is deleted, then recreated with them.
	 */
	static void rimuovi_plugin_file(String plugin)
  {
        try
        {
        	int i,pos_lett=0;
        	File daEliminare;
        	String riga;
        	// At most 1000 lines can be kept. One more raises an exception during the read, before
        	// the delete, so the catch prints it and the file stays as it was.
        	String lett[]=new String[1000];
               FileInputStream fstream = new FileInputStream(Plugins_info.mainDirectory+"/data/plugin_disabled.txt");
               DataInputStream in = new DataInputStream(fstream);
               BufferedReader br = new BufferedReader(new InputStreamReader(in));
               while ((riga = br.readLine())!= null  )
               {
                   // Any line containing the name is dropped, so removing "Foo" also removes a
                   // line "FooBar".
                   if (!riga.contains(plugin))
                   {
                	   lett[pos_lett]=riga;
                	   pos_lett++;
                   }
               }
                   in.close();
               daEliminare=new File(Plugins_info.mainDirectory+"/data/plugin_disabled.txt");
               if(daEliminare.exists())
             	 daEliminare.delete();
               // After the delete, append mode writes into a new empty file. If the file did not
               // exist at all, the open above already failed with FileNotFoundException and
               // nothing is written.
               PrintWriter pw = new PrintWriter(new FileWriter(Plugins_info.mainDirectory+"/data/plugin_disabled.txt", true)); 
               for(i=0;i<pos_lett;i++)
               {
               pw.println(lett[i]);
               }
               pw.close(); 
              }  catch (Exception e) {System.err.println("Errore: " + e.getMessage());
           }
   } 
   /**
    * Run at startup: disables each plugin named in the list file and refreshes its signs. A
    * missing file only prints a stack trace.
    */
   static void disable_plugin_start(Server server)
   {
	   FileInputStream fstream;
	   String strLine;
       try 
       {   
       fstream = new FileInputStream(Plugins_info.mainDirectory+"/data/plugin_disabled.txt");
           DataInputStream in = new DataInputStream(fstream);
           BufferedReader br = new BufferedReader(new InputStreamReader(in));
            while ((strLine = br.readLine()) != null)  
           {
              // Lines containing "plugins_info" in any case are skipped, so this plugin never
              // disables itself even if its name is in the file.
              if(!strLine.toLowerCase().contains("plugins_info"))
                {
                  // Names are looked up exactly as written in the file. A plugin no longer
                  // installed gives null and is skipped, as is one already disabled.
                  Plugin plugin    = server.getPluginManager().getPlugin(strLine); 
                  if(plugin!=null)
                     if(plugin.isEnabled()==true)
                       {
                        server.getPluginManager().disablePlugin(plugin); 
                        // Sign refresh uses the server's first world, so only signs stored with
                        // coordinates in that world are found as signs.
                        aggiorna_cartelli (server,server.getWorlds().get(0),strLine);
                       }
                  
                }
            }
             in.close();
    } catch (FileNotFoundException e) 
    {
        e.printStackTrace();
    } catch (IOException e) 
    {
        e.printStackTrace();
    }
   }

   /**
    * Strips the section-sign colour sequences §1–§9 and §a–§f. Other formatting codes, and §0, are
    * left in place.
    */
   public static String rimuovi_colore (String inp)
 	{
 		String oup=inp.replaceAll("§1","").replaceAll("§2","").replaceAll("§3","").replaceAll("§4","").replaceAll("§5","").replaceAll("§6","").replaceAll("§7","").replaceAll("§8","").replaceAll("§9","");
 		oup=oup.replaceAll("§a","").replaceAll("§b","").replaceAll("§c","").replaceAll("§d","").replaceAll("§e","").replaceAll("§f","");
 		return oup;
 	}
   
   
   /**
    * Walks each listed plugin's sign rows. It marks each row enabled, then for rows whose stored
    * version differs from the plugin's version, rewrites the sign with the new version, or deletes
    * the row if its block is no longer a sign.
    */
   static void controlla_cartelli (World world)
   {
	   ResultSet result=null;
	   String query;
	   int x,y,z;
	   int i;
	   for(i=0;i<Plugins_info.elenco.pos;i++)
		{
		   if(Plugins_info.elenco.plugin[i].getDescription().getName()!=null)
		    {		   
		   // Single quotes in the name are doubled so the name stays inside the SQL string
		   // literal, for example "Bob's" becomes 'Bob''s'.
		   query="SELECT * FROM Plugins WHERE Plugin ='"+Plugins_info.elenco.plugin[i].getDescription().getName().replace("'","''")+"';";
		   result=Plugins_info.manageSQLite_plugins.query(query);
		   try 
		    {
		      while(result!=null && result.next())
		       {
			         // The Enabled update runs for each matching row whether or not its block is
			         // still a sign.
			         if(result.getByte("Enabled")==0)
			         {
					   query="UPDATE Plugins SET Enabled= '1' WHERE id='"+result.getInt("id")+"';";
					   Plugins_info.manageSQLite_plugins.query(query);
			         }
		    	    // "contains" together with equal length amounts to string equality. For
		    	    // example "1.2.1" contains "1.2" but the lengths 5 and 3 differ, so the sign
		    	    // is treated as outdated.
		    	    if (!(Plugins_info.elenco.plugin[i].getDescription().getVersion().contains(result.getString("Version"))&&Plugins_info.elenco.plugin[i].getDescription().getVersion().length()==result.getString("Version").length()))
		            {
			            x=result.getInt("x");
		                y=result.getInt("y");
		                z=result.getInt("z");
		                // 63 = sign post, 68 = wall sign
	    	             if(world.getBlockAt(x,y,z).getTypeId()==63||world.getBlockAt(x,y,z).getTypeId()==68)
			               {
	    	            	    query="UPDATE Plugins SET Version= '"+Plugins_info.elenco.plugin[i].getDescription().getVersion().replace("'","''")+"' WHERE id='"+result.getInt("id")+"';";
   			                   Plugins_info.manageSQLite_plugins.query(query);
			            	   Sign sign = (Sign) world.getBlockAt(x,y,z).getState();
			                    sign.setLine(2,"Version "+Plugins_info.colore_versione+Plugins_info.elenco.plugin[i].getDescription().getVersion());
			                    sign.setLine(0,Plugins_info.colore_plugin+Plugins_info.prefix_sign);
			                    sign.setLine(1,Plugins_info.colore_titolo+Plugins_info.elenco.plugin[i].getDescription().getName());
			                    sign.update();
		                   }
					   else
		                   {
					    // A row whose block is no longer a sign post or wall sign is dropped, so
					    // it is not checked again.
					    query="DELETE FROM Plugins WHERE id ='"+result.getInt("id")+"';";
					    Plugins_info.manageSQLite_plugins.query(query);
	                      }
		            }
		          }
		    } catch (NumberFormatException e) {
		        e.printStackTrace();
		    } catch (IndexOutOfBoundsException e) {
		        e.printStackTrace();
		    } catch (SQLException e) {
		        e.printStackTrace();
		    }
		}
		}
   }
   /**
    * Refreshes every stored sign of one plugin after its state changes. Rows whose block is still
    * a sign get Enabled set to 1 or 0 from the live state, and all four lines are rewritten. Other
    * rows are deleted.
    */
   static void aggiorna_cartelli (Server serv,World world,String plug)
   {
	   ResultSet result=null;
	   String query;
	   int x,y,z;
	   // Rows are matched on the exact stored Plugin name, so plug must be spelled as it was when
	   // the sign was recorded.
	   query="SELECT * FROM Plugins WHERE Plugin ='"+plug.replace("'","''")+"';";
	   result=Plugins_info.manageSQLite_plugins.query(query);
	   try 
	    {
	      while(result!=null && result.next())
	       {
	           x=result.getInt("x");
	           y=result.getInt("y");
	           z=result.getInt("z");
	    	    if(world.getBlockAt(x,y,z).getTypeId()==63||world.getBlockAt(x,y,z).getTypeId()==68)
	             {
	    	    int flag=0;
	    	    // plug is looked up by exact name each time, so it must name an installed plugin
	    	    // for isEnabled to be read.
	    	    Plugin plugin    = serv.getPluginManager().getPlugin(plug); 
	            if(plugin.isEnabled())
	            flag=1;
				// flag turns the live state into the 1/0 stored in Enabled, which controlla_plugin
				// later reads back with getByte.
				query="UPDATE Plugins SET Enabled= "+flag+" WHERE id='"+result.getInt("id")+"';";
				Plugins_info.manageSQLite_plugins.query(query);
	            Sign sign = (Sign) world.getBlockAt(x,y,z).getState();
                sign.setLine(0,Plugins_info.colore_plugin+Plugins_info.prefix_sign);
                sign.setLine(1,Plugins_info.colore_titolo+plug);
                // The version line comes from the stored row rather than the plugin, so it shows
                // what the table last recorded.
                sign.setLine(2,"Version "+Plugins_info.colore_versione+result.getString("Version"));
                if(plugin.isEnabled())
                  sign.setLine(3,"Enabled "+ChatColor.GREEN+"True");
                else
                  sign.setLine(3,"Enabled "+ChatColor.RED+"False");
                sign.update();
	             }
	    	    else
	             {
	    	    // Deleting rows inside the result loop relies on the query helper; rows for other
	    	    // plugins are untouched.
	    	    query="DELETE FROM Plugins WHERE id ='"+result.getInt("id")+"';";
	    	    Plugins_info.manageSQLite_plugins.query(query);
	             }
			        
	        }
	    } catch (NumberFormatException e) {
	        e.printStackTrace();
	    } catch (IndexOutOfBoundsException e) {
	        e.printStackTrace();
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
   }
   
   /**
    * Same layout as stampa_plugins, but keeps only plugins the PluginManager reports as enabled,
    * with jk counting them for the header line.
    */
   static void plugin_abilitati (Player sender)
	{
		int i;
		String hj="";
		int jk=0;
		sender.sendMessage("");
		sender.sendMessage(ChatColor.RED+"                                PLUGINS_INFO v"+Plugins_info.Version);
		hj=ChatColor.GOLD+"List of enabled Plugins: ";
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
			Plugin plugin    = sender.getServer().getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName());
			// Each plugin is looked up by name, so the state shown is the live one rather than
			// anything stored in the signs table.
			if(plugin.isEnabled())
			{
		     hj=hj+ChatColor.GREEN+Plugins_info.elenco.plugin[i].getDescription().getName()+" "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getVersion()+ChatColor.WHITE+", ";
		     jk++;
			}
	    }
		sender.sendMessage(ChatColor.GOLD+"Number of enabled Plugins: "+ChatColor.WHITE+jk);
	    sender.sendMessage(hj);
	}
	
	/**
	 * Mirror of plugin_abilitati that keeps the plugins reported as disabled.
	 */
	static void plugin_disabilitati (Player sender)
	{
		int i;
		String hj="";
		int jk=0;
		sender.sendMessage("");
		sender.sendMessage(ChatColor.RED+"                                PLUGINS_INFO v"+Plugins_info.Version);
		hj=ChatColor.GOLD+"List of disabled Plugins: ";
		for(i=0;i<Plugins_info.elenco.pos;i++)
		{
			Plugin plugin    = sender.getServer().getPluginManager().getPlugin(Plugins_info.elenco.plugin[i].getDescription().getName());
			if(!plugin.isEnabled())
			{
		     hj=hj+ChatColor.GREEN+Plugins_info.elenco.plugin[i].getDescription().getName()+" "+ChatColor.BLUE+Plugins_info.elenco.plugin[i].getDescription().getVersion()+ChatColor.WHITE+", ";
		     jk++;
			}
	    }
		sender.sendMessage(ChatColor.GOLD+"Number of disabled Plugins: "+ChatColor.WHITE+jk);
	    sender.sendMessage(hj);
	}
   
   /**
    * For each listed plugin's rows, restores signs still marked disabled to an enabled,
    * current-version display and deletes rows whose block is no longer a sign. Rows already marked
    * enabled keep their sign text.
    */
   static void controlla_cartelli1 (World world)
   {
	   ResultSet result=null;
	   String query;
	   int x,y,z;
	   int i;
	   for(i=0;i<Plugins_info.elenco.pos;i++)
		{
		   if(Plugins_info.elenco.plugin[i].getDescription().getName()!=null)
		    {		   
		   query="SELECT * FROM Plugins WHERE Plugin ='"+Plugins_info.elenco.plugin[i].getDescription().getName().replace("'","''")+"';";
		   result=Plugins_info.manageSQLite_plugins.query(query);
		   try 
		    {
		      while(result!=null && result.next())
		       {
			           x=result.getInt("x");
		                y=result.getInt("y");
		                z=result.getInt("z");
	    	            // The block check comes first, so a missing sign is removed from the table
	    	            // whatever its Enabled value.
	    	            if(world.getBlockAt(x,y,z).getTypeId()==63||world.getBlockAt(x,y,z).getTypeId()==68)
			            {   
					    // Only rows stored with Enabled 0 are changed. The update to 1 and the
					    // full sign rewrite happen together, so table and sign agree.
					    if(result.getByte("Enabled")==0)
			            {
   				          query="UPDATE Plugins SET Enabled= 1 WHERE id='"+result.getInt("id")+"';";
					      Plugins_info.manageSQLite_plugins.query(query);
					      Sign sign = (Sign) world.getBlockAt(x,y,z).getState();
		                  sign.setLine(0,Plugins_info.colore_plugin+Plugins_info.prefix_sign);
		                  sign.setLine(1,Plugins_info.colore_titolo+Plugins_info.elenco.plugin[i].getDescription().getName());
		                  sign.setLine(2,"Version "+Plugins_info.colore_versione+Plugins_info.elenco.plugin[i].getDescription().getVersion());
		                  sign.setLine(3,"Enabled "+ChatColor.GREEN+"True");
   		                  sign.update();
    		            
		                }
	    	            
	    	           }
	    	            else
   			           {
				        // Row removal here matches aggiorna_cartelli: once its block is gone, a
				        // row is never kept.
				        query="DELETE FROM Plugins WHERE id ='"+result.getInt("id")+"';";
				        Plugins_info.manageSQLite_plugins.query(query);
   	                   }
	                  
		       }
		    } catch (NumberFormatException e) {
		        e.printStackTrace();
		    } catch (IndexOutOfBoundsException e) {
		        e.printStackTrace();
		    } catch (SQLException e) {
		        e.printStackTrace();
		    }
		}
		}
   }

   
   
   /**
    * Redraws every stored sign from the table alone, across all plugins. A row whose Plugin text
    * contains a listed plugin's name shows that plugin's version and the stored Enabled flag. A
    * row matching none is marked "Not Installed".
    */
   static void controlla_plugin (World world)
   {
	   ResultSet result=null;
	   String query;
	   int x,y,z;
	   query="SELECT * FROM Plugins";
	   result=Plugins_info.manageSQLite_plugins.query(query);
	   try 
	    {
	      while(result!=null && result.next())
	       {
	           x=result.getInt("x");
	           y=result.getInt("y");
	           z=result.getInt("z");
	            // hg records whether any listed plugin matched this row. Several matches each
	            // rewrite the sign, so the last match in list order decides the version shown.
	            int hg=0;
	    	    for(int i=0;i<Plugins_info.elenco.pos;i++)
	    	     {
	                	  // Matching is containment of the plugin name in the stored text, so a
	                	  // row for "FooBar" also matches a plugin named "Foo".
	                	  if((result.getString("Plugin")).contains(Plugins_info.elenco.plugin[i].getDescription().getName()))
		                {
		                 Sign sign = (Sign) world.getBlockAt(x, y,z).getState();
		                 sign.setLine(0,Plugins_info.colore_plugin+Plugins_info.prefix_sign);
		                 sign.setLine(1,Plugins_info.colore_titolo+result.getString("Plugin"));
		                 sign.setLine(2,"Version "+Plugins_info.colore_versione+Plugins_info.elenco.plugin[i].getDescription().getVersion());
		                 // Enabled is read from the stored byte, not the live plugin. Only the
		                 // value 1 shows "True".
		                 if(result.getByte("Enabled")==1)
		                 sign.setLine(3,"Enabled "+ChatColor.GREEN+"True");
		                 else
		                  sign.setLine(3,"Enabled "+ChatColor.RED+"False");
		                  sign.update();
		                  hg=1;   
		                }

 
                     }
	    	    // Unmatched rows are kept in the table and only relabelled, unlike the other sign
	    	    // routines, which delete rows.
	    	    if(hg!=1)
               {
                 Sign sign = (Sign) world.getBlockAt(x, y,z).getState();
                 sign.setLine(0,Plugins_info.colore_plugin+Plugins_info.prefix_sign);
                 sign.setLine(1,Plugins_info.colore_titolo+result.getString("Plugin"));
                 sign.setLine(2,ChatColor.RED+" ");
                 sign.setLine(3,ChatColor.RED+"Not Installed");
                 sign.update();
               }
		       }
	    } catch (NumberFormatException e) {
	        e.printStackTrace();
	    } catch (IndexOutOfBoundsException e) {
	        e.printStackTrace();
	    } catch (SQLException e) {
	        e.printStackTrace();
	    }
    }
   	/**
   	 * Prints the command summary to sender. sender1 is used only for the call at the end.
   	 */
   	public static void help (CommandSender sender,Player sender1)
	{
		 ChatColor colore_commando=ChatColor.BLUE;
		 ChatColor colore_default=ChatColor.WHITE;
		sender.sendMessage("");
		sender.sendMessage(ChatColor.RED+"                     PLUGINS_INFO v"+Plugins_info.Version+" HELP");
		sender.sendMessage(colore_commando+" /pl"+colore_default+" or"+colore_commando+" /plugin"+colore_default+" - Show all plugins installed");
		sender.sendMessage(colore_commando+" /pl <Plugin_name>"+colore_default+" - Show plugin's information");
    	sender.sendMessage(colore_commando+" /pl enable <plugin_name>"+colore_default+" - Enable plugin (or \"/pl enable all\")");
    	sender.sendMessage(colore_commando+" /pl disable <plugin_name>"+colore_default+" -Disable plugin (or \"/pl disable all\")");
    	sender.sendMessage(colore_commando+" /pl enable"+colore_default+" - list of all plugins enabled");
    	sender.sendMessage(colore_commando+" /pl disable"+colore_default+" - list of all plugins disabled");
        sender.sendMessage(colore_commando+" /pl reload <plugin_name>"+colore_default+" - Reload plugin");
        sender.sendMessage("SIGN: 1st line"+colore_commando+" [pl] "+colore_default+"2nd line"+colore_commando+" <plugin_name> "+colore_default+"-> plugin's information");
		sender.sendMessage(colore_default+"Plugin created by: "+ChatColor.GOLD+"Sample_Dev");
		// Runs after the help text has been sent, passing the player rather than the generic
		// sender.
		readURL.cerca_aggiornamento1(sender1);
	}
	}
