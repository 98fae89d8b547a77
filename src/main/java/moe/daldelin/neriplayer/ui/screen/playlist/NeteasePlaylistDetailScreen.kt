/*
 * Renders one online playlist as a header, a favourite toggle and the track list, where a tap
 * plays and a long-press starts multi-selection. In selection mode, a bottom sheet adds the chosen
 * tracks to an existing local playlist or to a new one. The view model's state and both
 * repositories' flows are collected as Compose state, so each repository write recomposes the
 * screen. Selection mode, the selected ids and the sheet flag are remembered MutableStates,
 * changed through the small helpers at the end.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import moe.daldelin.neriplayer.data.local.playlist.LocalPlaylistRepository
import moe.daldelin.neriplayer.data.playlist.favorite.FavoritePlaylistRepository
import moe.daldelin.neriplayer.ui.viewmodel.playlist.NeteasePlaylistDetailViewModel
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

/** The source under which this screen's playlists are kept as favourites. */
private const val PLAYLIST_SOURCE = "netease"

/**
 * onSongClick receives the whole track list and the tapped index.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistDetailScreen(
    playlistId: Long,
    vm: NeteasePlaylistDetailViewModel,
    repo: LocalPlaylistRepository,
    favoriteRepo: FavoritePlaylistRepository,
    onSongClick: (List<SongItem>, Int) -> Unit
) {
    // Kept as a State object as well as a value, because the sheet's item content is handed the
    // State itself.
    val uiState = vm.uiState.collectAsState()
    val ui = uiState.value
    val playlists by repo.playlists.collectAsState()
    val favorites by favoriteRepo.favorites.collectAsState()
    // Matches on id and source together: with a favourite (7, netease), playlist 7 shows 取消收藏.
    val isFav = favorites.any { it.id == playlistId && it.source == PLAYLIST_SOURCE }
    val scope = rememberCoroutineScope()
    // Plain remember: these survive recomposition but are reset when the activity is recreated.
    val selectionMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateOf(emptySet<Long>()) }
    val showExportSheet = remember { mutableStateOf(false) }
    // Remembered outside the sheet, so a typed name stays when the sheet is closed and reopened.
    var newName by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // Null when the playlist is unknown, so no title or count is shown.
        ui.header?.let { header ->
            Text(header.name, style = MaterialTheme.typography.headlineSmall)
            Text("${header.trackCount} 首", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Row {
            // Runs in the composition's scope and is cancelled if the screen leaves composition;
            // isFav and ui are the values from this composition.
            TextButton(onClick = {
                scope.launch { toggleFavoritePlaylist(isFav, favoriteRepo, playlistId, PLAYLIST_SOURCE, ui) }
            }) { Text(if (isFav) "取消收藏" else "收藏") }
            if (isSelectionMode(selectionMode)) {
                TextButton(onClick = { setShowExportSheet(showExportSheet, true) }) { Text("添加到歌单") }
                // Leaves selection mode without clearing selectedIds.
                TextButton(onClick = { setSelectionMode(selectionMode, false) }) { Text("退出多选") }
            }
        }
        LazyColumn {
            // Keys are song ids; Compose rejects duplicate keys, so a playlist must not list one
            // id twice.
            items(
                count = ui.tracks.size,
                key = IndexedItemKey({ _, item -> (item as SongItem).id }, ui.tracks),
                contentType = IndexedItemContentType(ui.tracks)
            ) { index ->
                val item = ui.tracks[index]
                // The tap handler is picked at composition: select in selection mode, otherwise
                // play from this index.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .combinedClickable(
                            onClick = if (isSelectionMode(selectionMode)) SelectSongAction(item, selectedIds)
                            else TapSongAction(index, item, ui, onSongClick),
                            onLongClick = ToggleSelectionAction(item, selectionMode, selectedIds)
                        )
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isSelectionMode(selectionMode)) {
                        // Read on each composition, so toggling a selection redraws the box.
                        val checked = item.id in selectedIds.value
                        // With no click handler of its own the checkbox gives no state to the row, so it is set here.
                        Checkbox(checked, null, Modifier.semantics { toggleableState = ToggleableState(checked) })
                    }
                    Column {
                        Text(item.name, style = MaterialTheme.typography.bodyLarge)
                        Text(item.artist, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }

    if (showExportSheet.value) {
        ModalBottomSheet(onDismissRequest = { setShowExportSheet(showExportSheet, false) }) {
            Column(Modifier.padding(16.dp)) {
                val content = IndexedPlaylistItemContent(playlists, uiState, scope, repo, selectedIds, showExportSheet)
                LazyColumn {
                    // Local ids come from createPlaylist as one more than the largest, so they are
                    // unique keys.
                    items(
                        count = playlists.size,
                        key = IndexedPlaylistKey({ _, pl -> pl.id }, playlists),
                        contentType = IndexedPlaylistContentType(playlists)
                    ) { index -> content(this, index) }
                }
                OutlinedTextField(newName, { newName = it }, label = { Text("歌单名称") })
                // Songs are taken in playlist order, not selection order: with C selected before
                // A, the result is still [A, C].
                Button(
                    onClick = {
                        val songs = ui.tracks.filter { it.id in selectedIds.value }
                        scope.launch { createPlaylistWithSongs(repo, newName, songs, showExportSheet) }
                    },
                    enabled = newName.isNotBlank()
                ) { Text("新建歌单") }
            }
        }
    }
}

internal fun isSelectionMode(selectionMode: MutableState<Boolean>): Boolean = selectionMode.value

internal fun setSelectionMode(selectionMode: MutableState<Boolean>, value: Boolean) {
    selectionMode.value = value
}

internal fun setSelectedIds(selectedIds: MutableState<Set<Long>>, value: Set<Long>) {
    selectedIds.value = value
}

/**
 * Adds the id if absent and removes it if present: {1, 3} toggling 3 gives {1}, and toggling 2
 * gives {1, 3, 2}.
 */
internal fun toggleSelect(selectedIds: MutableState<Set<Long>>, id: Long) {
    selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
}

internal fun setShowExportSheet(showExportSheet: MutableState<Boolean>, value: Boolean) {
    showExportSheet.value = value
}
