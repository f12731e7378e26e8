/*
 * Holds a schedule list, title, presentation and three callbacks, and when invoked with a
 * LazyListScope forwards them with that scope to ScheduleScreenKt.addScheduleManagementTabItems.
 */
package com.elroren.feature.schedule;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/* Builds the schedule list items inside a LazyColumn scope. */
public final class ScheduleScreenContentLambda implements Function1 {
    public final String title;
    public final Function1 onItemClick;
    public final Function0 onCreate;
    public final Function0 onRefresh;
    public final ScheduleListBodyPresentation presentation;
    public final List schedules;

    /**
     * Parameter order differs from the forwarding order in invoke, so edits must keep each value
     * paired with its field.
     */
    public ScheduleScreenContentLambda(List schedules, String title, ScheduleListBodyPresentation presentation, Function0 onRefresh, Function0 onCreate, Function1 onItemClick) {
        this.schedules = schedules;
        this.title = title;
        this.presentation = presentation;
        this.onRefresh = onRefresh;
        this.onCreate = onCreate;
        this.onItemClick = onItemClick;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any argument that is not a LazyListScope throws ClassCastException here.
        LazyListScope scope = (LazyListScope) obj;
        ScheduleScreenKt.addScheduleManagementTabItems(this.schedules, this.title, this.presentation, this.onRefresh, this.onCreate, this.onItemClick, scope);
        // Function1 needs an object result, so Unit is returned.
        return kotlin.Unit.INSTANCE;
    }
}
