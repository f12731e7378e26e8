/*
 * Gives placeholder text either as a constant that ignores the context, or by calling a supplied
 * function on every resolve.
 */
package com.elroren.inputarea

public sealed interface InputAreaPlaceholder {
    public fun resolve(context: InputAreaPlaceholderContext): String

    public data class Fixed(val value: String) : InputAreaPlaceholder {
        override fun resolve(context: InputAreaPlaceholderContext): String = value
    }

    public class Dynamic(
        private val value: (InputAreaPlaceholderContext) -> String
    ) : InputAreaPlaceholder {
        override fun resolve(context: InputAreaPlaceholderContext): String = value(context)
    }
}
