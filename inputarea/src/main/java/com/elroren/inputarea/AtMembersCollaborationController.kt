/*
 * Keeps a member count and turns it into a visibility flag for the at-members options renderer.
 * Call updateMemberCount before setAtMembersVisibility, because the dispatch only reads the
 * current count.
 */
package com.elroren.inputarea

class AtMembersCollaborationController(memberCount: Int = 0) {
    var memberCount: Int = memberCount
        private set

    /**
     * A count of zero, one or a negative number all give false.
     */
    val isCollaboration: Boolean
        get() = memberCount > 1

    fun updateMemberCount(value: Int) {
        memberCount = value
    }

    // Shows the at-members options only when more than one member collaborates.
    suspend fun setAtMembersVisibility(model: InputAreaModel) {
        model.dispatch(
            InputAreaAction.SetRendererVisibility(
                mapOf("at-members.options-left" to isCollaboration),
            ),
        )
    }
}
