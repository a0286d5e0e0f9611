/*
 * Holds a provider that yields the analytics connector on request, together with a map of A/B
 * testing instances keyed by string that starts empty.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

public class ComponentRegistry {

	public final Map<String, FirebaseABTesting> components = new HashMap<>();
	public final Provider<AnalyticsConnector> analyticsConnector;

	public ComponentRegistry(Context context, Provider<AnalyticsConnector> analyticsConnector) {
		this.analyticsConnector = analyticsConnector;
	}
}
