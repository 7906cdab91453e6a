/*
 * Reads the bundled dream dictionary JSON from assets and flattens groups, then classes, then
 * keywords into one list sorted by id, each keyword tagged with its class id.
 */
package unnamed

import com.google.gson.JsonParser
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.base.util.Utils

/**
 * 随应用带的解梦词典（assets/jiemeng.json）
 */
object JiemengUtil {
    const val ASSET = "jiemeng.json"

    /** 词典里的全部关键词，按 id 排序 */
    fun getKeywords(): List<JiemengKeyword> {
        // There is no caching: every call opens, reads and parses the whole file again.
        val text = Utils.getApp().assets.open(ASSET).bufferedReader().use { it.readText() }
        val keywords = ArrayList<JiemengKeyword>()
        // Expects {groups:[{classes:[{id, keywords:[{id,name,content}]}]}]}. A missing field or a
        // wrong type throws from Gson and is not caught here.
        JsonParser().parse(text).asJsonObject.getAsJsonArray("groups").forEach { group ->
            group.asJsonObject.getAsJsonArray("classes").forEach { cls ->
                val classId = cls.asJsonObject.get("id").asInt
                cls.asJsonObject.getAsJsonArray("keywords").forEach { k ->
                    keywords.add(JiemengKeyword().apply {
                        id = k.asJsonObject.get("id").asInt
                        this.classId = classId
                        name = k.asJsonObject.get("name").asString
                        content = k.asJsonObject.get("content").asString
                    })
                }
            }
        }
        return keywords.sortedBy { it.id }
    }
}
