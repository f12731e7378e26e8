// Stand-in for the push SDK's AssociationStartSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model and a model empty text.
package com.bytedance.push.settings.assosiation.start;

public class AssociationStartSettingsConverter {
    public AssociationStartSettingsModel create() {
        return new AssociationStartSettingsModel();
    }

    public AssociationStartSettingsModel to(String json) {
        return new AssociationStartSettingsModel();
    }

    public String from(AssociationStartSettingsModel model) {
        return "";
    }
}
