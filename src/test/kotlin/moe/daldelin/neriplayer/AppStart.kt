/*
 * Robolectric run that launches the main activity like a launcher tap, prints the root's semantics
 * tree and tries to save a PNG screenshot.
 */
package moe.daldelin.neriplayer

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part: starts MainActivity as the launcher would and prints what the screen shows.
 * `mvn -q test -Dtest=AppStart [-Dcatalogue=FILE] [-Dplaylist=ID]`
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // Without -Dplaylist the activity falls back to the catalogue's first playlist; a
        // non-numeric value makes toLong throw.
        System.getProperty("playlist")?.let { intent.putExtra("playlist_id", it.toLong()) }
        ActivityScenario.launch<MainActivity>(intent).use {
            println(rule.onRoot().printToString())
            // A failed capture is printed rather than failing the test; capturing relies on the
            // native graphics mode set above.
            runCatching {
                // outputStream does not create the target folder, so a missing folder ends in the
                // no-screenshot message.
                val png = File("target/screen.png")
                png.outputStream().use {
                    rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                println("Screen saved as $png")
            }.onFailure { println("No screenshot: $it") }
        }
    }
}
