package com.Dorvero.computerlauncher.recoveryapps_model;

import com.Dorvero.computerlauncher.recoveryapps_interfaces.recoveryapps_Item;

/**
 * A letter header of the start menu; the apps under it start with this letter.
 */
public class recoveryapps_SectionAllibabaappsItem implements recoveryapps_Item {

    private char alphabet;

    /**
     * Stored as given, with no case folding.
     */
    public recoveryapps_SectionAllibabaappsItem(char alphabet) {
        this.alphabet = alphabet;
    }

    public char getAlphabet() {
        return alphabet;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
