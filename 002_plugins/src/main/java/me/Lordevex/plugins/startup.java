package me.Lordevex.plugins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Loads and upgrades the settings file Plugins_info.dat and copies its values into static fields.
 */
public class startup {
	static String mainDirectory = "plugins/Plugins_info";
	static File Alerter1 = new File(mainDirectory + File.separator + "Plugins_info.dat");
	static Properties prop = new Properties();
	
	public static Logger log = Logger.getLogger("Minecraft");
    public static String HTML_output;
	
	/**
	 * Ensures the file exists, rewrites it when its File_version is below Plugins_info.Version,
	 * then loads it.
	 */
	static void controllo_versione(){
		new File(mainDirectory).mkdir();
		crea_file();
		if (Alerter1.exists()) {
			// Stays this high when the file can't be read, so an unreadable file is not treated as
			// older.
			float file_version_now = 999999.9f;
			Properties prop3 = new Properties();
			try {
				FileInputStream in1 = new FileInputStream(Alerter1);
				prop3.load(in1);
        		// A file without File_version, such as the placeholder from crea_file, counts as
        		// version 1.0.
        		file_version_now = Float.parseFloat(prop3.getProperty("File_version", "1.0"));
				in1.close();
			} catch (FileNotFoundException e) { e.printStackTrace();
			} catch (IOException e) { e.printStackTrace(); }
			// Rewrite the settings file when it was written by an older version
			if (file_version_now<Plugins_info.Version) salva_settings_universale();
			carica_solo();
		}
	}
	
	static void carica_solo(){
		// ####### Carica le impostazioni dal file
						try {
							FileInputStream in = new FileInputStream(Alerter1);
							prop.load(in);
							Plugins_info.FTP_server = prop.getProperty("FTP_server", "");
							Plugins_info.FTP_username = prop.getProperty("FTP_username", "");
							Plugins_info.FTP_password = prop.getProperty("FTP_password", "");
							Plugins_info.FTP_location = prop.getProperty("FTP_location", "");
							// Any value containing "true" enables the option, and a missing key
							// also enables it.
							if (prop.getProperty("Disable_plugins_on_load", "true").contains("true")) Plugins_info.Disable_plugins_on_load = true;
							else Plugins_info.Disable_plugins_on_load = false;
							if (prop.getProperty("Search_update", "true").contains("true")) readURL.search_update = true;
							else readURL.search_update = false;
							HTML_output = prop.getProperty("HTML_output_location", Plugins_info.mainDirectory+"/plugins_info.html");
							if(HTML_output==null || HTML_output.length()<1){
								HTML_output = Plugins_info.mainDirectory+"/plugins_info.html";
							}
							File HTML = new File(HTML_output);
							File f = new File(HTML.getParent());
							// If the configured folder is missing, output falls back to the
							// default path.
							if(!f.exists()){
								HTML_output = Plugins_info.mainDirectory+"/plugins_info.html";
								log.warning("[Plugins_info] the folder \""+f+"\" does not exist!!");
							}
		
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
	}
	
	static void salva_settings_universale(){
		try {
			Properties prop2 = new Properties();
			// Old values are read before the delete so they survive the rewrite; keys other than
			// these seven are dropped.
			FileInputStream in1 = new FileInputStream(Alerter1);
			prop2.load(in1);
    		String FTP_server = prop2.getProperty("FTP_server", "");
    		String FTP_username = prop2.getProperty("FTP_username", "");
    		String FTP_password = prop2.getProperty("FTP_password", "");
    		String FTP_location = prop2.getProperty("FTP_location", "");
    		String Search_update2 = prop2.getProperty("Search_update", "true");
    		String Disable_plugins_on_load2 = prop2.getProperty("Disable_plugins_on_load", "true");
    		String HTML_output_location = prop2.getProperty("HTML_output_location", Plugins_info.mainDirectory+"/plugins_info.html");
    		in1.close();
    		Properties prop2f = new Properties();
    		Alerter1.delete();
    		while( Alerter1.exists() ) { }
    		Alerter1.createNewFile();
    		FileOutputStream out1 = new FileOutputStream(Alerter1);
    		// The first store writes only the header, and the later stores add labeled sections
    		// that load back as one set.
    		prop2f.store(out1, Plugins_info.Plugins_name+" version "+Plugins_info.Version+"\r\n"+"You can edit online: http://www.plugins-info.example/php/Plugins_info/index.php");
    		prop2f.clear();
    		// Salvo le vecchie impostazioni!
	        prop2f.put("File_version",String.valueOf(Plugins_info.Version));
	        prop2f.put("Disable_plugins_on_load",Disable_plugins_on_load2);
	        prop2f.put("Search_update",Search_update2);
	        prop2f.put("HTML_output_location",HTML_output_location);
	        prop2f.store(out1, "\r\nGeneral Settings");
	        prop2f.clear();
	        prop2f.put("FTP_server",FTP_server);
	        prop2f.put("FTP_username",FTP_username);
	        prop2f.put("FTP_password",FTP_password);
	        prop2f.put("FTP_location",FTP_location);
	        prop2f.store(out1, "\r\nFTP");
	        prop2f.clear();
            out1.flush();out1.close();
        } catch (IOException ex) { ex.printStackTrace(); }
	}
	
	public static void crea_file(){
		
		new File(mainDirectory).mkdir();
		if (!Alerter1.exists()) {
	         try {
	        	 Alerter1.createNewFile();
	        	 FileOutputStream out = new FileOutputStream(Alerter1);
	        	 // The placeholder has no File_version, so it is rewritten whenever 1.0 is below
	        	 // Plugins_info.Version.
	        	 prop.put("temp","");
	            prop.store(out, "temporaneo");
	            out.flush();
	            out.close();
	         } catch (IOException ex) { ex.printStackTrace(); }
       }
	}
}
