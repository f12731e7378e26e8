/*
 * Fixes a playback controller, a listening minute, a position in milliseconds and a state holder.
 * When invoked with a progress value, it calls
 * ListeningMinuteAudioControlsKt.seekToProgressAndClear with them.
 */
package com.elroren.feature.listening;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.listening.ListeningMinute;

import kotlin.jvm.functions.Function1;

public final class ListeningMinuteControlsContent implements Function1 {
    public final ListeningPlaybackController playbackController;
    public final ListeningMinute minute;
    /**
     * positionMillis is a snapshot taken at construction and does not follow later playback.
     */
    public final long positionMillis;
    public final MutableState state;

    public ListeningMinuteControlsContent(
            ListeningPlaybackController playbackController,
            ListeningMinute minute,
            long positionMillis,
            MutableState state) {
        this.playbackController = playbackController;
        this.minute = minute;
        this.positionMillis = positionMillis;
        this.state = state;
    }

    @Override
    public Object invoke(Object progress) {
        ListeningMinuteAudioControlsKt.seekToProgressAndClear(playbackController, minute, positionMillis, state, (Float) progress);
        // Function1 must return an object, so Unit.INSTANCE is returned in place of any result
        // from the seek call.
        return kotlin.Unit.INSTANCE;
    }
}
