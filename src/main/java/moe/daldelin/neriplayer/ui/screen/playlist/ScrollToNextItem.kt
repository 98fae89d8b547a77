/*
 * Jumps listState straight to the item after currentIndex, with no scroll animation.
 */
package moe.daldelin.neriplayer.ui.screen.playlist

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToNextItem(listState: LazyListState, currentIndex: Int) {
    listState.scrollToItem(currentIndex + 1)
}
