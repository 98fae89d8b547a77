/*
 * One user playlist as LocalPlaylistRepository stores it in JSON; new playlists start songless.
 */
package moe.daldelin.neriplayer.data.local.playlist.model

import kotlinx.serialization.Serializable
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

@Serializable
data class LocalPlaylist(
    val id: Long,
    val name: String,
    val songs: List<SongItem> = emptyList()
)
