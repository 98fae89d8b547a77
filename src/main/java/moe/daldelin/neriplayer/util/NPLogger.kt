/*
 * Forwards debug messages to Android's Log under the given tag.
 */
package moe.daldelin.neriplayer.util

import android.util.Log

object NPLogger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
