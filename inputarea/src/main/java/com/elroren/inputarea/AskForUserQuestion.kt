/*
 * Models the three kinds of question that can be put to the user: single choice, multiple choice
 * and free text. Each variant carries the shared id, title, optional description and required
 * flag, so a when over the sealed interface can branch exhaustively without an else.
 */
package com.elroren.inputarea

sealed interface AskForUserQuestion {
    val id: String
    val title: String
    val description: String?
    val required: Boolean

    data class SingleSelect(
        override val id: String,
        override val title: String,
        override val description: String? = null,
        override val required: Boolean,
        val options: List<AskOption>,
        val allowOther: Boolean = false,
    ) : AskForUserQuestion {
        /**
         * An empty options list makes construction throw IllegalArgumentException, so every
         * single-select question offers at least one choice.
         */
        init {
            require(options.isNotEmpty()) { "Single-select question requires options." }
        }
    }

    data class MultiSelect(
        override val id: String,
        override val title: String,
        override val description: String? = null,
        override val required: Boolean,
        val options: List<AskOption>,
        val minSelections: Int? = null,
        val maxSelections: Int? = null,
        val allowOther: Boolean = false,
    ) : AskForUserQuestion {
        /**
         * An empty options list fails here as well; minSelections and maxSelections are not
         * compared with each other or with the option count.
         */
        init {
            require(options.isNotEmpty()) { "Multi-select question requires options." }
        }
    }

    /**
     * Free-text variant with no init check, so its nullable length bounds are accepted as given.
     */
    data class Text(
        override val id: String,
        override val title: String,
        override val description: String? = null,
        override val required: Boolean,
        val placeholder: String? = null,
        val minLength: Int? = null,
        val maxLength: Int? = null,
        val multiline: Boolean = false,
    ) : AskForUserQuestion
}
