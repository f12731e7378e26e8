/*
 * Captures an enabled flag, a points account context, a message string and four MutableStates for
 * a points-reminder dialog. When called with a SettingsPointsReminderLoadedData, it hands all of
 * them to SettingsPointsReminderUiKt.onSettingsPointsReminderLoaded and returns that call's Unit.
 */
package com.elroren.feature.settings;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.commerce.PointsV35AccountContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PointsReminderLoadedHandler implements Function1 {
    public final boolean enabled;
    public final PointsV35AccountContext accountContext;
    public final String message;
    /**
     * These four MutableStates are stored by reference, so any values the callee sets on them are
     * read back by everyone else who holds the same objects.
     */
    public final MutableState showDialog;
    public final MutableState isReminderOn;
    public final MutableState isLoading;
    public final MutableState errorMessage;

    public PointsReminderLoadedHandler(boolean enabled, PointsV35AccountContext accountContext, String message, MutableState showDialog, MutableState isReminderOn, MutableState isLoading, MutableState errorMessage) {
        this.enabled = enabled;
        this.accountContext = accountContext;
        this.message = message;
        this.showDialog = showDialog;
        this.isReminderOn = isReminderOn;
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitOnSettingsPointsReminderLoaded;
        // The argument must be SettingsPointsReminderLoadedData or null; any other type fails the
        // cast with ClassCastException.
        unitOnSettingsPointsReminderLoaded = SettingsPointsReminderUiKt.onSettingsPointsReminderLoaded(this.enabled, this.accountContext, this.message, this.showDialog, this.isReminderOn, this.isLoading, this.errorMessage, (SettingsPointsReminderLoadedData) obj);
        return unitOnSettingsPointsReminderLoaded;
    }
}
