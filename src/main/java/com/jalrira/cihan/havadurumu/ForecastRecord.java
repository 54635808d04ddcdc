package com.jalrira.cihan.havadurumu;

/**
 * What a widget asks the weather service for: a place by coordinates, or by name when both
 * coordinates are "0".
 */
public class ForecastRecord {
    private final String name;
    private final String latitude;
    private final String longitude;
    private final String dayCount;
    private final String units;
    private final String cityId;

    public ForecastRecord(String name, String latitude, String longitude, String dayCount, String units, String cityId) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dayCount = dayCount;
        this.units = units;
        this.cityId = cityId;
    }

    /**
     * The query the weather service takes: "latitude,longitude", or the name without coordinates.
     */
    public String getQuery() {
        if ("0".equals(latitude) && "0".equals(longitude))
            return name;
        return latitude + "," + longitude;
    }
}
