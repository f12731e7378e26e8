/*
 * Captures the commerce platform, the initial subscription state and three MutableStates for the
 * selected plan, the expanded state and the loading state. When called with a
 * SubscriptionPlanType, it forwards these values and the type to selectPlanType on
 * SettingsCommerceScreensKt$SubscriptionDetailScreenContent$1$benefitsPanel$1$1$2.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.commerce.SubscriptionPlanType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubscriptionBenefitsPanelHandler implements Function1 {
    public final SettingsCommercePlatform platform;
    public final MutableState selectedPlanState;
    public final SubscriptionInitialState initialState;
    public final MutableState expandedState;
    public final MutableState loadingState;

    public SubscriptionBenefitsPanelHandler(SettingsCommercePlatform platform, MutableState selectedPlanState, SubscriptionInitialState initialState, MutableState expandedState, MutableState loadingState) {
        this.platform = platform;
        this.selectedPlanState = selectedPlanState;
        this.initialState = initialState;
        this.expandedState = expandedState;
        this.loadingState = loadingState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitSelectPlanType;
        // The argument must be a SubscriptionPlanType or null; anything else fails the cast with
        // ClassCastException.
        unitSelectPlanType = SettingsCommerceScreensKt$SubscriptionDetailScreenContent$1$benefitsPanel$1$1$2.selectPlanType(this.platform, this.selectedPlanState, this.initialState, this.expandedState, this.loadingState, (SubscriptionPlanType) obj);
        return unitSelectPlanType;
    }
}
