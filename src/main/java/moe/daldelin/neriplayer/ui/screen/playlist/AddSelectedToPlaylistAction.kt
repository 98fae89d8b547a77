/*
 * Adds the songs selected on a playlist detail screen to the existing local playlist pl, and works
 * as a no-argument callback. The selection is read at once, when the callback runs. The repository
 * write and the hiding of the export sheet then run later in a coroutine on scope.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moe.daldelin.neriplayer.data.local.playlist.LocalPlaylistRepository
import moe.daldelin.neriplayer.data.local.playlist.model.LocalPlaylist
import moe.daldelin.neriplayer.ui.viewmodel.playlist.PlaylistDetailUiState
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

class AddSelectedToPlaylistAction(
    private val ui: PlaylistDetailUiState,
    private val scope: CoroutineScope,
    private val selectedIds: MutableState<Set<Long>>,
    private val repo: LocalPlaylistRepository,
    private val pl: LocalPlaylist,
    private val showExportSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selected tracks are collected in reverse track order
        val selectedSongs = ui.tracks.asReversed().filter { selectedIds.value.contains(it.id) }
        // For example, tracks [A, B, C] with A and C selected gives [C, A]. The sheet is hidden
        // only after addSongsToPlaylist returns.
        scope.launch {
            repo.addSongsToPlaylist(pl.id, selectedSongs)
            setShowExportSheet(showExportSheet, false)
        }
    }
}
