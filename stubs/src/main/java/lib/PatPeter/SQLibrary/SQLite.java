// Stand-in for SQLibrary's SQLite class: a small working replacement over sqlite-jdbc that opens
// location/name.db. Errors go to the given logger with the prefix.
package lib.PatPeter.SQLibrary;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class SQLite {
    private final Logger log;
    private final String prefix;
    private final File file;
    private Connection connection;

    public SQLite(Logger log, String prefix, String name, String location) {
        this.log = log;
        this.prefix = prefix;
        new File(location).mkdirs();
        this.file = new File(location, name + ".db");
    }

    public void initialize() {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        } catch (SQLException e) {
            log.severe(prefix + "Could not open " + file + ": " + e.getMessage());
        }
    }

    public boolean checkTable(String name) {
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?")) {
            statement.setString(1, name);
            return statement.executeQuery().next();
        } catch (SQLException e) {
            log.warning(prefix + e.getMessage());
            return false;
        }
    }

    public void createTable(String query) {
        query(query);
    }

    /**
     * A SELECT gives its ResultSet, each on a statement of its own so that it stays open while
     * other queries run; any other statement runs as an update and gives null.
     */
    public ResultSet query(String query) {
        try {
            if (query.trim().toUpperCase().startsWith("SELECT")) {
                return connection.createStatement().executeQuery(query);
            }
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate(query);
            }
        } catch (SQLException e) {
            log.warning(prefix + "Error in query \"" + query + "\": " + e.getMessage());
        }
        return null;
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            log.warning(prefix + e.getMessage());
        }
    }
}
