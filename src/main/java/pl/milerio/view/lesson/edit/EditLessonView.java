/*
 * Marks the edit screen's view, adding nothing to LessonView.
 */
package pl.milerio.view.lesson.edit;

import pl.milerio.view.lesson.base.LessonView;

interface EditLessonView extends LessonView {
}
