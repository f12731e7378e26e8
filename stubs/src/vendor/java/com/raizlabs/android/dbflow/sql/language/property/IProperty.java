// Stand-in for the DBFlow ORM's column property type (com.raizlabs.android.dbflow.sql.language.property.IProperty):
// the generated tables list their columns as these.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
