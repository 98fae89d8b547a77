/*
 * Creates a local playlist called name, finds it again in the repository's playlists state, adds
 * songs to it and then hides the export sheet.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.runtime.MutableState
import moe.daldelin.neriplayer.data.local.playlist.LocalPlaylistRepository
import moe.daldelin.neriplayer.data.local.playlist.model.LocalPlaylist
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

internal suspend fun createPlaylistWithSongs(
    repo: LocalPlaylistRepository,
    name: String,
    songs: List<SongItem>,
    showExportSheet: MutableState<Boolean>
) {
    repo.createPlaylist(name)
    // If several playlists share this name, findLast picks the last one. If none matches, no songs
    // are added, but the sheet still closes.
    val newPl: LocalPlaylist? = repo.playlists.value.findLast { it.name == name }
    if (newPl != null) {
        repo.addSongsToPlaylist(newPl.id, songs)
    }
    setShowExportSheet(showExportSheet, false)
}
