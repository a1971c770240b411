/*
 * Manages the plugin's settings file under plugins/Plugins_info. If the file is absent it creates
 * it; if its stored File_version is below Plugins_info.Version it rewrites it in a fixed layout.
 * It then loads the keys into static fields of Plugins_info and readURL. controllo_versione sets
 * the order: folder, crea_file, version check with an optional rewrite, then carica_solo. The
 * shared prop object keeps the "temp" key that crea_file puts, since load only adds keys.
 */
package me.Lordevex.plugins;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

public class startup {
	
    /**
     * Relative path, so it resolves against the server's working directory.
     */
    static String mainDirectory = "plugins/Plugins_info";
    static File settings_file = new File(mainDirectory + File.separator + "Plugins_info.dat");
    static Properties prop = new Properties();
    public static Logger log = Logger.getLogger("Minecraft");
    /**
     * Set only by carica_solo, after its folder check.
     */
    public static String HTML_output;
    
    /////////////////////////////////
	////////// avvio plugin /////////
	/////////////////////////////////
	
	static void controllo_versione() {
	    new File(mainDirectory).mkdir();
	    crea_file();
	    if(settings_file.exists() == true) {
		    // Sentinel: if reading throws an IOException the value stays huge, so the rewrite
		    // below is skipped.
		    float file_version_now = 999999.9f; // impossibile versione iniziale certa.
			Properties versionProps = new Properties();
			try {
			    FileInputStream input = new FileInputStream(settings_file);
			    // load a properties file
			    versionProps.load(input);
			    //leggo ajuto
			    file_version_now = Float.parseFloat(versionProps.getProperty("File_version", "1.0"));
			    input.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			  e.printStackTrace();
		    }
			
		    // Strict comparison, so a file already at the current version is left untouched.
		    if(file_version_now < Plugins_info.Version) {
		    	//va modificato il file con la nuova versione
		    	salva_settings_universale();
		    }
			
		    //carica variabili		    
		    carica_solo();
	    }
	}
	
	static void carica_solo() {
		try {
			FileInputStream in = new FileInputStream(settings_file);
			prop.load(in);

			Plugins_info.FTP_server = prop.getProperty("FTP_server", "");
			Plugins_info.FTP_username = prop.getProperty("FTP_username", "");
			Plugins_info.FTP_password = prop.getProperty("FTP_password", "");
			Plugins_info.FTP_location = prop.getProperty("FTP_location", "");
			
			String to_eval3 = prop.getProperty("Disable_plugins_on_load", "true");
		    // Uses contains, not equals, and is case sensitive: "untrue" counts as true while
		    // "True" counts as false.
		    if(to_eval3.contains("true")) {
		    	Plugins_info.Disable_plugins_on_load = true;
		    }else{
		    	Plugins_info.Disable_plugins_on_load = false;
	    	}
			
			String to_eval2 = prop.getProperty("Search_update", "true");
		    if(to_eval2.contains("true")) {
		    	readURL.search_update = true;
		    }else{
		    	readURL.search_update = false;
	    	}
			
			HTML_output = prop.getProperty("HTML_output_location", Plugins_info.mainDirectory+"/plugins_info.html");
			// An empty value in the file also falls back to the default path.
			if(HTML_output==null || HTML_output.length()<1){
				HTML_output = Plugins_info.mainDirectory+"/plugins_info.html";
			}
			File HTML = new File(HTML_output);
			// Only the parent folder is checked, not the file; if the folder is missing the
			// default path is used and a warning is logged.
			File f = new File(HTML.getAbsoluteFile().getParent());
			if(!f.exists()){
				HTML_output = Plugins_info.mainDirectory+"/plugins_info.html";
				log.warning("[Plugins_info] the folder \""+HTML.getParent()+"\" does not exist!!");
			}
			
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rereads every known key with its default, deletes and recreates the file, then writes three
	 * store calls to one stream. The result is a header block, then General Settings, then FTP.
	 * Keys not listed here, such as temp, are dropped.
	 */
	static void salva_settings_universale() {
		try { 
				Properties loadedProps = new Properties();
		        FileInputStream input = new FileInputStream(settings_file);
		        // load a properties file
		        loadedProps.load(input);
			    //leggo ajuto (prendo tutte le impostazioni in una volta)
		        String tuttooo = "";
		        String FTP_server = loadedProps.getProperty("FTP_server", "");
			    String FTP_username = loadedProps.getProperty("FTP_username", "");
			    String FTP_password = loadedProps.getProperty("FTP_password", "");
			    String FTP_location = loadedProps.getProperty("FTP_location", "");
			    String Search_update = loadedProps.getProperty("Search_update", "true");
			    String Disable_plugins_on_load = loadedProps.getProperty("Disable_plugins_on_load", "true");
			    String HTML_output_location = loadedProps.getProperty("HTML_output_location", Plugins_info.mainDirectory+"/plugins_info.html");
			    
			    input.close();
    			Properties outProps = new Properties();
    			settings_file.delete();
    			while(settings_file.exists()) {}
    			settings_file.createNewFile();
    			FileOutputStream output = new FileOutputStream(settings_file);
	            //com inizio
	            tuttooo = Plugins_info.Plugins_name+" version "+Plugins_info.Version+"\r\n"
	            		+ "You can edit online: http://www.plugin-site.example/php/Plugins_info/index.php";
	            // Storing the empty set writes only the header comment and the timestamp line that
	            // store adds.
	            outProps.store(output, tuttooo); 
	            outProps.clear();
	            
	            //generali required
	            //aggiorno questo dato
	            outProps.put("File_version", ""+Plugins_info.Version); 
			    outProps.put("Disable_plugins_on_load", Disable_plugins_on_load);
			    outProps.put("Search_update", Search_update);
			    outProps.put("HTML_output_location", HTML_output_location);
	            //scrivo nel file
	            outProps.store(output, "\r\n" + "General Settings"); 
	            outProps.clear();
			    
			    
			    
			    //faccio ftp
	            //metto valori
	            outProps.put("FTP_server", FTP_server);
	            outProps.put("FTP_username", FTP_username);
	            outProps.put("FTP_password", FTP_password);
	            outProps.put("FTP_location", FTP_location);
	            //scrivo nel file
	            outProps.store(output, "\r\n" + "FTP");
	            outProps.clear();
			    
			    output.flush();
			    output.close();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}


    public static void crea_file() {
    	// Check the directory file and if it doesn't that exists create it
        new File(mainDirectory).mkdir();
        // Check if the settings file exists if not create it
if(settings_file.exists() == false) {
	try {			    
	    settings_file.createNewFile();
	    FileOutputStream out = new FileOutputStream(settings_file);
	    prop.put("temp", "");
	    prop.store(out, "temporaneo");
	    out.flush();
	    out.close();
	} catch (IOException ex) {
		ex.printStackTrace();
	}
}

    }
    
}
