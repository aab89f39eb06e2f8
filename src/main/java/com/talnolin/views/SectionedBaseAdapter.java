package com.talnolin.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections, each shown as one header row followed by its item rows.
 * Subclasses give sections and items by (section, position in section); this class maps list
 * positions onto them. With sections of 2 and 1 items the list reads: header 0, item 0/0,
 * item 0/1, header 1, item 1/0.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * The section whose header or items hold the list position, or -1 past the end.
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int next = start + getCountForSection(section) + 1;
            if (position >= start && position < next) {
                return section;
            }
            start = next;
        }
        return -1;
    }

    /**
     * The item's index inside its section, or -1 for a header row or a position past the end.
     */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int next = start + getCountForSection(section) + 1;
            if (position >= start && position < next) {
                return position - start - 1;
            }
            start = next;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * The item at a list position; null for a header row.
     */
    @Override
    public final Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isSectionHeader(position)) {
            return 0;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    /**
     * Headers and items are recycled apart, so a row never gets the other kind's view.
     */
    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Header rows take no clicks; only item rows reach the list's item click listener.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }
}
