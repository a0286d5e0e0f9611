package app.registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import remote.ConfigInstance;
import settings.Settings;

public class ComponentRegistry {

	/**
	 * A plain HashMap, so concurrent callers must synchronize access themselves.
	 */
	public final Map<String, ConfigInstance> components = new HashMap<>();
	public final Settings settings;

	public ComponentRegistry(Context context, Settings settings) {
		this.settings = settings;
	}
}
