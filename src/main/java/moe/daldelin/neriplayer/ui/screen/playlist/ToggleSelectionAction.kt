/*
 * A callback that turns selection mode on with only this song selected, or toggles this song when
 * the mode is already on.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.runtime.MutableState
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

class ToggleSelectionAction(
    private val item: SongItem,
    private val selectionMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        if (!isSelectionMode(selectionMode)) {
            setSelectionMode(selectionMode, true)
            // The new set holds only this song's id and does not add to any earlier selection.
            setSelectedIds(selectedIds, setOf(item.id))
        } else {
            toggleSelect(selectedIds, item.id)
        }
    }
}
