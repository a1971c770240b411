/*
 * Renders the loaded plugins' metadata as an HTML page and writes it to startup.HTML_output,
 * replacing any earlier content. Both methods read the first Plugins_info.elenco.pos entries of
 * Plugins_info.elenco.plugin and take each plugin's name, version, authors, description, website
 * and commands from its Bukkit description. Scrivi streams the page line by line. Scrivi1 builds
 * one styled table per plugin and an embedded CSS block into a single string, then prints it once.
 * Neither method depends on the other having run.
 */
package me.Lordevex.plugins;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Logger;

public class ScriviFile {
	
	/**
	 * Because the left operand is already a String, adding this char appends the quote character
	 * itself, not the number 34; it quotes attribute values such as LINK and HREF.
	 */
	static char  virgolette=34; // è la "
	
	public static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Writes the plain version of the page, with no tables or CSS, to startup.HTML_output.
	 */
	public static void Scrivi() {
		FileOutputStream prova;
		// Starts as null so the finally block closes only a stream that was actually opened.
		PrintStream scrivi = null;

		try {
			String Colorehtm_arancione = "#FFA500";
			String Colorehtm_verde = "#32CD32";
			String Colorehtm_blu="#2E8B57";
			String Colorehtm_link="#0000FF";
			String Colorehtm_nero = "#000000";

			// Opening truncates any existing file. If the path cannot be opened, for example
			// because its directory is missing, FileNotFoundException (an IOException) goes to the
			// catch below.
			prova = new FileOutputStream(startup.HTML_output);
			scrivi = new PrintStream(prova);

			scrivi.println("<html>");
			scrivi.println("<head>");
			scrivi.println("</head>");

			scrivi.println("<title>Plugins info </title>");

			scrivi.println("<body LINK=" + virgolette+"#0000FF"+ virgolette + ">");
			scrivi.println("<B><FONT SIZE=7><CENTER><FONT COLOR=" + virgolette +"#FF0000"+ virgolette + ">PLUGINS INFO</FONT></CENTER></FONT></B>");
			scrivi.println("<BR>");
			scrivi.println("<p></p>");
			scrivi.println("<p></p>");

			scrivi.println("<p><b>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "Number of plugin: " + "</FONT></b>"
					+ Plugins_info.elenco.pos + "</p>");

			String lista =  "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>List of Plugins: </b>" + "</FONT> ";
			// With two plugins A (1.0) and B (2.3), the visible text reads "List of Plugins: A
			// 1.0, B 2.3, ", with names in green and versions in sea green; every entry, the last
			// included, is followed by ", ".
			for (int i = 0; i < Plugins_info.elenco.pos; i++) {
						lista += "<FONT COLOR=" + Colorehtm_verde +">" +
							 Plugins_info.elenco.plugin[i].getDescription().getName() + " " 
						+"</FONT>" + "<FONT COLOR=" +Colorehtm_blu+ ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getVersion()
						+"</FONT>"+ "<FONT COLOR="+Colorehtm_nero+">"+", ";
			}
			
			scrivi.println("<p>" +  lista + "</p>");
			
			scrivi.println("<BR>");
			scrivi.println("<BR>");

			String dettagli = "";
			// One block per plugin: a large heading, then Name, Version, Author, Description,
			// Website and Commands lines. Values are concatenated as returned, so the author list
			// and command map appear in their toString form, such as [a, b].
			for (int i = 0; i < Plugins_info.elenco.pos; i++) {
				dettagli += "<p>"+ "<b>"+"<FONT SIZE=5>" +"<FONT COLOR=" + Colorehtm_blu + ">"
						+ Plugins_info.elenco.plugin[i].getDescription().getName() +"</FONT>"+"</FONT>"+ "</b>"+"</p>";
				
				dettagli += "<p>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>Name: </b>" + "</FONT> "
						+ "</FONT>" +"<FONT COLOR=" + Colorehtm_nero + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getName() +"</FONT>"+"</p>";
				
				dettagli += "<p>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>Version: </b>" + "</FONT> "
						+  "</FONT>" +"<FONT COLOR=" + Colorehtm_nero + ">"
						+ Plugins_info.elenco.plugin[i].getDescription().getVersion() +"</FONT>"+"</p>";
				
				dettagli += "<p>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>Author: </b>" + "</FONT> "
						+ "</FONT>" +"<FONT COLOR=" + Colorehtm_nero + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getAuthors() +"</FONT>"+"</p>";

				dettagli += "<p>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>Description: </b>" + "</FONT> "
						+ "</FONT>" +"<FONT COLOR=" + Colorehtm_nero + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getDescription() +"</FONT>"+"</p>";

				// The website is used twice: as the quoted HREF target and as the visible link
				// text in the link colour.
				dettagli += "<p>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>Website: </b>" + "</FONT> "+
						 "<A HREF=" + virgolette + Plugins_info.elenco.plugin[i].getDescription().getWebsite() + virgolette+">"
						+"</FONT>"+ "<FONT COLOR=" +Colorehtm_link+ ">"
						 + Plugins_info.elenco.plugin[i].getDescription().getWebsite() +"</FONT>"+"</A>"+"</p>";

				dettagli += "<p>" + "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>Commands: </b>" + "</FONT> " 
						+ "</FONT>" +"<FONT COLOR=" + Colorehtm_nero + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getCommands() +"</FONT>"+"</p>";

				dettagli += "<BR>";
				dettagli += "<BR>";
			}
			scrivi.println("<p>" + dettagli + "</p>");

			scrivi.println("<p> ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- </p>");
			
			scrivi.println("<FONT SIZE=1><p> Created by Plugin_info - Sample_dev - <a href= http://www.plugin-site.example> http://www.plugin-site.example  </a> </p>");
			scrivi.println("<p></p></FONT>");
			scrivi.println("</body>");
			scrivi.println("</html>");

		} catch (IOException e) {
			// An I/O failure prints the error and leaves the page unwritten; the server goes on.
			System.out.println("Errore: " + e);
		} finally {
			// PrintStream.println records errors internally instead of throwing, so only opening
			// the file reaches the catch; close releases the file whenever it was opened.
			if (scrivi != null) scrivi.close();
		}

	}
	
	/**
	 * Unlike Scrivi, it drops the Author row when the list is null or empty, and the Description,
	 * Website and Commands rows when those values are null. Nothing is written until every plugin
	 * has been processed.
	 */
	public static void Scrivi1() {  // scrive la versione con il css
		FileOutputStream prova;
		PrintStream scrivi = null;
		String file_html="";

		try {
			String Colorehtm_arancione = "#FFA500";
			String Colorehtm_verde = "#32CD32";
			String Colorehtm_blu="#2E8B57";
			String Colorehtm_link="#0000FF";
			String Colorehtm_nero = "#000000";
			
			// Colore_argomenti colours the row labels and Colore_descrizione the values;
			// Colore_chiaro and Colore_scuro feed the CSS background, borders and header row.
			String Colore_argomenti="#3366ff";
			String Colore_descrizione="f87217";
			
			String Colore_chiaro="#FFF380";
			String Colore_scuro="#f87217";

			prova = new FileOutputStream(startup.HTML_output);
			scrivi = new PrintStream(prova);

			String lista =  "<FONT COLOR=" + Colorehtm_arancione + ">" + "<b>List of Plugins: </b>" + "</FONT> ";
			for (int i = 0; i < Plugins_info.elenco.pos; i++) {
						lista += "<FONT COLOR=" + Colorehtm_verde +">" +
						Plugins_info.elenco.plugin[i].getDescription().getName() + " " 
						+"</FONT>" + "<FONT COLOR=" +Colorehtm_blu+ ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getVersion()
						+"</FONT>"+ "<FONT COLOR="+Colorehtm_nero+">"+", ";
			}
			
			String dettagli = "";
			for (int i = 0; i < Plugins_info.elenco.pos; i++) {
				dettagli += "<p>"+ "<b>"+"<FONT SIZE=5>" +"<FONT COLOR=" + Colorehtm_blu + ">"
						+ Plugins_info.elenco.plugin[i].getDescription().getName() +"</FONT>"+"</FONT>"+ "</b>"+"</p>";
				
				// The class myTableText ties each table to the .myTableText rules in the style
				// block assembled below.
				dettagli+= "<table border="+virgolette+"1"+virgolette+"bordercolor="+virgolette+"#FFCC00"+virgolette+"class="+virgolette+"myTableText"+virgolette+">";
				// The header pairs the plugin name with "Information". The Name and Version rows
				// are always written; the rows below are written only when their data exists.
				dettagli+= "<tr> "+"<th>"+Plugins_info.elenco.plugin[i].getDescription().getName()+"</th><th>Information</th> "+"</tr> "+
						"<tr> "+ "<td> <FONT COLOR="+ Colore_argomenti+"><b>Name: </b></FONT> </td>" 
						+"<td></FONT>" +"<FONT COLOR=" + Colore_descrizione + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getName() +"</FONT></td>"+"</tr> "+

						"<tr> "+ "<td> <FONT COLOR="+ Colore_argomenti+"><b>Version: </b></FONT> </td>" 
						+"<td></FONT>" +"<FONT COLOR=" +Colore_descrizione + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getVersion()+"</FONT></td>"+"</tr> ";	
				
				// The null test runs first, so size() is never called on null. The list goes
				// through code.autori, and its returned text fills the cell.
				if (Plugins_info.elenco.plugin[i].getDescription().getAuthors()!=null && Plugins_info.elenco.plugin[i].getDescription().getAuthors().size()>0){
					dettagli+= "<tr> "+ "<td> <FONT COLOR="+ Colore_argomenti+"><b>Author: </b></FONT> </td>" 
									+ "<td></FONT>" +"<FONT COLOR=" + Colore_descrizione + ">" 
									+code.autori(Plugins_info.elenco.plugin[i].getDescription().getAuthors()) +"</FONT></td>"+"</tr> ";					
				}
			
				if (Plugins_info.elenco.plugin[i].getDescription().getDescription()!=null){
				dettagli += "<tr> "+ "<td> <FONT COLOR="+ Colore_argomenti+"><b>Description: </b></FONT> </td>" 
						 + "<td></FONT>" +"<FONT COLOR=" +Colore_descrizione + ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getDescription() + "</FONT></td>"+"</tr> ";
				}
					
				if (Plugins_info.elenco.plugin[i].getDescription().getWebsite()!=null){
				dettagli += "<tr> "+ "<td> <FONT COLOR="+ Colore_argomenti+"><b>Website: </b></FONT> </td>"
						 + "<td></FONT>" +  "<FONT COLOR=" +Colore_descrizione + ">"
						+ "<A HREF=" + virgolette + Plugins_info.elenco.plugin[i].getDescription().getWebsite() + virgolette+">"
						+"</FONT>"+ "<FONT COLOR=" +Colorehtm_link+ ">" 
						+ Plugins_info.elenco.plugin[i].getDescription().getWebsite() +"</FONT>"+"</A>"+"</td>"+"</tr> ";
				}
				
				// The command map is converted with toString before code.comandi_html, and that
				// method's result fills the cell.
				if (Plugins_info.elenco.plugin[i].getDescription().getCommands()!=null){
				dettagli += "<tr> "+ "<td> <FONT COLOR="+ Colore_argomenti+"><b>Commands: </b></FONT> </td>"
						+ "<td></FONT>" +  "<FONT COLOR=" +Colore_descrizione + ">" 
						+code.comandi_html(Plugins_info.elenco.plugin[i].getDescription().getCommands().toString())
							+"</FONT></td>";						
				}
				
				dettagli+="</table>";
				dettagli += "<BR>";
				dettagli += "<BR>"; 
			}		
			
		// Assembles the full page: head and title, the style block, the red title, the count, the
		// summary list, the per-plugin tables, and a footer after a horizontal rule.
		file_html=	"<html>"+
					"<head> </head> "+
					"<title>Plugins info </title> "+
					"<body LINK=" + virgolette+"#0000FF"+ virgolette + "> " +


					"<style type="+virgolette+"text/css"+virgolette+"> "+
					".myTableText { width:600px;border-collapse:collapse;background-color:"+Colore_chiaro+"; } "+
					".myTableText td, .myTableText th { border:2px solid "+Colore_scuro+";padding:5px; } "+
					".myTableText th { font:bold 18px/1.1em Arial, Helvetica, sans-serif;text-shadow: 1px 1px 4px black; letter-spacing:0.2em; background-color:"+Colore_scuro+"; color:"+Colore_chiaro+"; } "+
					".myTableText td { font:normal 14px/1.5em Goudy, Georgia, serif;color:"+Colore_scuro+"; } "+
					".myTableText td a { color:"+Colore_scuro+";text-decoration:none; } "+
					".myTableText td a:hover { color:"+Colore_scuro+";text-decoration:underline; } "+
					".myTableText td a:visited { color:"+Colore_scuro+"; } "+
					"</style> "+

					"<br> "+
					"<B><FONT SIZE=7><CENTER><FONT COLOR=" + virgolette +"#FF0000"+ virgolette + ">PLUGINS INFO</FONT></CENTER></FONT></B> "+
					"<br> "+
					"<p></p> "+
					"<p></p> <p></p> "+

					"<FONT COLOR=" + Colorehtm_arancione + ">" + "Number of plugin: " + "</FONT></b>"
					+ Plugins_info.elenco.pos + "</p> "+
					"<p>" +  lista + "</p> "+
					"<br> "+ 
					"<br> "+

					"<p>" + dettagli + "</p> "+

					"<hr> "+
					
					"<br> <FONT SIZE=2><p> © 2001 Created by Plugin_info - Sample_dev - <a href= http://www.plugin-site.example> http://www.plugin-site.example  </a> </p>" +
					"<p></p></FONT> "+
					"</body> "+
					"</html>";
				
			scrivi.println(file_html);

		} catch (IOException e) {
			// As in Scrivi, this is reached only when the output file cannot be opened, and no
			// page is written.
			System.out.println("Errore: " + e);
		} finally {
			if (scrivi != null) scrivi.close();
		}

	}
	

}
