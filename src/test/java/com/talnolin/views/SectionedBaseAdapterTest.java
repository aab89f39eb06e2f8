package com.talnolin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * List positions map onto section headers and rows: each section takes one header row, an empty
 * section takes its header alone, and items keep their order across sections.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionedBaseAdapterTest {

    /** Sections given as lists; the views it returns are not needed, only which kind was asked for. */
    private static class ListsAdapter extends SectionedBaseAdapter {
        private final List<List<String>> sections;
        String lastView;

        ListsAdapter(List<List<String>> sections) {
            this.sections = sections;
        }

        @Override
        public Object getItem(int section, int position) {
            return sections.get(section).get(position);
        }

        @Override
        public long getItemId(int section, int position) {
            return section * 100 + position;
        }

        @Override
        public int getSectionCount() {
            return sections.size();
        }

        @Override
        public int getCountForSection(int section) {
            return sections.get(section).size();
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            lastView = "item " + section + "/" + position;
            return null;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            lastView = "header " + section;
            return null;
        }
    }

    @Test
    public void positionsMapToHeadersAndRowsOfEachSection() {
        ListsAdapter adapter = new ListsAdapter(Arrays.asList(
                Arrays.asList("a0", "a1"),
                Arrays.<String>asList(),
                Arrays.asList("c0")));

        // header 0, a0, a1, header 1 (empty section), header 2, c0
        String[] expected = {"header 0", "item 0/0", "item 0/1", "header 1", "header 2", "item 2/0"};
        Object[] items = {null, "a0", "a1", null, null, "c0"};
        assertEquals(expected.length, adapter.getCount());
        assertEquals(2, adapter.getViewTypeCount());
        for (int position = 0; position < expected.length; position++) {
            boolean header = expected[position].startsWith("header");
            assertEquals("header at " + position, header, adapter.isSectionHeader(position));
            assertEquals("enabled at " + position, !header, adapter.isEnabled(position));
            assertEquals("item at " + position, items[position], adapter.getItem(position));
            adapter.getView(position, null, null);
            assertEquals(expected[position], adapter.lastView);
            // headers and rows are recycled apart: each kind shares the view type of its first row
            assertEquals("view type at " + position,
                    adapter.getItemViewType(header ? 0 : 1), adapter.getItemViewType(position));
        }
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        assertEquals(200, adapter.getItemId(5));
        assertFalse(adapter.isSectionHeader(expected.length));
    }
}
