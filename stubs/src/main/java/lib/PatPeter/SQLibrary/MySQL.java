// Stand-in for SQLibrary's MySQL class: only the type, which Plugins_info declares a field of.
package lib.PatPeter.SQLibrary;

public class MySQL {
}
