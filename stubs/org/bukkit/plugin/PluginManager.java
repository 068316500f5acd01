// Stands in for the Bukkit API.
package org.bukkit.plugin;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<Class<?>, List<Map.Entry<Listener, EventExecutor>>> handlers = new HashMap<Class<?>, List<Map.Entry<Listener, EventExecutor>>>();

	/**
	 * This stub ignores priority and plugin and runs executors in registration order; Bukkit
	 * orders them by priority.
	 */
	public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin){
		if(!handlers.containsKey(event)){
			handlers.put(event, new ArrayList<Map.Entry<Listener, EventExecutor>>());
		}
		handlers.get(event).add(new AbstractMap.SimpleEntry<Listener, EventExecutor>(listener, executor));
	}

	/** Runs the executors registered for the event's class. */
	public void callEvent(Event event){
		if(handlers.containsKey(event.getClass())){
			for(Map.Entry<Listener, EventExecutor> handler : handlers.get(event.getClass())){
				handler.getValue().execute(handler.getKey(), event);
			}
		}
	}
}
