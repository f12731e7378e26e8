/*
 * Defines an id string and an integer version for each of three machines (cloud computer, initial
 * extension, local connection), plus the flag key strings grouped under each machine.
 */
package com.elroren.feature.agent

const val AGENT_CLOUD_COMPUTER_MACHINE_ID: String = "agent_cloud_computer"

const val AGENT_CLOUD_COMPUTER_MACHINE_VERSION: Int = 4

const val AGENT_INITIAL_EXTENSION_MACHINE_ID: String = "agent_initial_extension"

const val AGENT_INITIAL_EXTENSION_MACHINE_VERSION: Int = 6

const val AGENT_LOCAL_CONNECTION_MACHINE_ID: String = "agent_local_connection"

const val AGENT_LOCAL_CONNECTION_MACHINE_VERSION: Int = 5

/**
 * Local connection flag keys; the "selected_bucket" string is also used by
 * INITIAL_EXTENSION_FLAG_SELECTED_BUCKET.
 */
const val LOCAL_CONNECTION_FLAG_PAIR_CODE_PRESENT: String = "pair_code_present"

const val LOCAL_CONNECTION_FLAG_NAME_STATE: String = "name_state"

const val LOCAL_CONNECTION_FLAG_SELECTED_BUCKET: String = "selected_bucket"

/**
 * Initial extension flag keys; "kind" and "scope" appear only here.
 */
const val INITIAL_EXTENSION_FLAG_BENEFIT_CHECKING: String = "benefit_checking"

const val INITIAL_EXTENSION_FLAG_KIND: String = "kind"

const val INITIAL_EXTENSION_FLAG_SCOPE: String = "scope"

const val INITIAL_EXTENSION_FLAG_SELECTED_BUCKET: String = "selected_bucket"

/**
 * Cloud computer flag keys; none of these five strings matches another key in this file.
 */
const val CLOUD_COMPUTER_FLAG_SPEC_STATE: String = "spec_state"

const val CLOUD_COMPUTER_FLAG_CREDIT_STATE: String = "credit_state"

const val CLOUD_COMPUTER_FLAG_ADDON_EXPANDED: String = "addon_expanded"

const val CLOUD_COMPUTER_FLAG_ENTERPRISE_ROLE: String = "enterprise_role"

const val CLOUD_COMPUTER_FLAG_PRIMARY_ACTION: String = "primary_action"
