/*
 * Declares only an empty class with no members or behavior.
 */
package com.elroren.inputarea

class InputArea_com_elroren_inputarea_plugins_at_members_types
