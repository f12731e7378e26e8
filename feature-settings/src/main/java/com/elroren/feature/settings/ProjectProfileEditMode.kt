/*
 * Defines the two editable project profile fields. Each field carries its UI texts, minimum height
 * and input limits, plus its own rules for reading, normalizing and validating the value. A caller
 * picks a mode from a field key with fromField, reads the starting text from a ProjectProfile with
 * valueFrom, then checks the edited text with isValid, which normalizes it first.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectProfile

enum class ProjectProfileEditMode(
    val field: String,
    val editTitle: String,
    val readOnlyTitle: String,
    val confirmMessage: String,
    val placeholder: String,
    val invalidMessage: String,
    val minHeight: Dp,
    val presentation: ProjectProfileEditPresentation,
) {
    Name(
        field = "name",
        editTitle = "编辑项目名称",
        readOnlyTitle = "项目名称",
        confirmMessage = "当前项目名称修改未保存，确认退出则不修改",
        placeholder = "请输入项目名称",
        invalidMessage = "请输入项目名称",
        minHeight = 44.dp,
        presentation = ProjectProfileEditPresentation(
            singleLine = false,
            minLines = 1,
            maxLines = Int.MAX_VALUE,
            maxLength = 30,
        ),
    ),
    /**
     * Description has an empty invalidMessage because isValid always accepts it.
     */
    Description(
        field = "description",
        editTitle = "编辑项目描述",
        readOnlyTitle = "项目描述",
        confirmMessage = "当前项目描述修改未保存，确认退出则不修改",
        placeholder = "请输入项目描述",
        invalidMessage = "",
        minHeight = 160.dp,
        presentation = ProjectProfileEditPresentation(
            singleLine = false,
            minLines = 6,
            maxLines = 6,
            maxLength = 500,
        ),
    );

    fun isValid(value: String): Boolean {
        return when (this) {
            // Validation runs on the trimmed value, so "   " fails for Name while " a " passes.
            Name -> normalizedValue(value).isNotEmpty()
            Description -> true
        }
    }

    fun normalizedValue(value: String): String {
        return when (this) {
            Name -> value.trim()
            // Description is kept exactly as typed, with its whitespace.
            Description -> value
        }
    }

    fun valueFrom(profile: ProjectProfile): String {
        return when (this) {
            Name -> profile.name
            Description -> profile.description
        }
    }

    companion object {
        fun fromField(field: String): ProjectProfileEditMode {
            // An unknown field key falls back to Name instead of failing, while "description"
            // returns Description.
            return values().firstOrNull { it.field == field } ?: Name
        }
    }
}
