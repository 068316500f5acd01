// Stands in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Top-level values of a YAML file, with defaults.
 */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public class Options {
		/** With true, save writes the defaults that have no value of their own. */
		public Options copyDefaults(boolean value){
			copyDefaults = value;
			return this;
		}
	}

	public Options options(){
		return new Options();
	}

	public void addDefault(String path, Object value){
		defaults.put(path, value);
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(values.containsKey(path) ? values.get(path) : defaults.get(path));
	}

	public void load(File file) throws IOException {
		// A missing file is skipped in this stub, whereas Bukkit's load(File) throws
		// FileNotFoundException.
		if(file.exists()){
			try(Reader reader = new FileReader(file)){
				Map<String, Object> read = new Yaml().load(reader);
				if(read != null){
					values.putAll(read);
				}
			}
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if(copyDefaults){
			all.putAll(defaults);
		}
		all.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = new FileWriter(file)){
			new Yaml(options).dump(all, writer);
		}
	}
}
