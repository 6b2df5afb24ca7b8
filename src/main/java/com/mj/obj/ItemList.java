package com.mj.obj;

import java.util.List;

/** A list handed to a network's invoke object. */
public final class ItemList<T> {
    private final List<T> items;

    public ItemList(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
