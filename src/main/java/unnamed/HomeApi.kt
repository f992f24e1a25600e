package unnamed

import java.io.FileNotFoundException
import java.net.URL
import org.json.JSONArray

/** Client of the content server: `<baseUrl>/<sourceId>/<section>` is a JSON array of items. */
class HomeApi(private val baseUrl: String) {
    /** Returns null when the source has no such section; any other failure propagates. */
    fun fetchSection(sourceId: String, section: Int): List<HomeItem>? {
        val json = try {
            JSONArray(URL("$baseUrl/$sourceId/$section").readText())
        } catch (e: FileNotFoundException) {
            return null
        }
        return List(json.length()) { json.getJSONObject(it).let { item -> HomeItem(item.getString("id"), item.getString("title")) } }
    }
}
