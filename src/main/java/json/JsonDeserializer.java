package json;

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;
import com.google.firebase.crashlytics.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Crashlytics Settings from a JSON object; malformed input surfaces as JSONException.
 */
public interface JsonDeserializer {

    Settings parse(CurrentTimeProvider currentTimeProvider, JSONObject root) throws JSONException;

}
