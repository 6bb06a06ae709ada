/*
 * Combines the list view contract for user models with SearchView2; UserSearchPresenter calls its
 * methods.
 */
package pl.milerio.view.search.usersearch;

import java.util.List;

import pl.milerio.connection.model.UserModel;

import pl.milerio.view.search.SearchView2;

import app.mvp.BaseView;

public interface UserSearchView extends BaseView<List<UserModel>>, SearchView2 {
}
