// Stand-in for the online music service, whose server can't be reached here: it answers a
// playlist's detail by id from a JSON catalogue file, the one that the system property
// "catalogue" names, or the sample stubs/playlists.json.
package moe.daldelin.neriplayer.stubs

import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import moe.daldelin.neriplayer.ui.viewmodel.playlist.SongItem

@Serializable
class PlaylistDetail(val id: Long, val name: String, val coverUrl: String, val tracks: List<SongItem>) {
    val trackCount: Int get() = tracks.size
}

class MusicService(file: File = File(System.getProperty("catalogue", "stubs/playlists.json"))) {
    val playlists: List<PlaylistDetail> = Json.decodeFromString(file.readText())

    /** The playlist with that id, or null when the catalogue has none. */
    fun playlistDetail(id: Long): PlaylistDetail? = playlists.find { it.id == id }
}
