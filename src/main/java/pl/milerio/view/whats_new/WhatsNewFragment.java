/*
 * Shows the presenter's version entries as one flat RecyclerView list built with FastItemAdapter.
 * The presenter comes from createPresenter and calls showWhatsNew once data is loaded, and
 * setupViews only configures the list and logs a screen view.
 */
package pl.milerio.view.whats_new;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;

import app.base.BaseMvpFragment;

import pl.milerio.connection.model.WhatsNewModel;
import pl.milerio.utils.AnalyticsTracker;

public class WhatsNewFragment extends BaseMvpFragment<WhatsNewPresenter> implements WhatsNewView
{

    // region Views
    @BindView(R.id.rvWhatsNew)
    RecyclerView rvWhatsNew;
    // endregion

    // region Private methods

    private void setupRecyclerView()
    {
        rvWhatsNew.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the RecyclerView skip measuring itself again when its items change.
        rvWhatsNew.setHasFixedSize(true);
    }
    // endregion

    // region MvpFragment
    @Override
    protected WhatsNewPresenter createPresenter()
    {
        return new WhatsNewPresenter(this);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_whats_new;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState)
    {
        setupRecyclerView();

        // analytics
        AnalyticsTracker.trackScreenView("What's New");

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }
    // endregion

    // region Regular methods

    @Override
    public void showWhatsNew(List<WhatsNewModel> whatsNewModels)
    {
        // Each call builds a fresh adapter that replaces earlier rows. Example: two versions with
        // 3 texts and 1 text give 6 rows in this order: header, 3 cells, header, 1 cell.
        FastItemAdapter adapter = new FastItemAdapter<>();
        for (WhatsNewModel model : whatsNewModels)
        {
            adapter.add(new WhatsNewItem(model.getVersion(), model.getTimestamp(), true));
            for (String text : model.getTexts())
                adapter.add(new WhatsNewItem(text, false));
        }
        rvWhatsNew.setAdapter(adapter);
    }
    // endregion




}
