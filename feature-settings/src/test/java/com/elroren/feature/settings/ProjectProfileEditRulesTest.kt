/*
 * Tests ProjectProfileEditMode validation and projectProfileUpdateValues, which picks the fields
 * to save from the edit mode and the local-project flag.
 */
package com.elroren.feature.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProjectProfileEditRulesTest {
    @Test
    fun editedValuesAreValidatedAndSavedUnderTheirMode() {
        // A blank name is invalid, but an empty description is valid.
        assertFalse(ProjectProfileEditMode.Name.isValid("   "))
        assertTrue(ProjectProfileEditMode.Description.isValid(""))
        // An unrecognised field name falls back to Name.
        assertEquals(ProjectProfileEditMode.Name, ProjectProfileEditMode.fromField("unknown"))
        // A name is saved trimmed and alone; a description as typed and alone.
        val name = projectProfileUpdateValues("p", ProjectProfileEditMode.Name, false, "  Foo ", " d ")
        assertEquals("Foo", name.name)
        assertNull(name.description)
        val description = projectProfileUpdateValues("p", ProjectProfileEditMode.Description, false, "n", " d ")
        assertNull(description.name)
        assertEquals(" d ", description.description)
        // A local project saves both fields whatever the mode.
        val local = projectProfileUpdateValues("p", ProjectProfileEditMode.Description, true, " n ", "d")
        assertEquals("n", local.name)
        assertEquals("d", local.description)
    }
}
