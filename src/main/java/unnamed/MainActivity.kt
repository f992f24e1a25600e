package unnamed

import android.app.Activity
import android.os.Bundle

/** Starts the home screen: loads the selected sections of the source that the settings name. */
class MainActivity : Activity() {
    lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = getSharedPreferences("settings", MODE_PRIVATE)
        viewModel = HomeViewModel(HomeApi(settings.getString("base_url", "http://localhost:8080")!!))
        viewModel.load(settings.getString("source_id", "demo")!!, settings.getStringSet("home_sections", ALL_SECTIONS)!!)
    }

    companion object {
        val ALL_SECTIONS = setOf("cine", "resume", "for_you", "trending", "series", "popular", "newest_movies", "newest_series", "categories", "specials")
    }
}
