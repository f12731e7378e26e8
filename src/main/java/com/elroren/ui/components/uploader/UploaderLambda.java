/*
 * Keeps the modifier, shape, size, file, hint type, three texts, pick and remove callbacks,
 * enabled switch and three flag words of an uploader call. invoke passes them to
 * UploaderKt.invokeCozeUploader together with each call's Composer and changed value. Because
 * every field is final, repeated invocations replay identical inputs.
 */
package com.elroren.ui.components.uploader;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UploaderLambda implements Function2 {

    public final Modifier modifier;
    public final UploaderShape shape;
    public final UploaderSize size;
    public final UploaderFile file;
    public final UploaderHintType hintType;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final Function0 onPick;
    public final Function0 onRemove;
    public final boolean enabled;
    /**
     * The flag words are stored as given and never read by this class, only forwarded after the
     * enabled value.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;


    public UploaderLambda(Modifier modifier, UploaderShape shape, UploaderSize size, UploaderFile file, UploaderHintType hintType, String title, String subtitle, String hint, Function0 onPick, Function0 onRemove, boolean enabled, int changedFlags, int changedFlags2, int defaultFlags) {
        this.modifier = modifier;
        this.shape = shape;
        this.size = size;
        this.file = file;
        this.hintType = hintType;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.onPick = onPick;
        this.onRemove = onRemove;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return UploaderKt.invokeCozeUploader(
                this.modifier,
                this.shape,
                this.size,
                this.file,
                this.hintType,
                this.title,
                this.subtitle,
                this.hint,
                this.onPick,
                this.onRemove,
                this.enabled,
                changedFlags,
                changedFlags2,
                defaultFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
