package com.jalrira.cihan.havadurumu;

import android.content.Context;

/**
 * Unit texts for the widgets. Every parser reads the service's metric fields, so metric is the
 * only unit system shown.
 */
public class UnitFormatter {
    public enum UnitType {sicaklik}

    public enum UnitSystem {metric}

    public static UnitSystem getUnit() {
        return UnitSystem.metric;
    }

    public static String format(UnitType type, UnitSystem unit, Context context) {
        return "°C";
    }
}
