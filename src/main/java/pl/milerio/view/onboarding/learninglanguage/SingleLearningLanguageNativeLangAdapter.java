/*
 * Adapts a list of LanguageModel for a spinner. The closed view shows the native-language name in
 * a formatted, partly bold string. Each open dropdown row shows the language name beside a
 * 64-pixel flag. Both view kinds reuse recycled rows: each keeps its holder in the view tag and
 * re-runs ButterKnife binding on every bind before filling it from the shared languages list.
 * setLanguages swaps the list and notifies the spinner to redraw.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;

public class SingleLearningLanguageNativeLangAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 and no rows are drawn until setLanguages is called.
     */
    private List<LanguageModel> languages = new ArrayList<>();

    SingleLearningLanguageNativeLangAdapter() {}

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public LanguageModel getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's own id, not the position.
        return languages.get(position).getId();
    }

    public void setLanguages(List<LanguageModel> languages) {
        // Keeps the caller's list itself rather than a copy. Passing null would make getCount
        // throw.
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag. Only a fresh row is inflated
        // and tagged.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_lang_spinner, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(convertView, position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropdownViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native_lang_dropdown, parent, false);
            // Dropdown rows get their own holder type, kept in the tag of views inflated from the
            // dropdown layout.
            viewHolder = new DropdownViewHolder();
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (DropdownViewHolder) convertView.getTag();
        }
        viewHolder.bind(convertView, position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tvLanguage)
        TextView tvLanguage;

        public void bind(View v, int position) {
            ButterKnife.bind(this, v);
            // Formats the string resource with the native name, which the bold span below assumes
            // comes at the end.
            SpannableString nativeNameString = new SpannableString(MilerioApplication.getInstance().getString(R.string.spinnner_native_lang, languages.get(position).getNameNative()));
            // Bolds the last N characters, where N is the native name's length. For example, with
            // 20 formatted characters and a 6-character name, characters 14 to 19 are bold.
            nativeNameString.setSpan(new StyleSpan(Typeface.BOLD), nativeNameString.length() - languages.get(position).getNameNative().length(), nativeNameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvLanguage.setText(nativeNameString);
        }
    }

    class DropdownViewHolder {
        @BindView(R.id.tvLanguage)
        TextView tvLanguage;
        @BindView(R.id.ivLanguageFlag)
        ImageView ivLanguageFlag;

        public void bind(View v, int position) {
            ButterKnife.bind(this, v);
            tvLanguage.setText(languages.get(position).getName());
            // The dropdown uses the 64-pixel circle image, while the multi-language fragment uses
            // the 256-pixel one for its flags.
            Picasso.get().load(languages.get(position).getCircleImage64()).into(ivLanguageFlag);
        }
    }
}
