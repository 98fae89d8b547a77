package moe.daldelin.neriplayer.data.playlist.favorite

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

/**
 * No field has a default, so a stored entry missing any field fails to decode.
 */
@Serializable
data class FavoritePlaylist(
    val id: Long,
    val name: String,
    val picUrl: String,
    val trackCount: Int,
    val source: String,
    val songs: List<SongItem>
)

/**
 * Online playlists the user marked as favourite, kept as JSON in [file] and read back from it on
 * creation; a playlist is known by its id together with its source.
 */
class FavoritePlaylistRepository(private val file: File) {
    private val _favorites = MutableStateFlow<List<FavoritePlaylist>>(
        if (file.exists()) Json.decodeFromString(file.readText()) else emptyList()
    )
    val favorites: StateFlow<List<FavoritePlaylist>> = _favorites

    /**
     * Appends without looking for an entry with the same id and source, so adding twice stores
     * two.
     */
    suspend fun addFavorite(
        playlistId: Long,
        name: String,
        picUrl: String,
        trackCount: Int,
        source: String,
        tracks: List<SongItem>
    ) {
        save(_favorites.value + FavoritePlaylist(playlistId, name, picUrl, trackCount, source, tracks))
    }

    suspend fun removeFavorite(playlistId: Long, source: String) {
        // Removes every entry matching both id and source; the same id under another source stays.
        save(_favorites.value.filterNot { it.id == playlistId && it.source == source })
    }

    /**
     * Written to disk before the flow is updated, so a failed write leaves the flow unchanged.
     */
    private fun save(favorites: List<FavoritePlaylist>) {
        file.writeText(Json.encodeToString(favorites))
        _favorites.value = favorites
    }
}
