package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches section number [section] of [sourceId] through the view model's client, off the main thread. */
internal class HomeSectionFetchLambda(
    private val viewModel: HomeViewModel,
    private val sourceId: String,
    private val section: Int
) : suspend (CoroutineScope) -> List<HomeItem>? {
    override suspend fun invoke(scope: CoroutineScope): List<HomeItem>? =
        withContext(Dispatchers.IO) { viewModel.api.fetchSection(sourceId, section) }
}
