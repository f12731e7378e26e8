/*
 * Packages a selectable-text composable as a Function2 of Composer and Integer. The content and
 * menu slots, anchor offset, selection colour, selection and copy callbacks and a changed mask are
 * fixed at construction. Invoke forwards them to ChatTextSelectionKt.ChatSelectableTextContent.
 */
package com.elroren.feature.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatTextSelectionRenderer implements Function2 {
    public final Function2 content;

    public final int changed;

    public final Offset anchorOffset;

    public final Function2 menuContent;

    public final Function1 onSelectionChange;

    public final Function0 onCopy;

    public final long selectionColor;

    public ChatTextSelectionRenderer(Function2 content, Offset anchorOffset, long selectionColor, Function1 onSelectionChange, Function0 onCopy, Function2 menuContent, int changed) {
        this.content = content;
        this.anchorOffset = anchorOffset;
        this.selectionColor = selectionColor;
        this.onSelectionChange = onSelectionChange;
        this.onCopy = onCopy;
        this.menuContent = menuContent;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // this.changed is the stored field, and the bare changed is the second call argument cast
        // to Integer, which shadows it.
        return ChatTextSelectionKt.ChatSelectableTextContent(this.content, this.anchorOffset, this.selectionColor, this.onSelectionChange, this.onCopy, this.menuContent, this.changed, (Composer) composer, (Integer) changed);
    }
}
