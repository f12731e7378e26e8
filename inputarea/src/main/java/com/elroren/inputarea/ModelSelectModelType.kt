/*
 * Kinds of model, each paired with a fixed lowercase string value.
 */
package com.elroren.inputarea

enum class ModelSelectModelType(val wireValue: String) {
    LocalModel("local_model"),
    CustomModel("custom_model"),
}
