/*
 * Captures a list of items, an icon set, an item renderer and two callbacks so they can be passed
 * on as one function of one argument. When invoked with a LazyListScope, it hands every captured
 * value, plus that scope, to populateAgentList and returns Unit.
 */
package com.elroren.feature.extension;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

public final class ExtensionPromptListContent implements Function1 {
    public final List items;
    public final ExtensionStoreIcons icons;
    public final Function5 itemContent;
    public final Function1 onSelect;
    public final Function1 onAction;

    public ExtensionPromptListContent(List list, ExtensionStoreIcons extensionStoreIcons, Function5 function5, Function1 function1, Function1 function12) {
        this.items = list;
        this.icons = extensionStoreIcons;
        this.itemContent = function5;
        this.onSelect = function1;
        this.onAction = function12;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to LazyListScope before the call, so invoking this with any other
        // type throws ClassCastException and nothing is added to the list.
        ExtensionPromptAgentUseSurfaceKt.populateAgentList(this.items, this.icons, this.itemContent, this.onSelect, this.onAction, (LazyListScope) obj);
        return Unit.INSTANCE;
    }

}
