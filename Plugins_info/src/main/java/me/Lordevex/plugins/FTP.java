/*
 * Sends one local file to an FTP server with Apache Commons Net: connect, log in, enter the target
 * folder, store in binary passive mode, then log out. Each refused step throws with the server's
 * reply, so a failure ends as one logged warning, and the finally block closes any open
 * connection.
 */
package me.Lordevex.plugins;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTPClient;

public class FTP {
	
	/**
	 * Carica il file sul server FTP (host, o host:porta) nella cartella location, con il suo
	 * nome. Con server vuoto non carica niente; un errore finisce nel log.
	 */
	public static void upload(String server, String username, String password, String location, File file) {
		if(server==null || server.length()==0)
			return;
		FTPClient ftp = new FTPClient();
		try {
			// "host:2121" gives port 2121; text after a further colon is ignored, and a port that
			// is no number ends in the warning below.
			String[] host = server.split(":");
			if(host.length>1)
				ftp.connect(host[0], Integer.parseInt(host[1]));
			else
				ftp.connect(host[0]);
			if(!ftp.login(username, password))
				throw new Exception("login refused: "+ftp.getReplyString().trim());
			if(location.length()>0 && !ftp.changeWorkingDirectory(location))
				throw new Exception("no folder "+location+": "+ftp.getReplyString().trim());
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			FileInputStream in = new FileInputStream(file);
			boolean caricato = ftp.storeFile(file.getName(), in);
			in.close();
			if(!caricato)
				throw new Exception("upload refused: "+ftp.getReplyString().trim());
			ftp.logout();
			Plugins_info.log.info(Plugins_info.prefix+"HTML page uploaded to "+server);
		} catch (Exception e) {
			Plugins_info.log.warning(Plugins_info.prefix+"FTP upload failed: "+e.getMessage());
		} finally {
			try { if(ftp.isConnected()) ftp.disconnect(); } catch (Exception e) { }
		}
	}
}
