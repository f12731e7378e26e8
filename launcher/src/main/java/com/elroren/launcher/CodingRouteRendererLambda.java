/*
 * Captures a scope, the repositories, a route persistence object, two strings, a home view model
 * and a route callback, and forwards them with each incoming String to projectProfileResult,
 * returning its result.
 */
package com.elroren.launcher;

import com.elroren.feature.home.HomeViewModel;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class CodingRouteRendererLambda implements Function1 {
    /**
     * Strings shift by position: the value passed as launchSource is what the conversationId field
     * holds, and the value passed as conversationId ends up in agentId.
     */
    public CodingRouteRendererLambda(CoroutineScope scope, CozeProductionRepositories repositories, ConversationRoutePersistence routePersistence, String launchSource, String conversationId, HomeViewModel homeViewModel, Function1 onRouteResult) {
        this.scope = scope;
        this.repositories = repositories;
        this.routePersistence = routePersistence;
        this.conversationId = launchSource;
        this.agentId = conversationId;
        this.homeViewModel = homeViewModel;
        this.onRouteChanged = onRouteResult;
    }

    public final CoroutineScope scope;
    public final CozeProductionRepositories repositories;
    public final ConversationRoutePersistence routePersistence;
    public final String conversationId;
    public final String agentId;
    public final HomeViewModel homeViewModel;
    public final Function1 onRouteChanged;

    @Override
    public final Object invoke(Object p0) {
        // The argument is cast to String; a non-String throws ClassCastException, while null
        // passes through to the delegate.
        return CozeProductionCodingRouteRendererKt.projectProfileResult(this.scope, this.repositories, this.routePersistence, this.conversationId, this.agentId, this.homeViewModel, this.onRouteChanged, (String) p0);
    }
}
