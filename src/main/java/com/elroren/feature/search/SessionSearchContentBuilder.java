/*
 * Captures the session list, the recent queries, a clear-all action and three per-session
 * callbacks for click, pin and delete. It serves as lazy-list content: invoke receives a
 * LazyListScope and passes it with the captured values to
 * SessionSearchContentKt.buildLandingListItems.
 */
package com.elroren.feature.search;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SessionSearchContentBuilder implements Function1 {
    public final List sessions;
    public final List recentQueries;
    public final Function0 onClearAll;
    public final Function1 onSessionClick;
    public final Function1 onPinClick;
    public final Function1 onDeleteClick;

    public SessionSearchContentBuilder(List sessions, List recentQueries, Function0 onClearAll, Function1 onSessionClick, Function1 onPinClick, Function1 onDeleteClick) {
        this.sessions = sessions;
        this.recentQueries = recentQueries;
        this.onClearAll = onClearAll;
        this.onSessionClick = onSessionClick;
        this.onPinClick = onPinClick;
        this.onDeleteClick = onDeleteClick;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitBuildLandingListItems;
        // The lists are passed by reference, so the items built come from the lists' contents at
        // the time of this call; a non-LazyListScope argument fails the cast with
        // ClassCastException.
        unitBuildLandingListItems = SessionSearchContentKt.buildLandingListItems(this.sessions, this.recentQueries, this.onClearAll, this.onSessionClick, this.onPinClick, this.onDeleteClick, (LazyListScope) obj);
        return unitBuildLandingListItems;
    }
}
