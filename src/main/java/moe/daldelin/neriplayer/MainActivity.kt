/*
 * Builds a MusicService from the catalogue and takes the playlist id from the launching intent. It
 * loads that playlist into the ViewModel, then composes PlaylistDetailScreen with the file-backed
 * repositories and PlaybackEngine's playPlaylist as the tap handler.
 */
package moe.daldelin.neriplayer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.io.File
import moe.daldelin.neriplayer.data.local.playlist.LocalPlaylistRepository
import moe.daldelin.neriplayer.data.playlist.favorite.FavoritePlaylistRepository
import moe.daldelin.neriplayer.stubs.MusicService
import moe.daldelin.neriplayer.stubs.PlaybackEngine
import moe.daldelin.neriplayer.ui.screen.playlist.PlaylistDetailScreen
import moe.daldelin.neriplayer.ui.viewmodel.playlist.NeteasePlaylistDetailViewModel

/**
 * Shows the playlist that the extra "playlist_id" names, or the music service's first one.
 */
class MainActivity : ComponentActivity() {
    /**
     * Lazy, so filesDir is read only once the activity has its context; both files sit in app
     * storage under fixed names.
     */
    val localRepo by lazy { LocalPlaylistRepository(File(filesDir, "local_playlists.json")) }
    val favoriteRepo by lazy { FavoritePlaylistRepository(File(filesDir, "favorite_playlists.json")) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = MusicService()
        // The default is computed even when the extra is present, so the catalogue must hold at
        // least one playlist.
        val playlistId = intent.getLongExtra("playlist_id", service.playlists.first().id)
        val vm = ViewModelProvider(this, viewModelFactory {
            // On recreation the provider returns the existing ViewModel without running this.
            initializer { NeteasePlaylistDetailViewModel(service) }
        })[NeteasePlaylistDetailViewModel::class.java]
        vm.loadPlaylist(playlistId)
        setContent {
            MaterialTheme {
                PlaylistDetailScreen(playlistId, vm, localRepo, favoriteRepo, PlaybackEngine::playPlaylist)
            }
        }
    }
}
