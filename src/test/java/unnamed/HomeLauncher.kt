package unnamed

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs MainActivity on its host, Robolectric, and prints the home sections it loaded:
 * `mvn test -Dtest=HomeLauncher [-Dsource=demo] [-Dsections=cine,trending]`.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLauncher {
    @Test
    fun start() {
        val viewModel = startMain(System.getProperty("source"), System.getProperty("sections"))
        for ((name, _, items) in sections(viewModel)) println("$name: ${items.value?.map { it.title }}")
        println("loaded: ${viewModel.loadedSections}")
    }

    companion object {
        /** Puts the given settings, starts MainActivity and waits until its loading has ended. */
        fun startMain(source: String?, sections: String?, baseUrl: String? = null): HomeViewModel {
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().apply {
                source?.let { putString("source_id", it) }
                sections?.let { putStringSet("home_sections", it.split(",").toSet()) }
                baseUrl?.let { putString("base_url", it) }
            }.commit()
            return Robolectric.buildActivity(MainActivity::class.java).setup().get().viewModel.also { awaitLoading(it) }
        }

        /** Runs the main looper, with its delayed tasks, until no loading is left or ten seconds have passed. */
        fun awaitLoading(viewModel: HomeViewModel) {
            val deadline = System.currentTimeMillis() + 10_000
            while (viewModel.viewModelScope.coroutineContext.job.children.any() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
                Thread.sleep(5)
            }
        }

        /** Each section's name, its number on the content server and where it is published. */
        fun sections(viewModel: HomeViewModel) = with(viewModel) {
            listOf(
                Triple("cine", 5, cineItems), Triple("featured", 5, cineDerivedItems),
                Triple("resume", 15, resumeItems), Triple("for_you", 7, forYouItems),
                Triple("trending", 19, trendingItems), Triple("series", 18, seriesItems),
                Triple("popular", 14, popularItems), Triple("newest_movies", 12, newestMovieItems),
                Triple("newest_series", 13, newestSeriesItems),
                Triple("category 1", 11, firstCategoryItems), Triple("category 2", 6, secondCategoryItems),
                Triple("category 3", 1, thirdCategoryItems), Triple("category 4", 3, fourthCategoryItems),
                Triple("category 5", 16, fifthCategoryItems),
                Triple("special 1", 4, firstSpecialItems), Triple("special 2", 9, secondSpecialItems),
                Triple("special 3", 17, thirdSpecialItems), Triple("special 4", 10, fourthSpecialItems),
                Triple("special 5", 2, fifthSpecialItems), Triple("special 6", 8, sixthSpecialItems)
            )
        }
    }
}
