/*
 * Keeps an input-area model, a members plugin, a mention type, a selection callback, a member
 * list, a four-argument content function and an int revision. When Compose calls it with a
 * Composer and an Integer, it forwards all nine values to membersPanelContent and returns the
 * result.
 */
package com.elroren.inputarea;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class MembersPanelContentLambda implements Function2 {
    /**
     * The list is stored by reference, not copied, so changes its owner makes later are seen on
     * the next call.
     */
    public MembersPanelContentLambda(InputAreaModel arg1, AtMembersPlugin arg2, AtMentionType arg3, Function1 arg4, List arg5, Function4 arg6, int arg7) {
        this.model = arg1;
        this.atMembersPlugin = arg2;
        this.mentionType = arg3;
        this.onMemberSelected = arg4;
        this.members = arg5;
        this.content = arg6;
        this.revision = arg7;
    }

    public final InputAreaModel model;
    public final AtMembersPlugin atMembersPlugin;
    public final AtMentionType mentionType;
    public final Function1 onMemberSelected;
    public final List members;
    public final Function4 content;
    public final int revision;

    @Override
    public final Object invoke(Object p0a, Object p1a) {
        // Arguments of other types than Composer and Integer throw ClassCastException here.
        return Members_panelKt.membersPanelContent(this.model, this.atMembersPlugin, this.mentionType, this.onMemberSelected, this.members, this.content, this.revision, (Composer) p0a, (Integer) p1a);
    }
}
