/*
 * A callback that passes this song's id and the shared selectedIds state to toggleSelect each time
 * it is invoked.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.runtime.MutableState
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

class SelectSongAction(
    private val item: SongItem,
    private val selectedIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        toggleSelect(selectedIds, item.id)
    }
}
