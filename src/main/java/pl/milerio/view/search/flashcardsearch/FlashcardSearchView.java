/*
 * Joins the base list view for flashcard results with the search display callbacks and adds
 * nothing more.
 */
package pl.milerio.view.search.flashcardsearch;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.view.search.SearchView2;

import app.mvp.BaseView;

public interface FlashcardSearchView extends BaseView<List<FlashcardModel>>, SearchView2
{
}
