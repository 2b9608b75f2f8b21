/*
 * Stand-in for the Baidu location SDK: a point of interest near a location. The stand-in has no
 * POI source, so no BDLocation carries any.
 */
package com.baidu.location;

public class Poi {
    private final String id;
    private final String name;
    private final double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    /** Id. */
    public String getId() {
        return id;
    }

    /** Name. */
    public String getName() {
        return name;
    }

    /** Rank. */
    public double getRank() {
        return rank;
    }
}
