/*
 * Stores the items, selected keys, five colour values, toggle callback, compact switch and one
 * flag word of a tag-grid call. invoke replays them into
 * TagSelectionPanelKt.restartTagSelectionGrid with each call's Composer and changed value. The
 * list and set are held by reference, so changes made to them elsewhere are seen by later replays.
 */
package com.elroren.ui.components.tagselection;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TagSelectionPanelColorsLambda implements Function2 {

    public final List items;
    public final Set selectedKeys;
    /**
     * The colours are held as raw long values and passed through without conversion.
     */
    public final long backgroundColor;
    public final long borderColor;
    public final long textColor;
    public final long selectedBackground;
    public final long selectedTextColor;
    public final Function1 onToggle;
    public final boolean isCompact;
    public final int changedFlags;


    public TagSelectionPanelColorsLambda(List items, Set selectedKeys, long backgroundColor, long borderColor, long textColor, long selectedBackground, long selectedTextColor, Function1 onToggle, boolean isCompact, int changedFlags) {
        this.items = items;
        this.selectedKeys = selectedKeys;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.selectedBackground = selectedBackground;
        this.selectedTextColor = selectedTextColor;
        this.onToggle = onToggle;
        this.isCompact = isCompact;
        this.changedFlags = changedFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return TagSelectionPanelKt.restartTagSelectionGrid(
                this.items,
                this.selectedKeys,
                this.backgroundColor,
                this.borderColor,
                this.textColor,
                this.selectedBackground,
                this.selectedTextColor,
                this.onToggle,
                this.isCompact,
                changedFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
