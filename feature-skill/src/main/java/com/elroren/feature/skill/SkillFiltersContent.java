/*
 * Bundles every argument of the mine-skill filter overlay into one two-argument function so the
 * overlay call can be made later from the captured values. The constructor stores the sixteen
 * values in final fields. Each invoke passes them unchanged, in declaration order, followed by the
 * Composer and Integer it receives, to MineSkillFiltersKt.MineSkillFilterOverlayEntry and returns
 * that call's result.
 */
package com.elroren.feature.skill;

import androidx.compose.runtime.Composer;

import com.elroren.domain.skill.SkillSource;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

/* Composable content that renders the mine-skill filter overlay with the captured arguments. */
public final class SkillFiltersContent implements Function2 {
    /**
     * All fields are final and set once in the constructor, so every invoke sees the same values;
     * rendering with different ones needs a new instance.
     */
    public final SkillIcons icons;
    public final Function5 content;
    public final List skills;
    public final List filters;
    public final String text;
    public final SkillSource source;
    public final MineSkillFilterMenu filterMenu;
    public final float offset;
    public final boolean showMenu;
    public final boolean hasFilter;
    public final Function0 onToggleMenu;
    public final Function1 onFilterSelected;
    public final Function1 onSourceSelected;
    public final Function0 onDismissMenu;
    /**
     * changed and tab are passed through as plain ints ahead of the Integer given to invoke;
     * nothing in this class reads or alters them.
     */
    public final int changed;
    public final int tab;

    public SkillFiltersContent(SkillIcons icons, Function5 content, List skills, List filters, String text, SkillSource source,
            MineSkillFilterMenu filterMenu, float offset, boolean showMenu, boolean hasFilter, Function0 onToggleMenu,
            Function1 onFilterSelected, Function1 onSourceSelected, Function0 onDismissMenu, int changed, int tab) {
        this.icons = icons;
        this.content = content;
        this.skills = skills;
        this.filters = filters;
        this.text = text;
        this.source = source;
        this.filterMenu = filterMenu;
        this.offset = offset;
        this.showMenu = showMenu;
        this.hasFilter = hasFilter;
        this.onToggleMenu = onToggleMenu;
        this.onFilterSelected = onFilterSelected;
        this.onSourceSelected = onSourceSelected;
        this.onDismissMenu = onDismissMenu;
        this.changed = changed;
        this.tab = tab;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException; a
        // null in either slot passes its cast and reaches the entry method as null.
        return MineSkillFiltersKt.MineSkillFilterOverlayEntry(this.icons, this.content, this.skills, this.filters, this.text, this.source, this.filterMenu, this.offset, this.showMenu, this.hasFilter, this.onToggleMenu, this.onFilterSelected, this.onSourceSelected, this.onDismissMenu, this.changed, this.tab, (Composer) obj, (Integer) obj2);
    }
}
