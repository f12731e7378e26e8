/*
 * Captures the state for one plan card on the subscription detail screen: its material, selected
 * and expanded MutableStates, the plan type and option, a nullable index, the screen args, a
 * coroutine scope and two Sets of ids. It can be called as a one-argument function that takes
 * LayoutCoordinates, the shape of a layout-position callback such as
 * Modifier.onGloballyPositioned. Each call forwards the ten stored values and the coordinates to
 * onPlanCardPositioned on
 * SettingsCommerceScreensKt$SubscriptionDetailScreenContent$1$subscriptionContent$1$1$4$2$3.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.elroren.domain.commerce.SubscriptionPlanOption;
import com.elroren.domain.commerce.SubscriptionPlanType;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PaywallPlanCardLayoutHandler implements Function1 {
    public final PaywallPlanCardMaterial material;
    public final MutableState selectedState;
    public final SubscriptionPlanType planType;
    public final SubscriptionPlanOption planOption;
    /**
     * A boxed Integer that may be null; it is passed on without unboxing, so a null value causes
     * no error here.
     */
    public final Integer selectedIndex;
    public final MutableState expandedState;
    public final SubscriptionDetailScreenArgs args;
    public final CoroutineScope scope;
    /**
     * Both Sets are kept by reference, so any changes the callee makes to them are seen by the
     * creator and by other holders of the same Set objects.
     */
    public final Set expandedIds;
    public final Set visibleIds;

    public PaywallPlanCardLayoutHandler(PaywallPlanCardMaterial material, MutableState selectedState, SubscriptionPlanType planType, SubscriptionPlanOption planOption, Integer selectedIndex, MutableState expandedState, SubscriptionDetailScreenArgs args, CoroutineScope scope, Set expandedIds, Set visibleIds) {
        this.material = material;
        this.selectedState = selectedState;
        this.planType = planType;
        this.planOption = planOption;
        this.selectedIndex = selectedIndex;
        this.expandedState = expandedState;
        this.args = args;
        this.scope = scope;
        this.expandedIds = expandedIds;
        this.visibleIds = visibleIds;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitOnPlanCardPositioned;
        // The argument must be LayoutCoordinates or null; anything else fails the cast with
        // ClassCastException.
        unitOnPlanCardPositioned = SettingsCommerceScreensKt$SubscriptionDetailScreenContent$1$subscriptionContent$1$1$4$2$3.onPlanCardPositioned(this.material, this.selectedState, this.planType, this.planOption, this.selectedIndex, this.expandedState, this.args, this.scope, this.expandedIds, this.visibleIds, (LayoutCoordinates) obj);
        return unitOnPlanCardPositioned;
    }
}
