/*
 * Holds the skills plugin id and the segment, panel and open-action ids built from it with dotted
 * suffixes.
 */
package com.elroren.inputarea

const val COZE_CLAW_SKILLS_PLUGIN_ID = "coze-claw-skills"

const val COZE_CLAW_SKILLS_SEGMENT_TYPE = "$COZE_CLAW_SKILLS_PLUGIN_ID.skill"

const val COZE_CLAW_PLUGIN_SEGMENT_TYPE = "$COZE_CLAW_SKILLS_PLUGIN_ID.plugin"

const val COZE_CLAW_SKILLS_PANEL_ID = "$COZE_CLAW_SKILLS_PLUGIN_ID.panel"

const val COZE_CLAW_SKILLS_OPEN_ACTION_ID = "$COZE_CLAW_SKILLS_PLUGIN_ID.open"
