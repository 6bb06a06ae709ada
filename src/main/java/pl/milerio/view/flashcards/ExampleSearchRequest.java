/*
 * Load task that fetches usage examples for a question and answer pair through EnrichApi. The
 * language pair is fixed at construction, while the two texts are set per search before start,
 * because createCall reads them when the call is built.
 */
package pl.milerio.view.flashcards;

import app.api.EnrichApi;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.connection.model.Example;

import app.base.Callback;
import app.base.LoadTask;

public class ExampleSearchRequest extends LoadTask<List<Example>, EnrichApi> {
    private final String sourceLang;
    private final String targetLang;
    private String searchText;
    private String targetText;

    public ExampleSearchRequest(Callback<List<Example>> callback, String sourceLang, String targetLang) {
        super(callback);
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
    }

    @Override
    protected Class<EnrichApi> getResultClass() {
        return EnrichApi.class;
    }

    @Override
    public ApiCall<List<Example>> createCall(EnrichApi api) {
        return api.getExamples(searchText, sourceLang, targetText, targetLang);
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
