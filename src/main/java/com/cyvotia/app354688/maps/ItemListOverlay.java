/*
 * Map overlay backed by a plain list of items, all drawn with one default marker anchored at its
 * bottom center.
 */
package com.cyvotia.app354688.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemListOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public ItemListOverlay(Drawable defaultMarker) {
        super(boundCenterBottom(defaultMarker));
    }

    public final void addItem(OverlayItem overlay) {
        items.add(overlay);
        // ItemizedOverlay needs populate() after each change so that it reads size() and
        // createItem() again; without it the new item would not be drawn.
        populate();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public final int size() {
        return items.size();
    }
}
