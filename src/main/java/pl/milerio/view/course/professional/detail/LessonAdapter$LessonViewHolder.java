/*
 * A view holder that passes null to its base constructor.
 */
package pl.milerio.view.course.professional.detail;

import app.ui.adapter.BaseViewHolder;

public class LessonAdapter$LessonViewHolder extends BaseViewHolder {
	protected LessonAdapter$LessonViewHolder() {
		super(null);
	}
}
