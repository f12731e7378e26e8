/*
 * Declares the request type string for a PPT template selection question.
 */
package com.elroren.inputarea

const val PptTemplateSelectionRequestType = "question.select_ppt_template"
