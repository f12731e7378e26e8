// Stand-in for the DBFlow ORM's model saver (com.raizlabs.android.dbflow.sql.saveable.ModelSaver): the generated
// tables hand one out; nothing saves through it here.
package com.raizlabs.android.dbflow.sql.saveable;

public class ModelSaver<T> {
}
