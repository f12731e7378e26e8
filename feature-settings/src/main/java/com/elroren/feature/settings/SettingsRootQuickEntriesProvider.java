/*
 * Holds one SettingsRootQuickEntry, two one-argument callbacks and four no-argument actions, and
 * can be called as a zero-argument function, the shape Compose click handlers take. Each invoke
 * passes all seven values to
 * SettingsRootSectionsKt$SettingsRootQuickEntries$2.handleQuickEntryClick and returns that call's
 * Unit.
 */
package com.elroren.feature.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsRootQuickEntriesProvider implements Function0 {
    public final Function1 onEntryClick;
    /**
     * invoke takes no argument, so the entry it works on is always the one given at construction;
     * a separate instance is needed for each entry.
     */
    public final SettingsRootQuickEntry entry;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    public final Function0 onFourthAction;
    public final Function1 onEntrySelected;

    public SettingsRootQuickEntriesProvider(Function1 onEntryClick, SettingsRootQuickEntry entry, Function0 onFirstAction, Function0 onSecondAction, Function0 onThirdAction, Function0 onFourthAction, Function1 onEntrySelected) {
        this.onEntryClick = onEntryClick;
        this.entry = entry;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.onEntrySelected = onEntrySelected;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unitHandleQuickEntryClick;
        // The stored values are passed positionally, so the four actions must keep the
        // constructor's first-to-fourth order.
        unitHandleQuickEntryClick = SettingsRootSectionsKt$SettingsRootQuickEntries$2.handleQuickEntryClick(this.onEntryClick, this.entry, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.onEntrySelected);
        return unitHandleQuickEntryClick;
    }
}
