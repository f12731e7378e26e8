/*
 * Forwards each incoming String to openSummaryLink, together with a captured scope, route
 * callback, web navigator, platform, runtime dependency and repositories. It then discards that
 * call's result and returns Unit.
 */
package com.elroren.launcher;

import com.elroren.runtime.CozeRuntimeDepend;
import com.elroren.web.contract.WebNavigator;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ListeningRouteRendererLambda implements Function1 {
    /**
     * Fields take values by position: productionNavigatorState becomes onRouteResult and
     * webNavigatorWithTitle becomes webNavigator.
     */
    public ListeningRouteRendererLambda(CoroutineScope scope, Function1 productionNavigatorState, WebNavigator webNavigatorWithTitle, CozeProductionPlatform platform, CozeRuntimeDepend runtimeDepend, CozeProductionRepositories repositories) {
        this.scope = scope;
        this.onRouteResult = productionNavigatorState;
        this.webNavigator = webNavigatorWithTitle;
        this.platform = platform;
        this.runtimeDepend = runtimeDepend;
        this.repositories = repositories;
    }

    public final CoroutineScope scope;
    public final Function1 onRouteResult;
    public final WebNavigator webNavigator;
    public final CozeProductionPlatform platform;
    public final CozeRuntimeDepend runtimeDepend;
    public final CozeProductionRepositories repositories;

    @Override
    public final Object invoke(Object p0) {
        CozeProductionListeningRouteRendererKt.openSummaryLink(this.scope, this.onRouteResult, this.webNavigator, this.platform, this.runtimeDepend, this.repositories, (String) p0);
        // Unit is returned on every normal completion, so a Kotlin caller expecting a
        // String-to-Unit function gets the value it requires.
        return kotlin.Unit.INSTANCE;
    }
}
