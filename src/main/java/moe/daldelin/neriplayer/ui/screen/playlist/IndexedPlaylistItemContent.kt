/*
 * Draws one row of a lazy list of local playlists, with the playlist's name on the left and its
 * song count on the right. Each call picks the playlist by index from items. Tapping the row runs
 * an AddSelectedToPlaylistAction built from the current UI state, the scope, the repository, that
 * playlist and the shared selection and export-sheet holders.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import moe.daldelin.neriplayer.data.local.playlist.LocalPlaylistRepository
import moe.daldelin.neriplayer.data.local.playlist.model.LocalPlaylist
import moe.daldelin.neriplayer.ui.viewmodel.playlist.PlaylistDetailUiState

/**
 * The two MutableState parameters are passed on to the click action as holders, not as copies of
 * their current values.
 */
internal class IndexedPlaylistItemContent(
    private val items: List<LocalPlaylist>,
    private val uiState: State<PlaylistDetailUiState>,
    private val scope: CoroutineScope,
    private val repo: LocalPlaylistRepository,
    private val selectedIds: MutableState<Set<Long>>,
    private val showExportSheet: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val playlist = items[index]
        Row(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .clickable(
                    onClick = remember(uiState.value, scope, repo, playlist) {
                        // Rebuilt only when the UI state value, scope, repo or playlist changes;
                        // swapping in a new holder for the selection or sheet flag alone does not
                        // rebuild it.
                        AddSelectedToPlaylistAction(
                            ui = uiState.value,
                            scope = scope,
                            selectedIds = selectedIds,
                            repo = repo,
                            pl = playlist,
                            showExportSheet = showExportSheet,
                        )
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = playlist.name, style = MaterialTheme.typography.bodyLarge)
            // Takes the spare width, so the count sits at the row's end.
            Spacer(Modifier.weight(1f))
            Text(
                text = "${playlist.songs.size} 首",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
