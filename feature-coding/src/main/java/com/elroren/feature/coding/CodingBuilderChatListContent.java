/*
 * Supplies a LazyListScope builder as a Function1. Invoke casts its argument to LazyListScope and
 * calls CodingBuilderChatScreenKt.addConversationDrawerItems with the values captured at
 * construction: the item list, title, toggle and item-click callbacks, online flag and open-menu
 * state.
 */
package com.elroren.feature.coding;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CodingBuilderChatListContent implements Function1 {
    public final List items;

    public final Function1 onToggle;

    public final String title;

    public final boolean isOnline;

    public final Function1 onItemClick;

    /**
     * Kept as the shared MutableState holder, so writes made elsewhere show through it. isOnline,
     * by contrast, is a boolean frozen at construction.
     */
    public final MutableState sourceMenuOpenId;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object listScope) {
        return CodingBuilderChatScreenKt.addConversationDrawerItems(this.items, this.title, this.onToggle, this.isOnline, this.onItemClick, this.sourceMenuOpenId, (LazyListScope) listScope);
    }

    public CodingBuilderChatListContent(List items, String title, Function1 onToggle, boolean isOnline, Function1 onItemClick, MutableState sourceMenuOpenId) {
        this.items = items;
        this.title = title;
        this.onToggle = onToggle;
        this.isOnline = isOnline;
        this.onItemClick = onItemClick;
        this.sourceMenuOpenId = sourceMenuOpenId;
    }
}
