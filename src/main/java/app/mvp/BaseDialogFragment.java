/*
 * Base for dialog fragments that build an AlertDialog from an optional title resource and an
 * optional layout resource, and that own an optional presenter. onCreate gets the presenter from
 * createPresenter. onCreateDialog inflates the layout and binds it with ButterKnife, then lets
 * subclasses fill it in setupViews and adjust the builder in configureDialog. The teardown methods
 * undo the binding and end the presenter. This class never calls the presenter's onCreate;
 * BaseMvpDialogFragment does.
 */
package app.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment<P extends BasePresenter2> extends DialogFragment {
    protected View contentView;
    private P presenter;
    private Unbinder unbinder;

    protected P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return presenter;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected void configureDialog(AlertDialog.Builder builder) {
    }

    protected void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (getTitleResId() != 0) {
            builder.setTitle(getTitleResId());
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (getLayoutResId() != 0) {
            // Inflated with a null root because the dialog, not a parent view, hosts the layout.
            contentView = inflater.inflate(getLayoutResId(), null);
            unbinder = ButterKnife.bind(this, contentView);
            builder.setView(contentView);
            setupViews(contentView, inflater, savedInstanceState);
        }
        // Runs after the layout is set, so subclasses can add buttons or replace the title and
        // view.
        configureDialog(builder);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is null when createPresenter was not overridden. onDestroy is sent before
        // detach, so the presenter still has its view while it cleans up.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detach();
        }
        super.onDestroy();
    }
}
