/*
 * Function object that returns the given AtMember's id string.
 */
package com.elroren.inputarea

private object AtMemberIdGetter : (AtMember) -> String {
    override fun invoke(member: AtMember): String {
        return member.id
    }
}
