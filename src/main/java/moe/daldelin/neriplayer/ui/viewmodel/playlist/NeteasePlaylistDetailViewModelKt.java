package moe.daldelin.neriplayer.ui.viewmodel.playlist;

public final class NeteasePlaylistDetailViewModelKt {
    /**
     * Log tag for this file's playlist detail messages; it is private, so only code here uses it.
     */
    private static final String TAG_PD = "NERI-PlaylistVM";
}
