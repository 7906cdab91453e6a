/*
 * Reads the push service's JSON config from assets once and looks up nested values by
 * slash-separated key paths.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * 推送服务的配置（assets/agconnect-services.json），按 "a/b" 路径取值
 */
class ServicesConfig private constructor(private val json: JSONObject) {
    fun getString(path: String): String {
        var node: Any? = json
        // Each step descends one level, e.g. "a/b" reads json["a"]["b"]; a missing key or a
        // non-object step leaves null, which returns "".
        for (key in path.split('/')) node = (node as? JSONObject)?.opt(key)
        return node?.toString() ?: ""
    }

    companion object {
        fun fromContext(context: Context): ServicesConfig {
            val text = context.assets.open("agconnect-services.json").bufferedReader().use { it.readText() }
            return ServicesConfig(JSONObject(text))
        }
    }
}
