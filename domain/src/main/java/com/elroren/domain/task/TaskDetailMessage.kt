/*
 * Holds one message in a task's detail conversation as an immutable value: who sent it, its text,
 * and any steps, suggestions, files, references, templates, skills and resume data attached to it.
 */
package com.elroren.domain.task

/**
 * Only id, role and content are required; every other field defaults to an empty string, empty
 * list, false or null.
 */
data class TaskDetailMessage(
    val id: String,
    val role: TaskMessageRole,
    val content: String,
    val isResume: Boolean = false,
    val createTime: String = "",
    val steps: List<String> = emptyList(),
    val actionSteps: List<TaskMessageStep> = emptyList(),
    val suggestions: List<TaskMessageSuggestion> = emptyList(),
    val hasResumeData: Boolean = false,
    val files: List<TaskFile> = emptyList(),
    val referenceContent: String = "",
    val referenceItemIds: List<String> = emptyList(),
    val referenceFavoriteIds: List<String> = emptyList(),
    val templateIds: List<String> = emptyList(),
    val templates: List<TaskMessageTemplate> = emptyList(),
    val skills: List<TaskMessageSkill> = emptyList(),
    val skillScore: TaskMessageSkillScore? = null,
    val itemId: String = "",
    val resumeData: TaskActionValue.ObjectValue? = null,
    val followupResumeData: TaskActionValue.ObjectValue? = null
)
