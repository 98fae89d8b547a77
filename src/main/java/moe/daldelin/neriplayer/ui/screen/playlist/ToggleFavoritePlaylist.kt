/*
 * Flips a playlist's favourite state. When isFav is true it removes the favourite by id and
 * source; otherwise it adds one built from the loaded header and tracks.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import moe.daldelin.neriplayer.data.playlist.favorite.FavoritePlaylistRepository
import moe.daldelin.neriplayer.ui.viewmodel.playlist.PlaylistDetailUiState

internal suspend fun toggleFavoritePlaylist(
    isFav: Boolean,
    favoriteRepo: FavoritePlaylistRepository,
    playlistId: Long,
    playlistSource: String,
    ui: PlaylistDetailUiState
) {
    if (isFav) {
        favoriteRepo.removeFavorite(playlistId, playlistSource)
    } else {
        // If no header has been loaded yet, the add is skipped and nothing changes. trackCount
        // comes from the header, not from the size of ui.tracks.
        ui.header?.let { header ->
            favoriteRepo.addFavorite(
                playlistId = playlistId,
                name = header.name,
                picUrl = header.coverUrl,
                trackCount = header.trackCount,
                source = playlistSource,
                tracks = ui.tracks
            )
        }
    }
}
