/*
 * Binds a skill, its text, a selection callback and three state holders into a one-argument
 * function. Each invoke casts its argument to String and hands it, after the six stored values, to
 * SkillScreenKt.runSkillSearchFilterAction, returning that call's result.
 */
package com.elroren.feature.skill;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.elroren.domain.skill.SkillSummary;

import kotlin.jvm.functions.Function1;

/* Forwards the entered text together with the captured skill state to the skill screen handler. */
public final class SkillSelectHandler implements Function1 {
    public final MutableState editState;
    public final MutableState pendingState;
    public final Function1 onSelected;
    public final State selectedState;
    public final SkillSummary skill;
    public final String text;

    /**
     * The two MutableState parameters come last here but follow selectedState in the call made by
     * invoke, so swapping them mixes up editState and pendingState without any error.
     */
    public SkillSelectHandler(SkillSummary skillSummary, String str, Function1 function1, State state, MutableState mutableState, MutableState mutableState2) {
        this.skill = skillSummary;
        this.text = str;
        this.onSelected = function1;
        this.selectedState = state;
        this.editState = mutableState;
        this.pendingState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-String argument throws ClassCastException here; null passes the cast unchanged.
        return SkillScreenKt.runSkillSearchFilterAction(this.skill, this.text, this.onSelected, this.selectedState, this.editState, this.pendingState, (String) obj);
    }
}
