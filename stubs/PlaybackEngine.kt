// Stand-in for the playback engine and its audio output (a device): it keeps the queue and the
// current song, and logs what it would play.
package moe.daldelin.neriplayer.stubs

import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem
import moe.daldelin.neriplayer.util.NPLogger

object PlaybackEngine {
    var queue: List<SongItem> = emptyList()
        private set
    var currentIndex = -1
        private set

    fun playPlaylist(songs: List<SongItem>, startIndex: Int) {
        queue = songs
        currentIndex = startIndex
        NPLogger.d("NERI-Player", "play ${songs[startIndex].name}")
    }
}
