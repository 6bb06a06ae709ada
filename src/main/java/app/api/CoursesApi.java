package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.WidgetListContainerModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Flashcards for the home-screen / notification widgets. source = the widget-source preference: a folder id,
 * "hard", "new", or anything else for today's repetitions (then new cards) of the first course that has some.
 */
public interface CoursesApi {
	@GET("api/widget/flashcards")
	ApiCall<WidgetListContainerModel<FlashcardModel>> getWidgetFlashcards(
		@Query("imageSize") String imageSize, @Query("count") int count, @Query("source") String source
	);
}
