/*
 * Holds a list of LessonModel entries under the name sets.
 */
package pl.milerio.connection.model;

import java.util.List;

public class UserDetailModel {

    private List<LessonModel> sets;

    public List<LessonModel> getSets() {
        return sets;
    }
}
