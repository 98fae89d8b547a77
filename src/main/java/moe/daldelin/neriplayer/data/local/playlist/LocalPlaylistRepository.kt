package moe.daldelin.neriplayer.data.local.playlist

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import moe.daldelin.neriplayer.data.local.playlist.model.LocalPlaylist
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

/**
 * The user's own playlists, kept as JSON in [file] and read back from it on creation.
 */
class LocalPlaylistRepository(private val file: File) {
    /**
     * A malformed file makes decoding throw here, during construction.
     */
    private val _playlists = MutableStateFlow<List<LocalPlaylist>>(
        if (file.exists()) Json.decodeFromString(file.readText()) else emptyList()
    )
    val playlists: StateFlow<List<LocalPlaylist>> = _playlists

    /** Appends a new empty playlist under a new unique id; [playlists] holds it on return. */
    suspend fun createPlaylist(name: String) {
        // The next id is one above the largest: ids 1 and 4 give 5, and an empty list gives 1.
        // Gaps are never reused.
        val id = (_playlists.value.maxOfOrNull { it.id } ?: 0L) + 1
        save(_playlists.value + LocalPlaylist(id, name))
    }

    /** Appends the songs that the playlist does not hold yet. */
    suspend fun addSongsToPlaylist(playlistId: Long, songs: List<SongItem>) {
        // distinctBy keeps first occurrences, so songs already there stay in place. An unknown
        // playlistId changes nothing but still rewrites the file.
        save(_playlists.value.map {
            if (it.id == playlistId) it.copy(songs = (it.songs + songs).distinctBy { song -> song.id }) else it
        })
    }

    /**
     * The file is written first, so if writing throws, the flow keeps its old value.
     */
    private fun save(playlists: List<LocalPlaylist>) {
        file.writeText(Json.encodeToString(playlists))
        _playlists.value = playlists
    }
}
