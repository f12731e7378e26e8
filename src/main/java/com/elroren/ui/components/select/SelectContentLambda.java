/*
 * Freezes the arguments of a select-field call, namely its text, state switches, leading slot,
 * click and clear callbacks and three flag words. invoke replays them into
 * SelectKt.recomposeCozeSelect, adding the Composer and changed value from each call. The fields
 * are final, so all invocations see the same values.
 */
package com.elroren.ui.components.select;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectContentLambda implements Function2 {

    public final Modifier modifier;
    public final String label;
    public final String placeholder;
    /**
     * selected is a boxed Boolean, so null is possible alongside true and false. It is passed on
     * without being unboxed here.
     */
    public final Boolean selected;
    public final boolean enabled;
    public final boolean multiple;
    public final boolean clearable;
    public final boolean readOnly;
    public final Function2 leadingContent;
    public final Function0 onClick;
    public final Function0 onClear;
    /**
     * The three flag words are forwarded in the same order they were captured and are never
     * inspected here.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;


    public SelectContentLambda(Modifier modifier, String label, String placeholder, Boolean selected, boolean enabled, boolean multiple, boolean clearable, boolean readOnly, Function2 leadingContent, Function0 onClick, Function0 onClear, int changedFlags, int changedFlags2, int defaultFlags) {
        this.modifier = modifier;
        this.label = label;
        this.placeholder = placeholder;
        this.selected = selected;
        this.enabled = enabled;
        this.multiple = multiple;
        this.clearable = clearable;
        this.readOnly = readOnly;
        this.leadingContent = leadingContent;
        this.onClick = onClick;
        this.onClear = onClear;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return SelectKt.recomposeCozeSelect(
                this.modifier,
                this.label,
                this.placeholder,
                this.selected,
                this.enabled,
                this.multiple,
                this.clearable,
                this.readOnly,
                this.leadingContent,
                this.onClick,
                this.onClear,
                changedFlags,
                changedFlags2,
                defaultFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
