/*
 * A row with a check icon and a line of text, configured entirely in code: the constructor
 * inflates description_view and then applies the HTML text, the text colour, a font resource and
 * the check tint. setSpanText can later replace the text with a prepared span.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

public class DescriptionView extends LinearLayout {

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;

    public DescriptionView(final Context context, String text, int textColor, int checkColor, int fontId) {
        super(context);

        init(context, text, textColor, checkColor, fontId);
    }

    private void init(final Context context, String text, int textColor, int checkColor, int fontId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.description_view, this, true));

        // The text is parsed as HTML, so tags in it become styling, and literal characters such as
        // < must be escaped.
        tvText.setText(Html.fromHtml(text));
        tvText.setTextColor(textColor);
        // fontId must name a font resource; ResourcesCompat.getFont throws when it is not found.
        tvText.setTypeface(ResourcesCompat.getFont(getContext(), fontId));
        ivCheck.setColorFilter(checkColor);
    }

    public void setSpanText(SpannableString spannableString) {
        // Replaces the HTML-rendered text; the colour and font set in init stay in place.
        tvText.setText(spannableString);
    }
}
