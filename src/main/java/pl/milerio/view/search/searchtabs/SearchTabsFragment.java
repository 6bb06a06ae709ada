/*
 * Hosts a three-tab search screen made of a toolbar, a tab strip tied to a pager of search
 * fragments, and a search box that offers suggestions. Each text change resets the tabs when the
 * box is empty, then cancels the pending suggestion request and starts a new one; its reply fills
 * the suggestion list. A query from a picked suggestion, the keyboard's search key or a voice
 * recognition result is sent to every search tab in the pager. setupViews creates the adapters
 * before it attaches the listeners that use them.
 */
package pl.milerio.view.search.searchtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.async.ResponseCallback;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

import app.api.SearchApi;

import app.helpers.ErrorMessages;
import app.helpers.SpeechRecognitionHelper;
import app.helpers.UiHelper;
import app.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.DelayEditText;
import pl.milerio.utils.MainTab;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActionListener;
import pl.milerio.view.main.PageSelectionListener;
import pl.milerio.view.search.BaseSearchFragment;
import pl.milerio.view.search.SuggestionAdapter;

import app.base.BaseFragment;

public class SearchTabsFragment extends BaseFragment implements MainActionListener {

    /**
     * Request code sent with the voice recognition intent; onActivityResult handles only results
     * that carry it.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 1234;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tlSearch)
    TabLayout tlSearch;
    @BindView(R.id.vpSearch)
    ViewPager vpSearch;
    @BindView(R.id.etSearch)
    DelayEditText etSearch;

    /**
     * Created in setupViews; the text and query paths walk its pages to reach the search
     * fragments.
     */
    private SearchTabsPagerAdapter pagerAdapter;
    private SuggestionAdapter suggestionAdapter;

    /**
     * Latest suggestion request, kept so it can be cancelled when the text changes again or the
     * view is destroyed; null until the first text change.
     */
    private ApiCall<List<String>> searchRequest;

    /**
     * Starts an asynchronous suggestion lookup through the application's requester. Only a
     * successful reply has an effect, passed to showSuggestions; errors and cancellations are
     * ignored.
     */
    private void loadSuggestions(String query) {
        searchRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<List<String>, SearchApi>() {

            @Override
            public ApiCall<List<String>> createCall(SearchApi api) {
                return api.suggestSearch(query);
            }

            @Override
            public void onSuccess(List<String> data) {
                showSuggestions(data);
            }

            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onCanceled() {

            }
        }, SearchApi.class);
    }

    private void cancelSearchRequest() {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

    /**
     * Runs on each change reported by the search box. An empty text, e.g. after the whole query is
     * deleted, first tells every tab attached to its activity to reset; the null checks cover
     * calls before the pager exists. Every text, empty included, then updates the suggestion
     * filter and restarts the suggestion request.
     */
    private void onSearchTextChanged(String text) {
        if (TextUtils.isEmpty(text) && pagerAdapter != null && vpSearch != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(vpSearch, i);
                if (fragment instanceof BaseSearchFragment && fragment.isAdded()) {
                    ((BaseSearchFragment) fragment).onSearchCleared();
                }
            }
        }

        suggestionAdapter.setQuery(text);
        restartSearch(text);
    }

    private void onSuggestionClick(AdapterView<?> parent, View view, int position, long id) {
        String suggestion = suggestionAdapter.getSuggestion(position);
        applySearchQuery(suggestion);
    }

    /**
     * Handles only the keyboard's search action and returns true to consume it. Focus and keyboard
     * go away even for an empty box, but the tabs are searched only when text is present.
     */
    private boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            etSearch.clearFocus();
            hideKeyboard();
            if (!TextUtils.isEmpty(etSearch.getText())) {
                applySearchQuery(etSearch.getText().toString());
            }
            return true;
        }
        return false;
    }

    public static SearchTabsFragment newInstance() {
        Bundle args = new Bundle();
        SearchTabsFragment fragment = new SearchTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for a position or builds one
     * through getItem, so a tab not yet shown still receives the query.
     */
    private void applySearchQuery(String query) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(vpSearch, i);
            if (fragment instanceof BaseSearchFragment) {
                ((BaseSearchFragment) fragment).performSearch(query);
            }
        }
    }

    /**
     * Suggestion taps and the keyboard search action both end in applySearchQuery.
     */
    private void setupListeners() {
        etSearch.setOnItemClickListener((parent, view, position, id) -> onSuggestionClick(parent, view, position, id));
        etSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * When no app can handle the speech recognition intent, the ActivityNotFoundException is shown
     * as a toast.
     */
    private void startVoiceSearch() {
        try {
            Intent i = SpeechRecognitionHelper.createIntent(Locale.getDefault().getLanguage());
            startActivityForResult(i, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            showError(e);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_tabs;
    }

    @OnClick(R.id.ibSpeach)
    public void ibSpeachClick() {
        startVoiceSearch();
    }

    /**
     * Makes this fragment's toolbar the host's action bar and rebuilds the options menu. The null
     * check skips this while views are unbound; the host must be a MainActivity or the cast fails.
     */
    @Override
    public void onActionDone() {
        if (toolbar != null) {
            toolbar.setTitle(R.string.search);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().invalidateOptionsMenu();
        }
    }

    public void showError(Exception error) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(error, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, toolbar);

        pagerAdapter = new SearchTabsPagerAdapter(getChildFragmentManager());
        vpSearch.setAdapter(pagerAdapter);
        tlSearch.setupWithViewPager(vpSearch);

        suggestionAdapter = new SuggestionAdapter(getActivity());
        etSearch.setAdapter(suggestionAdapter);
        etSearch.setTextChangedListener(text -> onSearchTextChanged(text));

        setupListeners();

        // A limit of 3 keeps all three pages alive: from page 0, pages 1 and 2 are one and two
        // steps away, both within the limit.
        vpSearch.setOffscreenPageLimit(3);
    }

    /**
     * Cancels the previous request before starting one for the new text.
     */
    void restartSearch(String query) {
        cancelSearchRequest();
        loadSuggestions(query);
    }

    /**
     * Does nothing once the pager is unbound. Page index 2 is UserSearchFragment in
     * SearchTabsPagerAdapter.
     */
    public void showSuggestions(List<String> suggestions) {
        if (vpSearch != null) {
            // The users tab gets no suggestions
            if (vpSearch.getCurrentItem() == 2) {
                suggestionAdapter.updateSuggestions(new ArrayList<>());
            } else {
                suggestionAdapter.updateSuggestionsWithQuery(suggestions, true);
            }
        }
    }

    /**
     * The recognizer returns candidate strings; the first goes into the search box with the cursor
     * at its end, and every tab searches for it. A non-OK result or an empty list changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK) {

                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (!result.isEmpty()) {
                        String query = result.get(0);
                        etSearch.setText(query);
                        etSearch.setSelection(query.length());
                        etSearch.clearFocus();
                        applySearchQuery(query);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending suggestion request when the views are torn down.
        cancelSearchRequest();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the SEARCH tab's menu item id to the host when it implements
        // PageSelectionListener.
        if (getActivity() instanceof PageSelectionListener) {
            ((PageSelectionListener) getActivity()).onPageSelected(MainTab.SEARCH.getMenuItemId());
        }
    }
}
