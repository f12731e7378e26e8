/*
 * Captures a route key, two callbacks, a boolean, a Compose State and a navigator. On each
 * no-argument call it forwards all six to navigateFromRoot and returns that result unchanged.
 */
package com.elroren.launcher;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

    public final class RootContentLambda implements Function0 {
        /**
         * Fields take values by position: showAccountSwitchPopup is stored as isCompact,
         * releaseReportResult as uiState, and onIntroRender as navigator.
         */
        public RootContentLambda(String routeKey, Function1 onNavigate, Function0 onBack, boolean showAccountSwitchPopup, State releaseReportResult, CozeProductionNavigator onIntroRender) {
            this.routeKey = routeKey;
            this.onNavigate = onNavigate;
            this.onBack = onBack;
            this.isCompact = showAccountSwitchPopup;
            this.uiState = releaseReportResult;
            this.navigator = onIntroRender;
        }

        public final String routeKey;
        public final Function1 onNavigate;
        public final Function0 onBack;
        public final boolean isCompact;
        public final State uiState;
        public final CozeProductionNavigator navigator;

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            return CozeProductionRootKt$CozeProductionRoutedRootContent$16$rootContent$1$productionNavHost$1$4.navigateFromRoot(this.routeKey, this.onNavigate, this.onBack, this.isCompact, this.uiState, this.navigator);
        }
    }
