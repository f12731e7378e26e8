/*
 * Converts one form field description to and from a BamValue object, covering its name, type,
 * label, placeholder, required flag, choice options, length limits and visibility settings. toJson
 * and the companion fromJson share the same nine snake_case keys, so renaming a key means changing
 * both methods. A null input object gives null.
 */
package com.elroren.api.market_product

data class PublicApiBuildLeadsFormField(
    val name: String? = null,
    val type: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val required: Boolean? = null,
    val options: List<String>? = null,
    val maxLength: Double? = null,
    val minLength: Double? = null,
    val visible: PublicApiBuildLeadsFormFieldVisible? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        // Length limits are Doubles written as plain numbers; options and the nested visible
        // object pass through bamValueOrNull like the scalar fields.
        return com.elroren.api.bamObject(
            "name" to com.elroren.api.bamValueOrNull(name),
            "type" to com.elroren.api.bamValueOrNull(type),
            "label" to com.elroren.api.bamValueOrNull(label),
            "placeholder" to com.elroren.api.bamValueOrNull(placeholder),
            "required" to com.elroren.api.bamValueOrNull(required),
            "options" to com.elroren.api.bamValueOrNull(options),
            "max_length" to com.elroren.api.bamValueOrNull(maxLength),
            "min_length" to com.elroren.api.bamValueOrNull(minLength),
            "visible" to com.elroren.api.bamValueOrNull(visible),
        )
    }

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicApiBuildLeadsFormField? {
            return json?.let {
                // Arguments are positional and follow the property order; options is read element
                // by element with readString, and readObject hands visible to
                // PublicApiBuildLeadsFormFieldVisible.fromJson.
                PublicApiBuildLeadsFormField(
                    com.elroren.api.readString(it.fields["name"]),
                    com.elroren.api.readString(it.fields["type"]),
                    com.elroren.api.readString(it.fields["label"]),
                    com.elroren.api.readString(it.fields["placeholder"]),
                    com.elroren.api.readBoolean(it.fields["required"]),
                    com.elroren.api.readList(it.fields["options"]) { item -> com.elroren.api.readString(item) },
                    com.elroren.api.readDouble(it.fields["max_length"]),
                    com.elroren.api.readDouble(it.fields["min_length"]),
                    com.elroren.api.readObject(it.fields["visible"]) { value -> PublicApiBuildLeadsFormFieldVisible.fromJson(value) }
                )
            }
        }
    }
}
