/*
 * Two origins a playback command can have: LOCAL or REMOTE_SYNC.
 */
package moe.daldelin.neriplayer.core.player

enum class PlaybackCommandSource {
    LOCAL,
    REMOTE_SYNC
}
