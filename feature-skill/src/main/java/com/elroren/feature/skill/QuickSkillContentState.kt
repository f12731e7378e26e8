/*
 * Names the four display states of quick-skill content: loading, error, empty and content.
 */
package com.elroren.feature.skill

enum class QuickSkillContentState { Loading, Error, Empty, Content }
