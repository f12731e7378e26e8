/*
 * Captures a sheet title, the current members, the candidate list, a loading flag and a
 * member-selected callback. When called with a LazyListScope, it passes them all to
 * ProjectMemberAddSheetKt$ProjectMemberAddSheet$7.addCandidateItems.
 */
package com.elroren.feature.settings;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProjectMemberAddSheetContent implements Function1 {
    public final String title;
    public final List members;
    public final List candidates;
    public final boolean isLoading;
    public final Function1 onMemberSelected;

    public ProjectMemberAddSheetContent(String title, List members, List candidates, boolean isLoading, Function1 onMemberSelected) {
        this.title = title;
        this.members = members;
        this.candidates = candidates;
        this.isLoading = isLoading;
        this.onMemberSelected = onMemberSelected;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitAddCandidateItems;
        // A non-LazyListScope argument fails this cast with ClassCastException.
        unitAddCandidateItems = ProjectMemberAddSheetKt$ProjectMemberAddSheet$7.addCandidateItems(this.title, this.members, this.candidates, this.isLoading, this.onMemberSelected, (LazyListScope) obj);
        return unitAddCandidateItems;
    }
}
