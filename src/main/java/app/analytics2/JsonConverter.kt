/*
 * Converts flat maps to and from JSON text through org.json.
 */
package app.analytics2

import org.json.JSONObject

class JsonConverter {
    fun toJson(data: Map<String, Any?>): String {
        return JSONObject(data).toString()
    }

    fun fromJson(data: String): MutableMap<String, Any?> {
        val json = JSONObject(data)
        val map = mutableMapOf<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Only top-level keys are copied; nested values stay as org.json objects or arrays.
            val value = json[key]
            map[key] = value
        }
        return map
    }
}
