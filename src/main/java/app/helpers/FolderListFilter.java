/*
 * Filters a folder list by the selected filter chips. Plain, shared, special and premium folder
 * models always pass. Any other folder must match at least one remaining filter and, when a filter
 * of type 1 is selected, must match that one too. If the type-1 filter is the only selection,
 * matching it alone is enough. With no filters selected, only the always-passing folders remain,
 * in their original order.
 */
package app.helpers;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.course.mycourses.FolderFilter;
import pl.milerio.view.course.mycourses.PlainFolderModel;
import pl.milerio.view.course.mycourses.PremiumFolderModel;
import pl.milerio.view.course.mycourses.SharedFolderModel;
import pl.milerio.view.course.mycourses.SpecialFolderModel;

public class FolderListFilter {
    public static List<FolderModel> filterFolders(List<FolderFilter> chipFilterList, List<FolderModel> allFolderList) {
        // Copying the list lets the type-1 filter be removed without changing the caller's list.
        List<FolderFilter> filters = new ArrayList<>(chipFilterList);
        FolderFilter subFilter = null;
        List<FolderModel> filteredFolders = new ArrayList<>();

        // a filter of type 1 is applied on top of the other filters
        for(FolderFilter filter : filters) {
            if(filter.getFilterType() == 1) {
                subFilter = filter;
                // Breaking right after the removal ends the iteration before the modified list is
                // walked again. Only the first type-1 filter is taken; any later ones stay as
                // ordinary filters.
                filters.remove(filter);
                break;
            }
        }

        for(FolderModel folder : allFolderList) {
            if(folder instanceof PlainFolderModel || folder instanceof SharedFolderModel ||
                    folder instanceof SpecialFolderModel  || folder instanceof PremiumFolderModel) {
                filteredFolders.add(folder);
                continue;
            }

            if(subFilter != null && filters.isEmpty()) {
                if(subFilter.matches(folder)) {
                    filteredFolders.add(folder);
                }
            } else {
                for(FolderFilter filter : filters) {
                    if(subFilter != null) {
                        if(filter.matches(folder) && subFilter.matches(folder)) {
                            filteredFolders.add(folder);
                            // The break stops after the first matching filter, so each folder is
                            // added at most once.
                            break;
                        }
                    } else if(filter.matches(folder)) {
                        filteredFolders.add(folder);
                        break;
                    }
                }
            }
        }

        return filteredFolders;
    }
}
