/*
 * Captures the full argument list of a tag-selection panel call: items, selected keys, selection
 * mode, three callbacks for change, removal and adding, the enabled, read-only and search
 * switches, the title, the more callback and three flag words. invoke replays them into
 * TagSelectionPanelKt.restartTagSelectionPanel with the Composer and changed value it receives.
 * items and selectedKeys are stored by reference rather than copied.
 */
package com.elroren.ui.components.tagselection;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TagSelectionPanelLambda implements Function2 {

    public final List items;
    public final Set selectedKeys;
    public final boolean multiSelect;
    public final Function1 onSelectionChange;
    public final Function1 onItemRemoved;
    public final Function0 onAddClick;
    public final boolean isEnabled;
    public final boolean isReadOnly;
    public final boolean showSearch;
    public final String title;
    public final Function0 onMoreClick;
    /**
     * The two changed words and the default word are forwarded in this order after the title and
     * onMoreClick, matching the callee's parameter order.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int defaultFlags;


    public TagSelectionPanelLambda(List items, Set selectedKeys, boolean multiSelect, Function1 onSelectionChange, Function1 onItemRemoved, Function0 onAddClick, boolean isEnabled, boolean isReadOnly, boolean showSearch, String title, Function0 onMoreClick, int changedFlags, int changedFlags2, int defaultFlags) {
        this.items = items;
        this.selectedKeys = selectedKeys;
        this.multiSelect = multiSelect;
        this.onSelectionChange = onSelectionChange;
        this.onItemRemoved = onItemRemoved;
        this.onAddClick = onAddClick;
        this.isEnabled = isEnabled;
        this.isReadOnly = isReadOnly;
        this.showSearch = showSearch;
        this.title = title;
        this.onMoreClick = onMoreClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return TagSelectionPanelKt.restartTagSelectionPanel(
                this.items,
                this.selectedKeys,
                this.multiSelect,
                this.onSelectionChange,
                this.onItemRemoved,
                this.onAddClick,
                this.isEnabled,
                this.isReadOnly,
                this.showSearch,
                this.title,
                this.onMoreClick,
                changedFlags,
                changedFlags2,
                defaultFlags,
                (Composer) composer,
                (Integer) changed);
    }
}
