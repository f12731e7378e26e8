/*
 * Keeps a JSON data model as SimpleJsonValue trees: one function writes or removes a value at a
 * JSON Pointer path, another three-way merges a new server snapshot with local edits. A path is
 * split into unescaped tokens, and updateJsonPointerValue handles one token per recursive call,
 * copying each container it passes and creating missing ones shaped by the next token. Bad
 * escapes, non-integer array tokens, out-of-range indices and paths through scalars throw.
 */
package com.elroren.feature.chat.a2ui.runtime

import com.elroren.feature.chat.SimpleJsonValue

/**
 * Applies a data model update at a JSON Pointer path. An empty or root path
 * replaces the whole data model.
 */
fun chatA2uiApplyDataModelUpdate(
    dataModel: SimpleJsonValue?,
    path: String?,
    hasValue: Boolean,
    value: SimpleJsonValue?,
): SimpleJsonValue? {
    // A null path counts as empty, so null, "" and "/" replace the whole model; removing there
    // yields Kotlin null, not NullValue.
    val normalizedPath = path.orEmpty()
    return if (normalizedPath.isEmpty() || normalizedPath == "/") {
        if (!hasValue) null else value
    } else {
        // A null model starts as an empty object. Empty tokens are dropped, so "/a//b/" means
        // "/a/b" and "//" replaces the root. Unescaping after the split makes "/a~1b" name the
        // single key "a/b".
        updateJsonPointerValue(
            current = dataModel ?: SimpleJsonValue.ObjectValue(emptyMap()),
            tokens = normalizedPath
                .split('/')
                .filter { it.isNotEmpty() }
                .map(::decodeJsonPointerToken),
            hasValue = hasValue,
            value = value,
        )
    }
}

/**
 * Reconciles one local mutable value with the latest authoritative server
 * value. Parts the server left unchanged keep their local value, parts the
 * server changed take the server value, and object fields or list entries
 * the server removed are dropped.
 */
fun chatA2uiMergeDataModel(
    previousServerValue: SimpleJsonValue?,
    newServerValue: SimpleJsonValue?,
    localValue: SimpleJsonValue?,
): SimpleJsonValue? {
    // Equal snapshots mean the server changed nothing here, so local edits win whole.
    if (previousServerValue == newServerValue) return localValue
    if (previousServerValue is SimpleJsonValue.ArrayValue &&
        newServerValue is SimpleJsonValue.ArrayValue &&
        localValue is SimpleJsonValue.ArrayValue
    ) {
        val mergedValues = buildList {
            // Example with scalars: previous [a,b], new [a,c], local [a,b,x] gives [a,c,x]; index
            // 1 takes the server's change c, and index 2 lies past both server lists so local x
            // stays.
            repeat(maxOf(newServerValue.values.size, localValue.values.size)) { index ->
                val merged = when {
                    index >= previousServerValue.values.size &&
                        index >= newServerValue.values.size -> localValue.values.getOrNull(index)
                    index >= newServerValue.values.size -> null
                    index >= previousServerValue.values.size -> newServerValue.values[index]
                    else -> chatA2uiMergeDataModel(
                        previousServerValue.values[index],
                        newServerValue.values[index],
                        localValue.values.getOrNull(index),
                    )
                }
                // Null results, such as entries the server removed, are skipped rather than kept
                // as gaps, so later entries shift down.
                merged?.let(::add)
            }
        }
        return SimpleJsonValue.ArrayValue(mergedValues)
    }
    if (previousServerValue is SimpleJsonValue.ObjectValue &&
        newServerValue is SimpleJsonValue.ObjectValue &&
        localValue is SimpleJsonValue.ObjectValue
    ) {
        // Keys whose merge gives null are dropped: keys the server removed, and keys missing
        // locally whose server value did not change.
        return SimpleJsonValue.ObjectValue(
            (previousServerValue.values.keys +
                newServerValue.values.keys +
                localValue.values.keys).associateWith { key ->
                val hasPrevious = previousServerValue.values.containsKey(key)
                val hasNew = newServerValue.values.containsKey(key)
                // Example: previous {a:1,b:2}, new {a:1,c:3}, local {a:5,b:2,d:4} gives
                // {a:5,c:3,d:4}; a keeps its local edit, b is gone, c comes from the server, d is
                // local-only.
                when {
                    !hasPrevious && !hasNew -> localValue.values[key]
                    !hasNew -> null
                    !hasPrevious -> newServerValue.values[key]
                    else -> chatA2uiMergeDataModel(
                        previousServerValue.values[key],
                        newServerValue.values[key],
                        localValue.values[key],
                    )
                }
            }.filterValues { it != null }
                .mapValues { (_, value) -> value!! },
        )
    }
    // A mismatch in kind, or differing scalars, lets the new server value replace the local one at
    // this level.
    return newServerValue
}

/**
 * Turns "~0" into "~" and "~1" into "/"; any other character after "~", or none, throws. Example:
 * "a~1b~0" becomes "a/b~".
 */
private fun decodeJsonPointerToken(token: String): String = buildString(token.length) {
    var index = 0
    while (index < token.length) {
        if (token[index] == '~') {
            when (token.getOrNull(index + 1)) {
                '0' -> append('~')
                '1' -> append('/')
                else -> error("Invalid JSON Pointer escape")
            }
            index += 2
        } else {
            append(token[index])
            index += 1
        }
    }
}

private fun updateJsonPointerValue(
    current: SimpleJsonValue,
    tokens: List<String>,
    hasValue: Boolean,
    value: SimpleJsonValue?,
): SimpleJsonValue {
    // With no tokens left the value itself is the result, with null or a removal stored as
    // NullValue.
    val token = tokens.firstOrNull() ?: return when {
        hasValue -> value ?: SimpleJsonValue.NullValue
        else -> SimpleJsonValue.NullValue
    }
    val remainder = tokens.drop(1)
    return when (current) {
        is SimpleJsonValue.ObjectValue -> {
            val nextValues = current.values.toMutableMap()
            if (remainder.isEmpty()) {
                if (hasValue) {
                    nextValues[token] = value ?: SimpleJsonValue.NullValue
                } else {
                    nextValues.remove(token)
                }
            } else {
                // A missing or NullValue child becomes an empty container chosen from the next
                // token, so writing "/a/0" into {} yields {"a":[v]}.
                val existingChild = nextValues[token]
                    ?.takeIf { it !is SimpleJsonValue.NullValue }
                    ?: emptyJsonPointerContainer(remainder.first())
                nextValues[token] = updateJsonPointerValue(
                    current = existingChild,
                    tokens = remainder,
                    hasValue = hasValue,
                    value = value,
                )
            }
            SimpleJsonValue.ObjectValue(nextValues)
        }
        is SimpleJsonValue.ArrayValue -> {
            val nextValues = current.values.toMutableList()
            // Other tokens must parse as integers: "01" means 1, while "-1" parses but fails the
            // range check below, which allows the size itself as an append.
            val index = if (token == "-") {
                nextValues.size
            } else {
                token.toIntOrNull()
                    ?: error("A2UI array path token must be an index")
            }
            require(index in 0..nextValues.size) {
                "A2UI array path index is out of bounds"
            }
            if (remainder.isEmpty()) {
                // Removal never shrinks the array: removing "/1" from [a,b,c] gives
                // [a,NullValue,c], and removing at the size appends NullValue.
                when {
                    // Removing at the append position leaves the array unchanged.
                    !hasValue && token == "-" -> Unit
                    hasValue && index == nextValues.size ->
                        nextValues.add(value ?: SimpleJsonValue.NullValue)
                    hasValue -> nextValues[index] = value ?: SimpleJsonValue.NullValue
                    index == nextValues.size -> nextValues.add(SimpleJsonValue.NullValue)
                    else -> nextValues[index] = SimpleJsonValue.NullValue
                }
            } else {
                val existingChild = when {
                    index < nextValues.size ->
                        nextValues[index].takeIf { it !is SimpleJsonValue.NullValue }
                            ?: emptyJsonPointerContainer(remainder.first())
                    index == nextValues.size ->
                        emptyJsonPointerContainer(remainder.first())
                    else -> error("A2UI nested array path index is out of bounds")
                }
                val nextChild = updateJsonPointerValue(
                    current = existingChild,
                    tokens = remainder,
                    hasValue = hasValue,
                    value = value,
                )
                if (index == nextValues.size) {
                    nextValues.add(nextChild)
                } else {
                    nextValues[index] = nextChild
                }
            }
            SimpleJsonValue.ArrayValue(nextValues)
        }
        else -> error("A2UI data model path traverses a scalar value")
    }
}

/**
 * A "-" or integer next token makes the new child an array, anything else an object.
 */
private fun emptyJsonPointerContainer(nextToken: String): SimpleJsonValue =
    if (nextToken == "-" || nextToken.toIntOrNull() != null) {
        SimpleJsonValue.ArrayValue(emptyList())
    } else {
        SimpleJsonValue.ObjectValue(emptyMap())
    }
