/*
 * Holds a files group with its loading flag, title, and item, more and retry callbacks. When
 * invoked with a LazyListScope, it passes them plus that scope to
 * FilesScreenKt.filesGroupListContent and returns that function's result.
 */
package com.elroren.feature.files;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

public final class FilesGroupListContent implements Function1 {
    public final boolean isLoading;
    public final String title;
    public final FilesGroup group;
    public final Function1 onItemClick;
    public final Function1 onMoreClick;
    public final Function1 onRetry;

    public FilesGroupListContent(
            boolean isLoading,
            String title,
            FilesGroup group,
            Function1 onItemClick,
            Function1 onMoreClick,
            Function1 onRetry) {
        this.isLoading = isLoading;
        this.title = title;
        this.group = group;
        this.onItemClick = onItemClick;
        this.onMoreClick = onMoreClick;
        this.onRetry = onRetry;
    }

    @Override
    public Object invoke(Object scope) {
        // The values come from final fields fixed at construction, and a non-LazyListScope
        // argument throws ClassCastException.
        return FilesScreenKt.filesGroupListContent(isLoading, title, group, onItemClick, onMoreClick, onRetry, (LazyListScope) scope);
    }
}
