/*
 * Turns a key function of index and playlist into one of index alone by looking the playlist up in
 * items.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import moe.daldelin.neriplayer.data.local.playlist.model.LocalPlaylist

internal class IndexedPlaylistKey(
    private val key: (Int, LocalPlaylist) -> Any,
    private val items: List<LocalPlaylist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
