/*
 * Gallery view contract: base list callbacks plus setting the search text.
 */
package pl.milerio.view.flashcards.gallery;

import java.util.List;

import pl.milerio.connection.model.ImageModel;

import app.mvp.BaseView;

interface ImagesGalleryView extends BaseView<List<ImageModel>> {
	void setQuery(String query);
}
