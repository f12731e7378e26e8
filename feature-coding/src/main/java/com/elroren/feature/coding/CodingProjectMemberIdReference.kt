/*
 * Maps a project member to its id, typed as Any, so it can serve as a key function.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectMember

private object CodingProjectMemberIdReference : (CodingProjectMember) -> Any {
        override fun invoke(member: CodingProjectMember): Any = member.id
}
