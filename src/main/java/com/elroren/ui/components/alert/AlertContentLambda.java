/*
 * Captures every argument of an alert call together with three integer flag words. Each time
 * invoke is called with a Composer and a changed value, it replays them into
 * AlertKt.rerunCozeAlert. The captured fields are final, so every replay passes the same inputs;
 * only the composer and changed arguments differ between calls.
 */
package com.elroren.ui.components.alert;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AlertContentLambda implements Function2 {

    public final boolean isOpen;
    public final Function0 onDismiss;
    public final Modifier modifier;
    public final String title;
    public final String message;
    public final Function3 headerContent;
    public final List actions;
    public final boolean isDismissible;
    public final Function3 footerContent;
    public final Modifier footerModifier;
    public final Function3 bodyContent;
    /**
     * The three flag words are stored exactly as given and passed through unchanged. This class
     * never reads or alters their bits.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;


    public AlertContentLambda(boolean isOpen, Function0 onDismiss, Modifier modifier, String title, String message, Function3 headerContent, List actions, boolean isDismissible, Function3 footerContent, Modifier footerModifier, Function3 bodyContent, int changedFlags, int changedFlags2, int defaultFlags) {
        this.isOpen = isOpen;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.title = title;
        this.message = message;
        this.headerContent = headerContent;
        this.actions = actions;
        this.isDismissible = isDismissible;
        this.footerContent = footerContent;
        this.footerModifier = footerModifier;
        this.bodyContent = bodyContent;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return AlertKt.rerunCozeAlert(
                this.isOpen,
                this.onDismiss,
                this.modifier,
                this.title,
                this.message,
                this.headerContent,
                this.actions,
                this.isDismissible,
                this.footerContent,
                this.footerModifier,
                this.bodyContent,
                changedFlags,
                changedFlags2,
                defaultFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
