/*
 * Holds a fixed snapshot of an audio-controls call: the player, volume, play and pause callbacks,
 * slot contents, the timing values and the flag words. invoke replays that snapshot into
 * CozeAudioControlsKt.recomposeCozeAudioControls, adding the Composer and changed value supplied
 * per call. Nothing is computed or validated here; every field reaches the callee exactly as
 * captured, in constructor order.
 */
package com.elroren.ui.components.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CozeAudioControlsLambda implements Function2 {

    public final CozeAudioPlayer player;
    public final float volume;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function2 leadingContent;
    public final Function2 trailingContent;
    public final Modifier modifier;
    /**
     * The duration, position, buffered and seek-step values are raw millisecond longs, and
     * progressFraction is a float. No relation between them, such as position not exceeding
     * duration, is enforced in this class.
     */
    public final long durationMillis;
    public final CozeAudioProgressLayout progressLayout;
    public final long positionMillis;
    public final long bufferedMillis;
    public final long seekStepMillis;
    public final float progressFraction;
    public final Function2 labelContent;
    /**
     * Two changed words and one default word are kept separately from the per-call changed
     * argument and are forwarded untouched.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;


    public CozeAudioControlsLambda(CozeAudioPlayer player, float volume, Function0 onPlay, Function0 onPause, Function2 leadingContent, Function2 trailingContent, Modifier modifier, long durationMillis, CozeAudioProgressLayout progressLayout, long positionMillis, long bufferedMillis, long seekStepMillis, float progressFraction, Function2 labelContent, int changedFlags, int changedFlags2, int defaultFlags) {
        this.player = player;
        this.volume = volume;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.modifier = modifier;
        this.durationMillis = durationMillis;
        this.progressLayout = progressLayout;
        this.positionMillis = positionMillis;
        this.bufferedMillis = bufferedMillis;
        this.seekStepMillis = seekStepMillis;
        this.progressFraction = progressFraction;
        this.labelContent = labelContent;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return CozeAudioControlsKt.recomposeCozeAudioControls(
                this.player,
                this.volume,
                this.onPlay,
                this.onPause,
                this.leadingContent,
                this.trailingContent,
                this.modifier,
                this.durationMillis,
                this.progressLayout,
                this.positionMillis,
                this.bufferedMillis,
                this.seekStepMillis,
                this.progressFraction,
                this.labelContent,
                changedFlags,
                changedFlags2,
                defaultFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
