package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Represents a condition used in conditional logic branches.
 *
 * @property firstParameter The first parameter to be compared in the condition.
 * @property condition The comparison operator to be applied between the parameters.
 * @property secondParameter The second parameter to be compared in the condition.
 */
public data class DeveloperApiIfCondition(
    public val firstParameter: DeveloperApiParameter? = null,
    public val condition: DeveloperApiConditionType? = null,
    public val secondParameter: DeveloperApiParameter? = null
) : BamJsonSerializable {
    /**
     * Keys mirror those in fromJson, so renaming only one side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "first_parameter" to bamValueOrNull(firstParameter),
            "condition" to bamValueOrNull(condition),
            "second_parameter" to bamValueOrNull(secondParameter)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIfCondition? {
            // A null object gives null, not a condition with all three parts unset.
            if (json == null) {
                return null
            }
            // Both parameters are parsed the same way through readObject. The operator is a wire
            // enum and is matched from the raw field value.
            return DeveloperApiIfCondition(
                firstParameter = readObject(json.fields["first_parameter"]) { value -> DeveloperApiParameter.fromJson(value) },
                condition = DeveloperApiConditionType.fromJson(json.fields["condition"]),
                secondParameter = readObject(json.fields["second_parameter"]) { value -> DeveloperApiParameter.fromJson(value) }
            )
        }
    }
}
