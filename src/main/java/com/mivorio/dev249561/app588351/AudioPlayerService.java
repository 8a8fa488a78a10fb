/*
 * Holds a playback state enum whose only value is Paused.
 */
package com.mivorio.dev249561.app588351;

public class AudioPlayerService {
    public enum PlaybackState {
        Paused
    }
}
