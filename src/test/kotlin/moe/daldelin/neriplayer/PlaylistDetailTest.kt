/*
 * Robolectric tests that drive the real MainActivity against a three-track catalogue. They check
 * playback, multi-selection, adding to local playlists, favouriting and persistence through the
 * activity's repositories.
 */
package moe.daldelin.neriplayer

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import moe.daldelin.neriplayer.data.local.playlist.LocalPlaylistRepository
import moe.daldelin.neriplayer.data.playlist.favorite.FavoritePlaylistRepository
import moe.daldelin.neriplayer.stubs.PlaybackEngine
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var activity: MainActivity

    /**
     * Writes playlist 7 (tracks A, B and C with ids 1 to 3) and points the catalogue property at
     * it before launch, since MusicService reads the file in onCreate.
     */
    private fun launch(playlistId: Long = 7) {
        val catalogue = File("target/catalogue.json")
        catalogue.writeText(
            """[{"id":7,"name":"Mix","coverUrl":"c7","tracks":[{"id":1,"name":"A","artist":"x"},""" +
                """{"id":2,"name":"B","artist":"y"},{"id":3,"name":"C","artist":"z"}]}]"""
        )
        System.setProperty("catalogue", catalogue.path)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // Keeps the activity so tests can read its repositories directly.
        ActivityScenario.launch<MainActivity>(intent.putExtra("playlist_id", playlistId)).onActivity { activity = it }
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Long-presses A, then taps C: A and C are selected. */
    private fun selectAAndC() {
        // A long-press enters selection with A; the later tap on C toggles C in.
        rule.onNodeWithText("A").performTouchInput { longClick() }
        click("C")
    }

    /**
     * One list of song ids per local playlist, in stored order.
     */
    private fun localSongIds() = activity.localRepo.playlists.value.map { pl -> pl.songs.map { it.id } }

    @Test fun opensPlaylist() {
        launch()
        listOf("Mix", "3 首", "A", "B", "C").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test fun tapPlaysListFromThatTrack() {
        launch()
        click("B")
        // Tapping B, at index 1, queues the whole playlist and starts at B.
        assertEquals(listOf(1L, 2L, 3L), PlaybackEngine.queue.map { it.id })
        assertEquals(1, PlaybackEngine.currentIndex)
    }

    @Test fun longPressStartsSelectionAndTapsToggle() {
        launch()
        selectAAndC()
        // The row merges its children's semantics, so the text node carries the checkbox state set
        // on the screen.
        rule.onNodeWithText("A").assertIsOn()
        rule.onNodeWithText("B").assertIsOff()
        rule.onNodeWithText("C").assertIsOn()
        click("C")
        rule.onNodeWithText("C").assertIsOff()
        // A new selection starts with the long-pressed track alone.
        click("退出多选")
        rule.onNodeWithText("B").performTouchInput { longClick() }
        rule.onNodeWithText("A").assertIsOff()
        rule.onNodeWithText("B").assertIsOn()
    }

    @Test fun addsSelectionToLocalPlaylist() {
        launch()
        // Created through the repository so the sheet has a playlist to pick.
        runBlocking { activity.localRepo.createPlaylist("Mine") }
        selectAAndC()
        click("添加到歌单")
        click("Mine")
        // Mine holds C then A, and picking it closes the sheet.
        assertEquals(listOf(listOf(3L, 1L)), localSongIds())
        rule.onNodeWithText("Mine").assertDoesNotExist()
        click("添加到歌单")
        // Reopened, the sheet shows Mine with its two songs.
        rule.onNodeWithText("2 首").assertExists()
    }

    @Test fun createsPlaylistFromSelection() {
        launch()
        selectAAndC()
        click("添加到歌单")
        // Disabled while the name field is blank.
        rule.onNodeWithText("新建歌单").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("New")
        click("新建歌单")
        assertEquals("New", activity.localRepo.playlists.value.single().name)
        // Created from the playlist's track order, so A comes before C.
        assertEquals(listOf(listOf(1L, 3L)), localSongIds())
        rule.onNodeWithText("新建歌单").assertDoesNotExist()
    }

    @Test fun favouriteToggles() {
        launch()
        click("收藏")
        val favourite = activity.favoriteRepo.favorites.value.single()
        // Stored with the header's name and count and the netease source.
        assertEquals(listOf(7L, "Mix", 3, "netease"), listOf(favourite.id, favourite.name, favourite.trackCount, favourite.source))
        click("取消收藏")
        assertEquals(emptyList<Any>(), activity.favoriteRepo.favorites.value)
    }

    @Test fun playlistsAndFavouritesKeptOnDisk() {
        launch()
        selectAAndC()
        click("添加到歌单")
        rule.onNode(hasSetTextAction()).performTextInput("Kept")
        click("新建歌单")
        click("收藏")
        val files = activity.filesDir
        // Fresh repositories on the same files read back equal lists, so each save reached disk.
        assertEquals(activity.localRepo.playlists.value, LocalPlaylistRepository(File(files, "local_playlists.json")).playlists.value)
        assertEquals(activity.favoriteRepo.favorites.value, FavoritePlaylistRepository(File(files, "favorite_playlists.json")).favorites.value)
    }

    @Test fun unknownPlaylistShowsNoTracksAndIsNotFavourited() {
        // Id 99 is not in the catalogue, so the state stays empty.
        launch(playlistId = 99)
        rule.onNodeWithText("A").assertDoesNotExist()
        click("收藏")
        // Favouriting an unloaded playlist stores nothing.
        assertEquals(emptyList<Any>(), activity.favoriteRepo.favorites.value)
    }

    @Test fun trackAlreadyInPlaylistIsNotAddedTwice() {
        launch()
        runBlocking { activity.localRepo.createPlaylist("Mine") }
        selectAAndC()
        click("添加到歌单")
        click("Mine")
        click("B")
        click("添加到歌单")
        click("Mine")
        // A and C are not added again, because addSongsToPlaylist keeps the first copy of each id;
        // only B is appended.
        assertEquals(listOf(listOf(3L, 1L, 2L)), localSongIds())
    }
}
