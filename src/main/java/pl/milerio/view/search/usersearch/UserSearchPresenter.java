/*
 * Runs user searches for the users tab and drives the view through a fixed sequence of states.
 * search cancels the previous call, starts a new request and puts the view into its loading state.
 * Success shows the users, plus the no-data text when the count is zero; failure restores the info
 * state. Only one call is tracked, and it is cancelled when the presenter is destroyed.
 */
package pl.milerio.view.search.usersearch;

import app.api.LanguageApi2;
import app.async.ResponseCallback;

import app.network.ApiCall;

import app.mvp.BasePresenter;

import java.util.Collections;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.UserModel;

public class UserSearchPresenter extends BasePresenter<UserSearchView> {

    /**
     * The last started search call; null until search first runs.
     */
    private ApiCall<ListContainerModel<UserModel>> searchCall;

    public UserSearchPresenter(UserSearchView view) {
        super(view);
        setName("Search users");
    }

    void cancelSearch() {
        if (searchCall != null) {
            searchCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSearch();
    }

    public void search(String query) {
        // Only the newest call is kept in searchCall, so the older one is cancelled before it is
        // overwritten.
        cancelSearch();

        searchCall = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<ListContainerModel<UserModel>, LanguageApi2>() {

            @Override
            public void onError(Exception exception) {
                // Bad request responses are not reported to the user
                if (!(exception instanceof MilerioResponseException) || ((MilerioResponseException) exception).getResponse().getErrorCode() != 400) {
                    // Any other failure, including exceptions that are not response errors,
                    // reaches the fragment's toast.
                    getView().showError(exception);
                }
                // Whatever the error, the spinner goes off, no-data stays hidden and the info line
                // returns.
                getView().setLoading(false);
                getView().showNoData(false);
                getView().showSearchResultsInfo(true);
            }

            @Override
            public ApiCall<ListContainerModel<UserModel>> createCall(LanguageApi2 api) {
                return api.searchUsers(query, 30);
            }

            @Override
            public void onSuccess(ListContainerModel<UserModel> data) {
                getView().setLoading(false);
                // No-data follows the reported count; a count of 0 shows it.
                getView().showNoData(data.getCount() == 0);
                getView().showUsers(data.getItems());
            }

            @Override
            public void onCanceled() {
            }
        }, LanguageApi2.class);

        // These run right after the call is started: spinner on, info hidden, old results cleared,
        // no-data hidden.
        getView().setLoading(true);
        getView().showSearchResultsInfo(false);
        getView().showUsers(Collections.emptyList());
        getView().showNoData(false);
    }
}
