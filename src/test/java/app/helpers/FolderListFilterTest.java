/*
 * Runs FolderListFilter.filterFolders over five rows: three real folders of different types, and a
 * PremiumFolderModel and a PlainFolderModel that appear in every result. Results keep the input
 * order. The second test checks that filtering does not shrink the caller's own filter list.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.course.mycourses.FolderFilter;
import pl.milerio.view.course.mycourses.PlainFolderModel;
import pl.milerio.view.course.mycourses.PremiumFolderModel;

/** The My courses filter: search (type 1) narrows the chip filters (2 own courses, 3 purchased), which any-match. */
public class FolderListFilterTest {
    private final FolderModel own = folder(1, "Verbs", FolderModel.Type.MY_SETS);
    private final FolderModel bought = folder(2, "HSK verbs", FolderModel.Type.COURSE);
    private final FolderModel plain = folder(3, "Animals", FolderModel.Type.FOLDER);
    /**
     * This row and the next have no id, name or type set, yet they pass every filter combination
     * below, the empty one included.
     */
    private final FolderModel more = new PlainFolderModel();
    private final FolderModel promo = new PremiumFolderModel();
    private final List<FolderModel> all = Arrays.asList(promo, own, bought, plain, more);

    @Test
    public void searchNarrowsTheChipFiltersAndMarkerRowsAlwaysPass() {
        // "verb" matches both "Verbs" and "HSK verbs", so the search ignores case, while "Animals"
        // drops out.
        assertEquals(Arrays.asList(promo, own, bought, more), filter(new FolderFilter(1, "verb")));
        assertEquals(Arrays.asList(promo, own, more), filter(new FolderFilter(2, null)));
        // Two chip filters give the union, MY_SETS or COURSE; the FOLDER-type row still fails.
        assertEquals(Arrays.asList(promo, own, bought, more), filter(new FolderFilter(2, null), new FolderFilter(3, null)));
        // With search and a chip filter together, a folder must be a COURSE and contain "hsk".
        assertEquals(Arrays.asList(promo, bought, more), filter(new FolderFilter(3, null), new FolderFilter(1, "hsk")));
        // The own folder "Verbs" does not contain "hsk", so no real folder survives and only the
        // two marker rows remain.
        assertEquals(Arrays.asList(promo, more), filter(new FolderFilter(2, null), new FolderFilter(1, "hsk")));
        // With no filters at all, no real folder passes, only the marker rows.
        assertEquals(Arrays.asList(promo, more), filter());
    }

    @Test
    public void theCallersFiltersStayAsTheyWere() {
        List<FolderFilter> filters = new ArrayList<>(Arrays.asList(new FolderFilter(1, "verb"), new FolderFilter(2, null)));
        FolderListFilter.filterFolders(filters, all);
        // A size of 2 shows that the call left the search filter and the chip filter in the list
        // it was given.
        assertEquals(2, filters.size());
    }

    private List<FolderModel> filter(FolderFilter... filters) {
        List<FolderFilter> list = new ArrayList<>();
        Collections.addAll(list, filters);
        return FolderListFilter.filterFolders(list, all);
    }

    private static FolderModel folder(int id, String name, FolderModel.Type type) {
        FolderModel f = new FolderModel();
        f.setId(id);
        f.setName(name);
        f.setType(type);
        return f;
    }
}
