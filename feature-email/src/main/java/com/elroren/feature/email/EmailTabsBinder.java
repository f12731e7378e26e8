/*
 * Holds tab styling values, the email tab, the tab count and a selection callback, then hands them
 * with a given layout to AndroidEmailPlatformTabsKt.bindTabRow when invoked as a Function1,
 * returning that call's result.
 */
package com.elroren.feature.email;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

/** Fills a tab row layout with the email tabs. */
public final class EmailTabsBinder implements Function1 {

    public final int tabTextColor;
    public final int tabIndicatorColor;
    public final float tabTextSize;
    public final int tabPadding;
    public final EmailTab emailTab;
    public final int tabCount;
    public final float tabSpacing;
    /**
     * Passed on unchanged to bindTabRow and never called here.
     */
    public final Function1 onTabSelected;

    public EmailTabsBinder(int tabTextColor, int tabIndicatorColor, float tabTextSize, int tabPadding,
                    EmailTab emailTab, int tabCount, float tabSpacing,
                    Function1 onTabSelected) {
        this.tabTextColor = tabTextColor;
        this.tabIndicatorColor = tabIndicatorColor;
        this.tabTextSize = tabTextSize;
        this.tabPadding = tabPadding;
        this.emailTab = emailTab;
        this.tabCount = tabCount;
        this.tabSpacing = tabSpacing;
        this.onTabSelected = onTabSelected;
    }

    @Override
    public final Object invoke(Object tabRow) {
        // The cast makes any argument that is not a LinearLayout fail with ClassCastException
        // before bindTabRow runs; the other values go in constructor order.
        return AndroidEmailPlatformTabsKt.bindTabRow(tabTextColor, tabIndicatorColor, tabTextSize,
                tabPadding, emailTab, tabCount, tabSpacing, onTabSelected, (LinearLayout) tabRow);
    }
}
