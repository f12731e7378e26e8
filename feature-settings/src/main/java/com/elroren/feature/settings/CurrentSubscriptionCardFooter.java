/*
 * Holds a current-subscription card's presentation, colors and footer layout, three no-argument
 * action callbacks and an int style preset, and can be called as a function of a Composer and an
 * Integer, the shape of a composable lambda. Each invoke passes the seven stored values and the
 * two arguments to CurrentSubscriptionCardV35FooterKt.recomposeCurrentSubscriptionCardV35Footer,
 * so every call reaches that function with the same captured inputs.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CurrentSubscriptionCardFooter implements Function2 {
    public final SubscriptionCurrentCardPresentation presentation;
    public final SubscriptionCardV35Colors colors;
    public final SubscriptionCardV35FooterLayout layout;
    public final Function0 onRenew;
    public final Function0 onManage;
    public final Function0 onUpgrade;
    public final int stylePreset;

    public CurrentSubscriptionCardFooter(SubscriptionCurrentCardPresentation presentation, SubscriptionCardV35Colors colors, SubscriptionCardV35FooterLayout layout, Function0 onRenew, Function0 onManage, Function0 onUpgrade, int stylePreset) {
        this.presentation = presentation;
        this.colors = colors;
        this.layout = layout;
        this.onRenew = onRenew;
        this.onManage = onManage;
        this.onUpgrade = onUpgrade;
        this.stylePreset = stylePreset;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Unit unitRecomposeCurrentSubscriptionCardV35Footer;
        // The first argument must be a Composer and the second an Integer; any other type fails
        // its cast with ClassCastException.
        unitRecomposeCurrentSubscriptionCardV35Footer = CurrentSubscriptionCardV35FooterKt.recomposeCurrentSubscriptionCardV35Footer(this.presentation, this.colors, this.layout, this.onRenew, this.onManage, this.onUpgrade, this.stylePreset, (Composer) p1, (Integer) p2);
        return unitRecomposeCurrentSubscriptionCardV35Footer;
    }
}
