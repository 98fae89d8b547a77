package moe.daldelin.neriplayer.ui.screen.playlist

class IndexedItemContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    // Reads the item only to check the index; no content type is given
    override fun invoke(index: Int): Any? = items[index].let { null }
}
