/*
 * Reads a skill's id through the property-reference interface.
 */
package com.elroren.inputarea

import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to SkillsHubSkill.id.
internal object SkillsHubSkillIdProperty : PropertyReference1Impl(SkillsHubSkill::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(p0: Any?): Any {
        // Unchecked cast: null or any non-skill argument throws.
        return (p0 as SkillsHubSkill).id
    }
}
