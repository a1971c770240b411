/*
 * Drives the whole plug-in through a console server inside the test JVM and checks what it leaves
 * behind. Once per class, standard output goes into a buffer, the Minecraft logger gets a
 * collecting handler, and a local HTTP server becomes the JVM's HTTP proxy, so the update check is
 * answered from versione and counted. Before each test the plugins folder is rebuilt with fresh
 * jars and the server is started. Tests type console lines through run, then inspect printed text,
 * the log, the settings file, the HTML page, the sign database and which plug-ins are enabled.
 */
package me.Lordevex.plugins;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ConsoleServer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import com.sun.net.httpserver.HttpServer;

/**
 * The plug-in's jobs, run in the stand-in server in target/scratch: Plugins_info from its own
 * plugin.yml beside the sample plug-ins Alpha and Beta, players typing console lines, and what
 * they are told read from standard output.
 */
public class PluginsInfoTest {
	/**
	 * Shared by all tests; run empties it first, while printed reads it without emptying, so
	 * output from timers that fire later still shows up.
	 */
	static final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
	static final StringBuffer log = new StringBuffer();
	/**
	 * The same named logger the plug-in writes to; holding it in a static field keeps it, and with
	 * it the added handler, from being collected.
	 */
	static final Logger minecraft = Logger.getLogger("Minecraft");
	/** The update check's answer, through http.proxyHost; null answers 404. */
	static volatile String versione;
	/**
	 * Requests the HTTP server has answered, so a test can show that no update check was made.
	 */
	static final AtomicInteger richieste = new AtomicInteger();
	final ConsoleServer console = new ConsoleServer();

	@BeforeClass
	public static void avvia_http() throws IOException {
		System.setOut(new PrintStream(stdout, true, UTF_8));
		minecraft.addHandler(new Handler() {
			public void publish(LogRecord record) { log.append(record.getMessage()).append('\n'); }
			public void flush() { }
			public void close() { }
		});
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", scambio -> {
			richieste.incrementAndGet();
			byte[] testo = versione == null ? new byte[0] : versione.getBytes(UTF_8);
			// With versione null the answer is 404 with no body; -1 tells the server there is no
			// body, so an empty versione gives 200 with no body.
			scambio.sendResponseHeaders(versione == null ? 404 : 200, testo.length == 0 ? -1 : testo.length);
			scambio.getResponseBody().write(testo);
			scambio.close();
		});
		http.start();
		// http URLs opened with the JDK's URL connections now reach this server whatever host they
		// name, so the update check needs no network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
	}

	@Before
	public void avvia() throws IOException {
		cancella(new File("plugins"));
		// The text goes after "version: ", so the extra lines become more keys of plugin.yml:
		// authors, website and the command al.
		plugin("Alpha", "1.0\nauthors: [Ann, Bob]\nwebsite: http://alpha.example\ncommands:\n  al:\n    usage: /al");
		plugin("Beta", "2.0");
		// Plugins_info's own plugin.yml, so its commands and the version 1.2 seen in the asserts
		// come from the build.
		jar("Plugins_info", Files.readString(Path.of("../classes/plugin.yml")));
		versione = null;
		// a server loads the plug-in anew at each start; here its classes stay loaded, so the
		// settings that startup keeps in a static are dropped as a new start would
		startup.prop.clear();
		// Enabling writes the settings file and may ask the HTTP server for updates; the counters
		// are reset after it, so a test that needs those effects sets things up and then types
		// reload.
		console.start();
		richieste.set(0);
		log.setLength(0);
	}

	@After
	public void ferma() {
		console.stop();
		// The flag is static in readURL and would otherwise carry a found update into the next
		// test.
		readURL.aggionamento_trovato = false;
	}

	/**
	 * Depth first; listFiles is null for a plain or missing file, so the loop is skipped and
	 * delete just tries.
	 */
	static void cancella(File file) {
		File[] dentro = file.listFiles();
		for (int i = 0; dentro != null && i < dentro.length; i++)
			cancella(dentro[i]);
		file.delete();
	}

	static void plugin(String name, String version) throws IOException {
		jar(name, "name: " + name + "\nmain: org.bukkit.plugin.java.JavaPlugin\nversion: " + version + "\n");
	}

	static void jar(String name, String yml) throws IOException {
		new File("plugins").mkdirs();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("plugins/" + name + ".jar"))) {
			jar.putNextEntry(new JarEntry("plugin.yml"));
			jar.write(yml.getBytes(UTF_8));
		}
	}

	static void scrivi(String path, String text) throws IOException {
		new File(path).getParentFile().mkdirs();
		Files.writeString(Path.of(path), text);
	}

	static String leggi(String path) throws IOException {
		return new File(path).exists() ? Files.readString(Path.of(path)) : "";
	}

	/** Carries out the console lines; gives what was printed meanwhile, without colours. */
	String run(String... righe) {
		stdout.reset();
		for (String riga : righe)
			console.run(riga);
		return printed();
	}

	static String printed() {
		// Drops the section sign and the one character after it, so a coloured "§6[Steve]" becomes
		// "[Steve]".
		return stdout.toString(UTF_8).replaceAll("\u00A7.", "");
	}

	boolean attivo(String plugin) {
		return console.server.getPluginManager().isPluginEnabled(plugin);
	}

	static String db(String query) throws Exception {
		// Opens the sign database of the world named world directly; gives the first column of the
		// first row, or null when there are no rows.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:plugins/Plugins_info/data/world/Plugins_info_Sign.db");
				ResultSet result = c.createStatement().executeQuery(query)) {
			return result.next() ? result.getString(1) : null;
		}
	}

	/** The command /pl ARGS, sent to Plugins_info as the server hands it on. */
	void comando(CommandSender sender, String... args) {
		// Calls onCommand directly, skipping the console's command lookup, so the sender can be
		// any CommandSender, such as one that only appends messages.
		console.server.getPluginManager().getPlugin("Plugins_info").onCommand(sender, new Command("pl"), "pl", args);
	}

	/** The timer threads still running that were started after the thread of the given id. */
	static long timer_dopo(long id) {
		// Thread ids come from a rising counter, so a thread made just before a step marks the
		// timers started after it; java.util.Timer threads are named Timer-N by default.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.getId() > id).count();
	}

	static Properties impostazioni() throws IOException {
		Properties prop = new Properties();
		prop.load(new StringReader(leggi("plugins/Plugins_info/Plugins_info.dat")));
		return prop;
	}

	@Test
	public void elenco_plugins() {
		String o = run("join Steve", "Steve /pl", "Steve /plugin");
		// Counts occurrences: a text with the phrase twice splits into three parts, so both /pl
		// and /plugin must answer with the list.
		assertEquals(o, 2, o.split("Number of Plugins: 3").length - 1);
		assertTrue(o, o.contains("List of Plugins: Alpha 1.0, Beta 2.0, Plugins_info 1.2, "));
		// from the server's console, which is no player: told so, and /pl help still answered
		StringBuffer detto = new StringBuffer();
		comando(detto::append);
		comando(detto::append, "help");
		assertTrue(detto.toString(), detto.toString().contains("can only be used by a player") && detto.toString().contains("HELP"));
	}

	@Test
	public void dettagli_plugin() {
		String o = run("join Bob", "Bob /pl ALP");
		assertTrue(o, o.contains("Name: Alpha\n[Bob] Version: 1.0\n[Bob] Author: Ann, Bob, \n"
				+ "[Bob] Website: http://alpha.example\n[Bob] Commands: al, \n[Bob] Enabled: true"));
		// the name must start with the given letters
		assertEquals("", run("Bob /pl lpha"));
	}

	@Test
	public void elenchi_abilitati_disabilitati() {
		// A third word op makes the player an operator; the refusal of Bob below shows that
		// disabling needs it.
		String o = run("join Steve op", "Steve /pl disable beta", "Steve /pl enable", "Steve /pl disable");
		assertTrue(o, o.contains("Number of enabled Plugins: 2\n[Steve] List of enabled Plugins: Alpha 1.0, Plugins_info 1.2, \n"));
		assertTrue(o, o.contains("Number of disabled Plugins: 1\n[Steve] List of disabled Plugins: Beta 2.0, \n"));
	}

	@Test
	public void disabilita_plugin() throws IOException {
		String o = run("join Steve op", "Steve sign 1 64 1 [pl]|beta||", "Steve /pl disable beta", "look 1 64 1");
		assertFalse(attivo("Beta"));
		// The sign placed before the disable now shows Enabled False, so disabling also rewrites
		// signs naming the plug-in.
		assertTrue(o, o.contains("The Plugin Beta is disabled!!") && o.contains("| Enabled False"));
		assertEquals("Beta\n", leggi("plugins/Plugins_info/data/plugin_disabled.txt"));
		o = run("Steve /pl disable plugins_info", "join Bob", "Bob /pl disable alpha");
		assertTrue(o, o.contains("You can not use \"plugins_info\" to disable himself"));
		assertTrue(o, o.contains("[Bob] [Plugins_info]: You do not have permissions to use this command!!!"));
		assertTrue(attivo("Plugins_info") && attivo("Alpha"));
		// the list file deleted meanwhile: the plug-in is disabled all the same and the server goes on
		new File("plugins/Plugins_info/data/plugin_disabled.txt").delete();
		run("Steve /pl disable alpha");
		assertFalse(attivo("Alpha"));
	}

	@Test
	public void abilita_plugin() throws IOException {
		String o = run("join Steve op", "Steve /pl disable alpha", "Steve /pl disable beta", "Steve /pl enable ALPHA");
		assertTrue(o, o.contains("The Plugin Alpha is enable!!"));
		assertTrue(attivo("Alpha"));
		assertEquals("Beta\n", leggi("plugins/Plugins_info/data/plugin_disabled.txt"));
	}

	@Test
	public void disabilita_abilita_tutto() throws IOException {
		run("join Steve op", "Steve /pl disable all");
		assertFalse(attivo("Alpha") || attivo("Beta"));
		assertTrue(attivo("Plugins_info"));
		assertEquals("Alpha\nBeta\n", leggi("plugins/Plugins_info/data/plugin_disabled.txt"));
		run("Steve /pl enable all");
		assertTrue(attivo("Alpha") && attivo("Beta"));
		assertEquals("", leggi("plugins/Plugins_info/data/plugin_disabled.txt"));
	}

	@Test
	public void ricarica_plugin() {
		String o = run("join Bob", "Bob /pl reload plugins_info", "join Steve op", "Steve /pl reload plugins_info");
		assertTrue(o, o.contains("[Bob] [Plugins_info]: You do not have permissions"));
		assertTrue(o, o.contains("The Plugin Plugins_info is reloaded!!"));
		// with no name: nothing is reloaded, and no exception
		comando(console.server.getPlayer("Steve"), "reload");
		// The log was emptied in avvia, so these messages come from the reload lines above, in the
		// order disable, then enable.
		assertTrue(log.toString(), log.indexOf("is DISABLED") < log.indexOf("is enabled!") && log.indexOf("is DISABLED") >= 0);
		assertTrue(attivo("Plugins_info"));
	}

	@Test
	public void aiuto() {
		String o = run("join Steve", "Steve /pl help");
		assertTrue(o, o.contains("PLUGINS_INFO v1.2 HELP") && o.contains(" /pl reload <plugin_name> - Reload plugin"));
	}

	@Test
	public void comando_plugins() throws InterruptedException {
		// /plugins is answered late: nothing right after the line, then the list within 800 ms,
		// read by printed without a reset.
		assertFalse(run("join Steve", "Steve /plugins").contains("Number of Plugins"));
		Thread.sleep(800);
		assertTrue(printed(), printed().contains("[Steve] Number of Plugins: 3"));
	}

	@Test
	public void cartello() throws Exception {
		// [PL] matches in any case and alp is completed to Alpha; the sign's row keeps its
		// coordinates and its version.
		String o = run("join Steve", "Steve sign 1 64 1 [PL]|alp||", "look 1 64 1");
		assertEquals("block 1 64 1: type 63 | [PLUGINS_INFO] | Alpha | Version 1.0 | Enabled True\n", o);
		assertEquals("1.0", db("SELECT Version FROM Plugins WHERE Plugin = 'Alpha' AND x = 1 AND y = 64 AND z = 1"));
		o = run("Steve sign 2 64 1 [plugin]|||", "look 2 64 1", "Steve sign 3 64 1 [plugins]|zzz||", "look 3 64 1");
		// An empty name and an unknown one give errors on the sign and leave no row, so only the
		// first sign is counted.
		assertTrue(o, o.contains("| [?] | Error #2 | NO <Plugins_Name> |") && o.contains("| [?] |   | Error #1 | NO Plugin Found"));
		assertEquals("1", db("SELECT count(*) FROM Plugins"));
	}

	@Test
	public void clic_cartello() {
		String o = run("join Steve", "Steve sign 1 64 1 [pl]|beta||", "Steve click 1 64 1");
		assertTrue(o, o.contains("[Steve] Name: Beta\n[Steve] Version: 2.0"));
	}

	@Test
	public void rompi_cartello() throws Exception {
		run("join Steve", "Steve sign 1 64 1 [pl]|alpha||", "Steve sign 2 64 1 [pl]|alpha||", "Steve break 1 64 1");
		assertEquals("2", db("SELECT group_concat(x) FROM Plugins"));
	}

	@Test
	public void controllo_cartelli_all_avvio() throws Exception {
		run("join Steve", "Steve sign 1 64 1 [pl]|alpha||", "Steve sign 2 64 1 [pl]|beta||");
		// Between the two starts Alpha's jar gets version 1.5 and Beta's jar goes, and the reload
		// brings both signs and the stored version up to date.
		plugin("Alpha", "1.5");
		new File("plugins/Beta.jar").delete();
		String o = run("reload", "look 1 64 1", "look 2 64 1");
		assertTrue(o, o.contains("1 64 1: type 63 | [PLUGINS_INFO] | Alpha | Version 1.5 | Enabled True"));
		assertTrue(o, o.contains("2 64 1: type 63 | [PLUGINS_INFO] | Beta |   | Not Installed"));
		assertEquals("1.5", db("SELECT Version FROM Plugins WHERE Plugin = 'Alpha'"));
	}

	@Test
	public void disabilitati_all_avvio() throws Exception {
		scrivi("plugins/Plugins_info/data/plugin_disabled.txt", "Beta\n");
		run("reload");
		// The list is applied some time after enabling, not at once: Beta is still enabled right
		// after the reload.
		assertTrue(attivo("Beta"));
		Thread.sleep(2500);
		assertFalse(attivo("Beta"));
		// This file has no File_version, which reads as 1.0, so it is rewritten in the current
		// layout keeping Disable_plugins_on_load=false, and the list is then left unapplied.
		scrivi("plugins/Plugins_info/Plugins_info.dat", "Disable_plugins_on_load=false\n");
		run("reload");
		Thread.sleep(2500);
		assertTrue(attivo("Beta"));
	}

	@Test
	public void impostazioni_file() throws IOException {
		// On a first start crea_file writes a placeholder with no File_version, which reads as
		// 1.0, so the file is rewritten to exactly these eight keys and its temp key is dropped.
		assertEquals("[Disable_plugins_on_load, FTP_location, FTP_password, FTP_server, FTP_username, File_version, "
				+ "HTML_output_location, Search_update]", new TreeSet<>(impostazioni().keySet()).toString());
		assertEquals("1.2", impostazioni().get("File_version"));
		// written by an older version: rewritten, keeping its values
		scrivi("plugins/Plugins_info/Plugins_info.dat", "File_version=1.1\nFTP_location=/www\nSearch_update=false\nVecchia=1\n");
		run("reload");
		Properties prop = impostazioni();
		assertEquals("1.2", prop.get("File_version"));
		assertEquals("/www", prop.get("FTP_location"));
		assertEquals("false", prop.get("Search_update"));
		assertEquals("plugins/Plugins_info/plugins_info.html", prop.get("HTML_output_location"));
		assertNull(prop.get("Vecchia"));
		// and loaded: Search_update=false asks nothing
		assertEquals(0, richieste.get());
		// written by this version: left as it is
		scrivi("plugins/Plugins_info/Plugins_info.dat", "File_version=1.2\nVecchia=1\n");
		// 1.2 is not below the plug-in's version, so the file stays as written and Vecchia
		// survives.
		run("reload");
		assertEquals("1", impostazioni().get("Vecchia"));
	}

	@Test
	public void pagina_html() throws IOException {
		cancella(new File("www"));
		new File("plugins.html").delete();
		new File("www").mkdirs();
		scrivi("plugins/Plugins_info/Plugins_info.dat", "HTML_output_location=www/plugins.html\n");
		run("reload");
		String pagina = leggi("www/plugins.html");
		assertTrue(pagina, pagina.contains("Number of plugin: </FONT></b>3"));
		assertTrue(pagina, pagina.contains(">Alpha</FONT></td></tr> ") && pagina.contains(">Ann, Bob, </FONT>")
				&& pagina.contains(">http://alpha.example</FONT></A>") && pagina.contains("<ul> <li>al</ul>")
				&& pagina.contains(">Beta</FONT></td>") && pagina.contains(">Plugins_info</FONT></td>"));
		// a folder that does not exist: the default place, and a warning
		scrivi("plugins/Plugins_info/Plugins_info.dat", "HTML_output_location=nessuna/plugins.html\n");
		run("reload");
		assertTrue(leggi("plugins/Plugins_info/plugins_info.html").contains(">Beta</FONT></td>"));
		assertTrue(log.toString(), log.toString().contains("the folder \"nessuna\" does not exist!!"));
		// each page closes its file
		int aperti = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			ScriviFile.Scrivi();
			ScriviFile.Scrivi1();
		}
		assertTrue(new File("/proc/self/fd").list().length < aperti + 20);
		// a name with no folder is a file of the server's folder
		scrivi("plugins/Plugins_info/Plugins_info.dat", "HTML_output_location=plugins.html\n");
		run("reload");
		assertTrue(leggi("plugins.html").contains(">Beta</FONT></td>"));
		// a folder in its place: the error is told and the server goes on
		scrivi("plugins/Plugins_info/Plugins_info.dat", "HTML_output_location=./www\n");
		assertTrue(printed(), run("reload").contains("Errore: java.io.FileNotFoundException: ./www"));
	}

	@Test
	public void caricamento_ftp() throws IOException {
		FakeFtpServer ftp = new FakeFtpServer();
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("lord", "segreta", "/"));
		ftp.setFileSystem(new UnixFakeFileSystem());
		ftp.getFileSystem().add(new DirectoryEntry("/www"));
		ftp.start();
		try {
			String dat = "FTP_server=127.0.0.1:" + ftp.getServerControlPort() + "\nFTP_username=lord\nFTP_location=/www\nFTP_password=";
			scrivi("plugins/Plugins_info/Plugins_info.dat", dat + "segreta\n");
			run("reload");
			assertTrue(log.toString(), ftp.getFileSystem().exists("/www/plugins_info.html"));
			ftp.getFileSystem().delete("/www/plugins_info.html");
			scrivi("plugins/Plugins_info/Plugins_info.dat", dat + "sbagliata\n");
			run("reload");
			// A wrong password is refused at login; the failure is only logged, and the plug-in
			// stays enabled.
			assertTrue(log.toString(), log.toString().contains("FTP upload failed"));
			assertFalse(ftp.getFileSystem().exists("/www/plugins_info.html"));
			assertTrue(attivo("Plugins_info"));
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void aggiornamento() throws Exception {
		// An answer giving version 9.5, above the plug-in's 1.2, so the reload logs a new version.
		versione = "9.5 #http://download.example/Plugins_info.jar#";
		run("reload");
		assertTrue(log.toString(), log.toString().contains("New version available: Plugins_info v9.5"));
		long id = new Thread().getId();
		run("join Steve op", "join Bob");
		// The join message comes from a timer within 1.3 s, and only the operator Steve gets it.
		Thread.sleep(1300);
		assertTrue(printed(), printed().contains("[Steve] [Plugins_info]: New version of Plugins_info v9.5 available!!!"));
		assertFalse(printed(), printed().contains("[Bob]"));
		// the message's timer ends once it is sent
		assertEquals(0, timer_dopo(id));
		richieste.set(0);
		scrivi("plugins/Plugins_info/Plugins_info.dat", "Search_update=false\n");
		run("reload");
		assertEquals(0, richieste.get());
	}

	@Test
	public void permessi_da_plugin() throws IOException {
		// A jar whose main is the Permissions class; its file gives Alex the node that lets /pl
		// disable work, while Bob has none.
		jar("Permissions", "name: Permissions\nmain: com.nijikokun.bukkit.Permissions.Permissions\nversion: 3.1\n");
		scrivi("plugins/Permissions/permissions.properties", "Alex=plugins_info.plugin.enable\n");
		String o = run("reload", "join Alex", "join Bob", "Bob /pl disable alpha", "Alex /pl disable alpha");
		assertTrue(o, o.contains("[Bob] [Plugins_info]: You do not have permissions"));
		assertFalse(attivo("Alpha"));
		new File("plugins/Permissions.jar").delete();
		jar("PermissionsEx", "name: PermissionsEx\nmain: ru.tehkode.permissions.bukkit.PermissionsEx\nversion: 1.0\n");
		scrivi("plugins/PermissionsEx/permissions.properties", "Alex=plugins_info.plugin.enable\n");
		run("reload", "Alex /pl disable beta");
		assertFalse(attivo("Beta"));
	}
}
