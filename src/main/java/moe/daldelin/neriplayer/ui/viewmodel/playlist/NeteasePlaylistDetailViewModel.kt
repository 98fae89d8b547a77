/*
 * Holds one playlist's header and tracks for the detail screen; loadPlaylist fills a StateFlow
 * that the screen collects.
 */
package moe.daldelin.neriplayer.ui.viewmodel.playlist

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import moe.daldelin.neriplayer.stubs.MusicService

private const val TAG_PD = "NERI-PlaylistVM"

/**
 * Serializable because both repositories write songs into their JSON files.
 */
@Serializable
data class SongItem(
    val id: Long,
    val name: String,
    val artist: String
)

data class PlaylistHeader(
    val name: String,
    val coverUrl: String,
    val trackCount: Int
)

/**
 * Defaults give the empty state: no header and no tracks.
 */
data class PlaylistDetailUiState(
    val header: PlaylistHeader? = null,
    val tracks: List<SongItem> = emptyList()
)

/**
 * Loads one playlist's header and tracks from the music service; an unknown id leaves the state
 * empty.
 */
class NeteasePlaylistDetailViewModel(private val service: MusicService) : ViewModel() {
    private val _uiState = MutableStateFlow(PlaylistDetailUiState())
    val uiState: StateFlow<PlaylistDetailUiState> = _uiState

    /**
     * Reads the service synchronously on the caller's thread and replaces the whole state, so a
     * second call drops what the first loaded.
     */
    fun loadPlaylist(playlistId: Long) {
        val detail = service.playlistDetail(playlistId)
        _uiState.value = if (detail == null) PlaylistDetailUiState() else PlaylistDetailUiState(
            header = PlaylistHeader(detail.name, detail.coverUrl, detail.trackCount),
            tracks = detail.tracks
        )
    }
}
