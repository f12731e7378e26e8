/*
 * Holds a scope, two Compose MutableState holders, a result callback, a dialog host and the
 * repositories, and turns each String it receives into a call to codingDialogResult, returning
 * that call's result unchanged. The MutableState objects are held by reference, so any write made
 * through them is visible to every other holder.
 */
package com.elroren.launcher;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class CodingRouteHostLambda implements Function1 {
    /**
     * Fields are filled by position, not by parameter name: onNavigateToRouteRequested becomes
     * codingDialogVisible, onGetWebTitle becomes onCodingResult, and so on, down to
     * onNavigateToTemplateRequested becoming repositories.
     */
    public CodingRouteHostLambda(CoroutineScope scope, MutableState onNavigateToRouteRequested, Function1 onGetWebTitle, CozeUpgradeDialogHost onNavigateToHistoryRouteRequested, MutableState onCreateConversationRequested, CozeProductionRepositories onNavigateToTemplateRequested) {
        this.scope = scope;
        this.codingDialogVisible = onNavigateToRouteRequested;
        this.onCodingResult = onGetWebTitle;
        this.codingDialogHost = onNavigateToHistoryRouteRequested;
        this.codingDialogState = onCreateConversationRequested;
        this.repositories = onNavigateToTemplateRequested;
    }

    public final CoroutineScope scope;
    public final MutableState codingDialogVisible;
    public final Function1 onCodingResult;
    public final CozeUpgradeDialogHost codingDialogHost;
    public final MutableState codingDialogState;
    public final CozeProductionRepositories repositories;

    @Override
    public final Object invoke(Object p0) {
        return CozeProductionCodingRouteRendererKt.codingDialogResult(this.scope, this.codingDialogVisible, this.onCodingResult, this.codingDialogHost, this.codingDialogState, this.repositories, (String) p0);
    }
}
