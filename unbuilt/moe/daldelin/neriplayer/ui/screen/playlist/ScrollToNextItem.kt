package moe.daldelin.neriplayer.ui.screen.playlist

import d0.o0_2

/**
 * Requests position currentIndex + 1; the caller handles the last-item bound.
 */
private suspend fun scrollToNextItem(listState: o0_2, currentIndex: Int) {
    listState.a(currentIndex + 1)
}
