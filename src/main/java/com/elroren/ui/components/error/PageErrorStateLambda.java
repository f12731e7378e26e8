/*
 * Captures the inputs of a page error-state call: the throwable, message, modifier, copy, optional
 * code, retry and full-screen switches, retry callback and two flag words. invoke replays them
 * into PageErrorStateKt.restartPageErrorState with the Composer and changed value it is given.
 */
package com.elroren.ui.components.error;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PageErrorStateLambda implements Function2 {

    public final Throwable error;
    public final String message;
    public final Modifier modifier;
    public final PageFailureCopy copy;
    /**
     * errorCode is a boxed Long, so it can hold null as well as a number. It is forwarded
     * unchanged either way.
     */
    public final Long errorCode;
    public final boolean showRetry;
    public final boolean fullScreen;
    public final Function0 onRetry;
    public final int changedFlags;
    public final int changedFlags2;


    public PageErrorStateLambda(Throwable error, String message, Modifier modifier, PageFailureCopy copy, Long errorCode, boolean showRetry, boolean fullScreen, Function0 onRetry, int changedFlags, int changedFlags2) {
        this.error = error;
        this.message = message;
        this.modifier = modifier;
        this.copy = copy;
        this.errorCode = errorCode;
        this.showRetry = showRetry;
        this.fullScreen = fullScreen;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return PageErrorStateKt.restartPageErrorState(
                this.error,
                this.message,
                this.modifier,
                this.copy,
                this.errorCode,
                this.showRetry,
                this.fullScreen,
                this.onRetry,
                changedFlags,
                changedFlags2,
                (Composer) composer,
                (Integer) changed);
    }
}
