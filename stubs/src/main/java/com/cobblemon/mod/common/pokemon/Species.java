// Stand-in for Cobblemon's Species: name, dex number, display name and forms (the standard form first).
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final String displayName;   // null: the name comes from the lang key
    private final FormData standardForm;
    private final List<FormData> forms = new ArrayList<>();
    private final class_2960 resourceIdentifier;

    public Species(String name, int nationalPokedexNumber, String displayName, FormData standardForm, List<FormData> otherForms) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.displayName = displayName;
        this.standardForm = standardForm;
        this.forms.add(standardForm);
        this.forms.addAll(otherForms);
        this.resourceIdentifier = class_2960.method_60655("cobblemon", name);
    }

    public String getName() { return name; }
    public int getNationalPokedexNumber() { return nationalPokedexNumber; }
    public FormData getStandardForm() { return standardForm; }
    public List<FormData> getForms() { return forms; }
    public class_2960 getResourceIdentifier() { return resourceIdentifier; }

    /**
     * A non-null display name is used as literal text in this stub, while Cobblemon's Species
     * always builds its name from the cobblemon.species.<name>.name translation key.
     */
    public class_5250 getTranslatedName() {
        return displayName != null ? class_2561.method_43470(displayName)
                : class_2561.method_43471("cobblemon.species." + name + ".name");
    }

    @Override
    public String toString() { return name; }
}
