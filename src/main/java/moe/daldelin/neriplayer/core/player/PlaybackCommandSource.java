package moe.daldelin.neriplayer.core.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackCommandSource {
    LOCAL,
    REMOTE_SYNC;

    /**
     * Built once from values(), so getEntries returns the same shared list on every call.
     */
    private static final EnumEntries<PlaybackCommandSource> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackCommandSource> getEntries() {
        return $ENTRIES;
    }
}
