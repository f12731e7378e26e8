/*
 * Adapts a skill pick in the skills panel to a Function2. Invoke casts its arguments to
 * SkillSummary and String and calls insertSkill with the scope, renderer scope, keyword, skill
 * list and current skill name captured at construction.
 */
package com.elroren.feature.chat;

import com.elroren.domain.skill.SkillSummary;
import com.elroren.inputarea.CozeClawSkillsPanelRendererScope;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ChatSkillSelectHandler implements Function2 {
    public final CozeClawSkillsPanelRendererScope rendererScope;

    /**
     * keyword and currentSkillName are fixed when the handler is built. The skills List reference
     * is stored as given, not copied, so later changes to that same list object are visible
     * through it.
     */
    public final String currentSkillName;

    public final String keyword;

    public final List skills;

    public final CoroutineScope scope;

    public ChatSkillSelectHandler(CoroutineScope scope, CozeClawSkillsPanelRendererScope rendererScope, String keyword, List skills, String currentSkillName) {
        this.scope = scope;
        this.rendererScope = rendererScope;
        this.keyword = keyword;
        this.skills = skills;
        this.currentSkillName = currentSkillName;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object skill, Object text) {
        return ChatInputAreaSkillPanelsKt$chatSkillsPanelRenderer$1.insertSkill(this.scope, this.rendererScope, this.keyword, this.skills, this.currentSkillName, (SkillSummary) skill, (String) text);
    }
}
