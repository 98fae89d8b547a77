/*
 * Turns a key function that takes an index and an item into a lookup that needs only the index.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

class IndexedItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
