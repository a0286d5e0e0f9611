package json;

import j7.d_2;

import o4.i10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a d_2 from a JSON object; malformed input surfaces as JSONException.
 */
public interface JsonDeserializer {

    d_2 parse(i10 top, JSONObject root) throws JSONException;

}
