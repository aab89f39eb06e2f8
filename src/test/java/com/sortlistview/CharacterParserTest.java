package com.sortlistview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The A-Z list's sort rule: section letters from the pinyin as PetVarietiesActivity.filledData
 * computes them, names that don't start with a letter under "#" and last.
 */
public class CharacterParserTest {

    @Test
    public void namesAreSortedByPinyinWithOthersLast() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("jinmao", parser.getSelling("金毛"));
        assertEquals("Qbi", parser.getSelling("Q比"));

        String[] names = {"萨摩耶", "1号犬", "金毛", "阿拉斯加", "Q比", "贵宾", "_混血", "柯基"};
        List<SortModel> models = new ArrayList<SortModel>();
        for (String name : names) {
            SortModel model = new SortModel();
            model.setName(name);
            String sortString = parser.getSelling(name).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString);
                String initials = "";
                for (int j = 0; j < name.length(); j++) {
                    initials = initials + parser.getSelling(name.substring(j, j + 1)).substring(0, 1);
                }
                model.allFirstLetter = initials;
            } else {
                model.setSortLetters("#");
            }
            models.add(model);
        }
        assertEquals("alsj", models.get(3).allFirstLetter);

        Collections.sort(models, new PinyinComparator());
        List<String> sorted = new ArrayList<String>();
        for (SortModel model : models) {
            sorted.add(model.getName());
        }
        // the sort is stable, so the two "#" names keep their order
        assertEquals("[阿拉斯加, 贵宾, 金毛, 柯基, Q比, 萨摩耶, 1号犬, _混血]", sorted.toString());
    }
}
