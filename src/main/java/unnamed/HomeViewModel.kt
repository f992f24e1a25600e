/*
 * Keeps one LiveData per home row and loads a content source's rows in the background. load picks
 * the selected section names not yet loaded and launches HomeSectionsLoadLambda in viewModelScope
 * with them, this view model and the source id, sharing the row fields and both load records with
 * it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Holds the home screen's sections, each published by [HomeSectionsLoadLambda]. */
class HomeViewModel(val api: HomeApi) : ViewModel() {
    /**
     * Each row stays null until a value is posted; HomeLauncher.sections gives its server number,
     * for example 5 for cine.
     */
    val cineItems = MutableLiveData<List<HomeItem>>()
    val cineDerivedItems = MutableLiveData<List<HomeItem>>()
    val resumeItems = MutableLiveData<List<HomeItem>>()
    val forYouItems = MutableLiveData<List<HomeItem>>()
    val trendingItems = MutableLiveData<List<HomeItem>>()
    val seriesItems = MutableLiveData<List<HomeItem>>()
    val popularItems = MutableLiveData<List<HomeItem>>()
    val newestMovieItems = MutableLiveData<List<HomeItem>>()
    val newestSeriesItems = MutableLiveData<List<HomeItem>>()
    val firstCategoryItems = MutableLiveData<List<HomeItem>>()
    val secondCategoryItems = MutableLiveData<List<HomeItem>>()
    val thirdCategoryItems = MutableLiveData<List<HomeItem>>()
    val fourthCategoryItems = MutableLiveData<List<HomeItem>>()
    val fifthCategoryItems = MutableLiveData<List<HomeItem>>()
    val firstSpecialItems = MutableLiveData<List<HomeItem>>()
    val secondSpecialItems = MutableLiveData<List<HomeItem>>()
    val thirdSpecialItems = MutableLiveData<List<HomeItem>>()
    val fourthSpecialItems = MutableLiveData<List<HomeItem>>()
    val fifthSpecialItems = MutableLiveData<List<HomeItem>>()
    val sixthSpecialItems = MutableLiveData<List<HomeItem>>()

    var loadedSourceId: String? = null
    /**
     * Holds selection names such as "categories", so one name can cover several fields.
     */
    internal val loadedSections = mutableSetOf<String>()

    /** Loads the selected sections of [sourceId] that are not loaded yet; another source starts afresh. */
    fun load(sourceId: String, selectedSections: Set<String>) {
        // Example: with {cine, resume} loaded for demo, load("demo", {resume, series}) asks only
        // for series, while load("other", the same set) clears first and asks for both.
        if (sourceId != loadedSourceId) loadedSections.clear()
        val sections = selectedSections - loadedSections
        // Each call adds a child job to viewModelScope, which HomeLauncher.awaitLoading polls
        // until none remain.
        viewModelScope.launch { HomeSectionsLoadLambda(sections, this@HomeViewModel, sourceId)(this) }
    }

    companion object {
        /** The featured row at the top of the home screen: the first five cine items. */
        @Suppress("UNUSED_PARAMETER")
        fun deriveFromCine(viewModel: HomeViewModel, items: List<HomeItem>): List<HomeItem> = items.take(5)
    }
}
