/*
 * Checks loading against stub files under stubs/catalog, read through file URLs, where a missing
 * file stands for a missing section; the checks expect each item id to begin with its section
 * number and a dot.
 */
package unnamed

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.HomeLauncher.Companion.awaitLoading
import unnamed.HomeLauncher.Companion.sections
import unnamed.HomeLauncher.Companion.startMain

@RunWith(RobolectricTestRunner::class)
class HomeLoadingTest {
    /**
     * A directory URI ends in a slash, which is trimmed because HomeApi adds one before the source
     * id.
     */
    private val catalog = File("stubs/catalog").toURI().toString().trimEnd('/')

    private fun ids(section: Int) = if (File("stubs/catalog/demo/$section").exists()) listOf("$section") else emptyList()

    @Test
    fun allSectionsLandInTheirOwnFields() {
        val viewModel = startMain("demo", null, catalog)
        for ((name, section, items) in sections(viewModel)) {
            // Example: section 18 exists for demo and holds id 18.1, so ids(18) and the mapped ids
            // are both ["18"]; a missing section must still yield an empty list.
            assertEquals(name, ids(section), items.value!!.map { it.id.substringBefore('.') }.distinct())
        }
        assertEquals(viewModel.cineItems.value!!.take(5), viewModel.cineDerivedItems.value)
        // Six cine stubs make take(5) drop one item.
        assertEquals(6, viewModel.cineItems.value!!.size)
        assertEquals("demo", viewModel.loadedSourceId)
        assertEquals(MainActivity.ALL_SECTIONS, viewModel.loadedSections)
    }

    @Test
    fun onlySelectedSectionsLoadAndOnlyOnce() {
        val viewModel = startMain("demo", "cine,for_you,trending", catalog)
        assertEquals(emptyList<HomeItem>(), viewModel.forYouItems.value)
        assertNull(viewModel.seriesItems.value)
        assertNull(viewModel.firstCategoryItems.value)
        assertEquals(setOf("cine", "for_you", "trending"), viewModel.loadedSections)
        // Cleared so that a repeated fetch of the already loaded trending section would show.
        viewModel.trendingItems.value = null
        viewModel.load("demo", setOf("trending", "series"))
        awaitLoading(viewModel)
        assertNull(viewModel.trendingItems.value)
        assertEquals(listOf("18.1"), viewModel.seriesItems.value!!.map { it.id })

        val empty = startMain("none", "cine,resume", catalog)
        assertEquals(emptyList<HomeItem>(), empty.cineItems.value)
        assertEquals("none", empty.loadedSourceId)
        assertEquals(setOf("resume"), empty.loadedSections)
    }
}
