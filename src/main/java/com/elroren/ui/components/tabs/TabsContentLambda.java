/*
 * Bundles the row scope, tab item, selection and enabled state, variant, size, colour, font
 * weight, click callback, content slot and a single flag word of a tab-trigger call. invoke
 * forwards them to TabsKt.TabTriggerEntry along with the Composer and changed value passed to it.
 */
package com.elroren.ui.components.tabs;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TabsContentLambda implements Function2 {

    public final RowScope scope;
    public final TabItem item;
    public final boolean selected;
    public final TabVariant variant;
    public final TabSize size;
    public final boolean enabled;
    public final Color contentColor;
    public final FontWeight fontWeight;
    public final Function0 onClick;
    public final Function2 content;
    /**
     * Only one captured flag word exists here, unlike the wrappers that carry two or three, and it
     * is forwarded as given.
     */
    public final int changedFlags;


    public TabsContentLambda(RowScope scope, TabItem item, boolean selected, TabVariant variant, TabSize size, boolean enabled, Color contentColor, FontWeight fontWeight, Function0 onClick, Function2 content, int changedFlags) {
        this.scope = scope;
        this.item = item;
        this.selected = selected;
        this.variant = variant;
        this.size = size;
        this.enabled = enabled;
        this.contentColor = contentColor;
        this.fontWeight = fontWeight;
        this.onClick = onClick;
        this.content = content;
        this.changedFlags = changedFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return TabsKt.TabTriggerEntry(
                this.scope,
                this.item,
                this.selected,
                this.variant,
                this.size,
                this.enabled,
                this.contentColor,
                this.fontWeight,
                this.onClick,
                this.content,
                changedFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
