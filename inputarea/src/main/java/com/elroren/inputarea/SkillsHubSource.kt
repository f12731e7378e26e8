/*
 * Two-valued enum naming where a skill comes from: Official or Community.
 */
package com.elroren.inputarea

enum class SkillsHubSource {
    Official,
    Community
}
