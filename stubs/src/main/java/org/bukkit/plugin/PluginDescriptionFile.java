// Stand-in for the game server's API (org.bukkit): what a jar's plugin.yml says of its plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream in) {
        // No field is checked, so a plugin.yml without name, version or main still loads and those
        // getters give null, where Bukkit throws InvalidDescriptionException.
        yml = new Yaml().load(in);
    }

    private String text(String key) {
        Object value = yml.get(key);
        return value == null ? null : value.toString();
    }

    public String getName() {
        return text("name");
    }

    public String getVersion() {
        return text("version");
    }

    public String getDescription() {
        return text("description");
    }

    public String getWebsite() {
        return text("website");
    }

    public String getMain() {
        return text("main");
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }

    public ArrayList<String> getAuthors() {
        ArrayList<String> authors = new ArrayList<>();
        if (yml.get("author") != null) {
            authors.add(text("author"));
        }
        if (yml.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(String.valueOf(author)));
        }
        return authors;
    }

    /** The commands map in file order, or null where the file has none. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.get("commands");
    }
}
