/*
 * Handles a tap on a song row. It logs the tap, then passes the full track list and the song's
 * position in it to onSongClick.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import moe.daldelin.neriplayer.ui.viewmodel.playlist.PlaylistDetailUiState
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem
import moe.daldelin.neriplayer.util.NPLogger

class TapSongAction(
    private val index: Int,
    private val item: SongItem,
    private val ui: PlaylistDetailUiState,
    private val onSongClick: (List<SongItem>, Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        NPLogger.d("NERI-UI", "tap song index=$index id=${item.id}")
        val list: List<SongItem> = ui.tracks
        // The index field is used only in the log. The start position is the first track with this
        // id, and if no track has the id, onSongClick is not called.
        val startIndex = list.indexOfFirst { it.id == item.id }
        if (startIndex >= 0) onSongClick(list, startIndex)
    }
}
