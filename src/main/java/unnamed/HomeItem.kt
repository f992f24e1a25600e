package unnamed

/** One title of a home section. */
data class HomeItem(val id: String, val title: String)
