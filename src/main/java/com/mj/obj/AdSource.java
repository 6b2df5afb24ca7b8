/*
 * Holds one network source from the config. compareTo swaps its operands, so sorting ranks 2, 9, 5
 * gives 9, 5, 2.
 */
package com.mj.obj;

/** An ad network source of the config; sorted highest rank first. */
public final class AdSource implements Comparable<AdSource> {
    private final int id;
    public final int type;
    public final String name;
    public final String key;
    public final int rank;

    public AdSource(int id, int type, String name, String key, int rank) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.key = key;
        this.rank = rank;
    }

    public int getId() {
        return id;
    }

    @Override
    public int compareTo(AdSource other) {
        // Integer.compare avoids the overflow that subtracting two ranks could cause.
        return Integer.compare(other.rank, rank);
    }
}
