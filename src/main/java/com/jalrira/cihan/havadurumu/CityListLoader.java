package com.jalrira.cihan.havadurumu;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list from the service's district table, one "ilçe, il" name each.
 */
public class CityListLoader {
    public static List<String> loadCities() {
        List<il_ilce_koordinat> list = Il_Ilce_KoordinatService.il_ilce_koordinat_oku();
        if (list == null)
            return null;
        List<String> names = new ArrayList<>();
        for (il_ilce_koordinat iik : list)
            names.add(iik.getIlce() + ", " + iik.getIl());
        return names;
    }
}
