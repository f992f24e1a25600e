/*
 * Loads the home screen's selected sections for one source. It starts every needed fetch at once
 * in the given scope, then awaits the results in a fixed order and writes each list into its
 * HomeViewModel field, marking the section in loadedSections. Results appear group by group: cine
 * and personal rows, then movie rows, then categories, then specials, with short pauses between
 * groups. A slow early fetch therefore holds back later rows even when their data is already
 * ready.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Holds one load request; the selectedSections keys decide which fetches start and which view
 * model fields are written, and unknown keys are ignored.
 */
internal class HomeSectionsLoadLambda(
    private val selectedSections: Set<String>,
    private val viewModel: HomeViewModel,
    private val sourceId: String
) {
    /**
     * Returns once every selected section is written. With an empty set nothing starts, no pause
     * runs and the call returns at once. If a fetch fails, its await rethrows and the assignments
     * after it are skipped.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // These flags choose the pauses between groups; loadsMovieRows includes cine, so selecting
        // only cine still pauses 40 ms before categories.
        val loadsPersonal = selectedSections.contains("resume") || selectedSections.contains("for_you")
        val loadsMovieRows = selectedSections.contains("cine") || selectedSections.contains("newest_movies") || selectedSections.contains("newest_series") || selectedSections.contains("trending") || selectedSections.contains("popular") || selectedSections.contains("series")
        val loadsCategories = selectedSections.contains("categories")
        val loadsSpecials = selectedSections.contains("specials")
        // Every async starts here, before any await, so all fetches run concurrently; each passes
        // a distinct integer to HomeSectionFetchLambda, and an unselected section gets null and no
        // job.
        val trendingDeferred = if (selectedSections.contains("trending")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 19)) else null
        val seriesDeferred = if (selectedSections.contains("series")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 18)) else null
        val cineDeferred = if (selectedSections.contains("cine")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 5)) else null
        val popularDeferred = if (selectedSections.contains("popular")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 14)) else null
        val newestMoviesDeferred = if (selectedSections.contains("newest_movies")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 12)) else null
        val newestSeriesDeferred = if (selectedSections.contains("newest_series")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 13)) else null
        // Categories and specials each launch a fixed batch under one key, five and six fetches;
        // for example {"cine","categories"} starts six fetches.
        val firstCategoryDeferred = if (loadsCategories) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 11)) else null
        val secondCategoryDeferred = if (loadsCategories) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 6)) else null
        val thirdCategoryDeferred = if (loadsCategories) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 1)) else null
        val fourthCategoryDeferred = if (loadsCategories) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 3)) else null
        val fifthCategoryDeferred = if (loadsCategories) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 16)) else null
        val firstSpecialDeferred = if (loadsSpecials) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 4)) else null
        val secondSpecialDeferred = if (loadsSpecials) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 9)) else null
        val thirdSpecialDeferred = if (loadsSpecials) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 17)) else null
        val fourthSpecialDeferred = if (loadsSpecials) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 10)) else null
        val fifthSpecialDeferred = if (loadsSpecials) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 2)) else null
        val resumeDeferred = if (selectedSections.contains("resume")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 15)) else null
        val sixthSpecialDeferred = if (loadsSpecials) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 8)) else null
        val forYouDeferred = if (selectedSections.contains("for_you")) scope.async(block = HomeSectionFetchLambda(viewModel, sourceId, 7)) else null
        if (selectedSections.contains("cine")) {
            // The deferred is non-null whenever the section is selected, so the elvis only covers
            // a null result from the fetch.
            val items = cineDeferred?.await() ?: emptyList()
            viewModel.cineItems.setValue(items)
            // The derived list is built from the same items just published, so both fields stay
            // consistent.
            viewModel.cineDerivedItems.setValue(HomeViewModel.deriveFromCine(viewModel, items))
            // loadedSourceId is updated only when cine is selected; loads without cine leave it
            // unchanged.
            viewModel.loadedSourceId = sourceId
            // Cine is the only section removed from loadedSections when its list is empty; every
            // other section is marked loaded even with an empty list.
            if (items.isEmpty()) {
                viewModel.loadedSections.remove("cine")
            } else {
                viewModel.loadedSections.add("cine")
            }
        }
        if (selectedSections.contains("resume")) {
            viewModel.resumeItems.setValue(resumeDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("resume")
        }
        if (selectedSections.contains("for_you")) {
            viewModel.forYouItems.setValue(forYouDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("for_you")
        }
        // Pause briefly between section groups
        if (loadsPersonal) {
            delay(40L)
        }
        if (selectedSections.contains("trending")) {
            viewModel.trendingItems.setValue(trendingDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("trending")
        }
        if (selectedSections.contains("series")) {
            viewModel.seriesItems.setValue(seriesDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("series")
        }
        if (selectedSections.contains("popular")) {
            viewModel.popularItems.setValue(popularDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("popular")
        }
        if (selectedSections.contains("newest_movies")) {
            viewModel.newestMovieItems.setValue(newestMoviesDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("newest_movies")
        }
        if (selectedSections.contains("newest_series")) {
            viewModel.newestSeriesItems.setValue(newestSeriesDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("newest_series")
        }
        // For {"cine","categories"} there is no personal pause, then this 40 ms pause, then
        // another 40 ms after categories, 80 ms in all beyond the awaits.
        if (loadsMovieRows) {
            delay(40L)
        }
        if (loadsCategories) {
            // Awaited in sequence, but all five were started earlier, so this waits for the
            // slowest fetch rather than their sum; "categories" is marked only after all five are
            // written.
            viewModel.firstCategoryItems.setValue(firstCategoryDeferred?.await() ?: emptyList())
            viewModel.secondCategoryItems.setValue(secondCategoryDeferred?.await() ?: emptyList())
            viewModel.thirdCategoryItems.setValue(thirdCategoryDeferred?.await() ?: emptyList())
            viewModel.fourthCategoryItems.setValue(fourthCategoryDeferred?.await() ?: emptyList())
            viewModel.fifthCategoryItems.setValue(fifthCategoryDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("categories")
            // This pause runs only after categories; specials finish without one.
            delay(40L)
        }
        if (loadsSpecials) {
            // All six special lists are written in order, including the sixth launched after
            // resume's fetch, before "specials" is marked.
            viewModel.firstSpecialItems.setValue(firstSpecialDeferred?.await() ?: emptyList())
            viewModel.secondSpecialItems.setValue(secondSpecialDeferred?.await() ?: emptyList())
            viewModel.thirdSpecialItems.setValue(thirdSpecialDeferred?.await() ?: emptyList())
            viewModel.fourthSpecialItems.setValue(fourthSpecialDeferred?.await() ?: emptyList())
            viewModel.fifthSpecialItems.setValue(fifthSpecialDeferred?.await() ?: emptyList())
            viewModel.sixthSpecialItems.setValue(sixthSpecialDeferred?.await() ?: emptyList())
            viewModel.loadedSections.add("specials")
        }
    }
}
