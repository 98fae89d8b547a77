package moe.daldelin.neriplayer.ui.screen.playlist

import moe.daldelin.neriplayer.data.local.playlist.model.LocalPlaylist

/**
 * Every index maps to null, so all rows share one content type.
 */
internal class IndexedPlaylistContentType(private val items: List<LocalPlaylist>) : (Int) -> Any? {
    // Reads the item (keeping the bounds check) but never yields a content type
    override fun invoke(index: Int): Any? {
        items[index]
        // Matches the null content type that items() uses when none is given.
        return null
    }
}
