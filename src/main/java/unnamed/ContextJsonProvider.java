/*
 * Defines a contract for turning an Android Context into a JSONObject.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface ContextJsonProvider {
  
  JSONObject toJson(Context context);
}
