/*
 * Bundles a chat files panel's tab, item list, selected document and group, their expanded and
 * selected flags, and the click, toggle, delete, retry, share, preview and more callbacks. When
 * invoked with a LazyListScope, it hands all of them plus that scope to
 * ChatFilesPanelKt.chatFilesPanelListContent and returns that function's result. Every value is
 * fixed at construction, so a changed list or flag needs a new instance.
 */
package com.elroren.feature.files;

import androidx.compose.foundation.lazy.LazyListScope;

import com.elroren.domain.file.FileDocumentItem;
import com.elroren.domain.file.FileGroupItem;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatFilesPanelContent implements Function1 {
    public final ChatFilesTab tab;
    public final List items;
    public final Function1 onFileClick;
    public final Function1 onGroupClick;
    public final FileDocumentItem document;
    public final FileGroupItem group;
    public final boolean isExpanded;
    public final boolean isSelected;
    public final Function2 onToggle;
    public final Function2 onDelete;
    public final Function1 onRetry;
    public final Function1 onShare;
    public final Function1 onPreview;
    public final Function1 onMore;

    public ChatFilesPanelContent(ChatFilesTab tab, List items, Function1 onFileClick, Function1 onGroupClick, FileDocumentItem document, FileGroupItem group, boolean isExpanded, boolean isSelected, Function2 onToggle, Function2 onDelete, Function1 onRetry, Function1 onShare, Function1 onPreview, Function1 onMore) {
        this.tab = tab;
        this.items = items;
        this.onFileClick = onFileClick;
        this.onGroupClick = onGroupClick;
        this.document = document;
        this.group = group;
        this.isExpanded = isExpanded;
        this.isSelected = isSelected;
        this.onToggle = onToggle;
        this.onDelete = onDelete;
        this.onRetry = onRetry;
        this.onShare = onShare;
        this.onPreview = onPreview;
        this.onMore = onMore;
    }

    @Override
    public Object invoke(Object scope) {
        // The raw Function1 receives Object, so anything other than a LazyListScope fails here
        // with a ClassCastException before the list content runs.
        return ChatFilesPanelKt.chatFilesPanelListContent(tab, items, onFileClick, onGroupClick, document, group, isExpanded, isSelected, onToggle, onDelete, onRetry, onShare, onPreview, onMore, (LazyListScope) scope);
    }
}
