/*
 * Base fragment for the promo offer screens: it holds the shared accent image view and picks the
 * drawable to show in it. Subclasses bind ivLangAccent through the generated binding and call
 * getLangAccentRes during view setup. The choice depends on the build type, the locale and the
 * language codes stored in the local database.
 */
package pl.milerio.view.promo;

import android.widget.ImageView;

import butterknife.BindView;

import app.helpers.AppEnvironment;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;

import app.base.BaseMvpFragment;
import app.mvp.BasePresenter2;

public abstract class OfferFragment<P extends BasePresenter2> extends BaseMvpFragment<P> {
    @BindView(R.id.ivLangAccent)
    ImageView ivLangAccent;

    // Accent image chosen by the first entry of the language codes.
    int getLangAccentRes() {
        int accentRes = R.drawable.ic_lang_accent;

        // China builds keep the default drawable and return before the local database is read.
        if (AppEnvironment.isChinaBuild()) return accentRes;

        String languageCodes;
        // A Chinese locale uses a fixed "zh=" code, which falls through to the default drawable
        // below.
        if (AppEnvironment.isChineseLocale())
            languageCodes = "zh=";
        else languageCodes = MilerioApplication.getInstance().getLocalDatabase().getLanguageCodes();

        // A null code string keeps the default. An empty string splits into one empty token, which
        // matches no branch.
        if (languageCodes != null) {
            String firstLanguageCode = languageCodes.split(" ")[0];

            // Checks run in order and the first matching code wins, so "es=x" gives the es2
            // drawable and "fr=x es=y" gives fr2. Codes without a drawable of their own keep the
            // default.
            if (firstLanguageCode.contains("en="))
                accentRes = R.drawable.ic_lang_accent;
            else if (firstLanguageCode.contains("es="))
                accentRes = R.drawable.ic_lang_accent_es2;
            else if (firstLanguageCode.contains("de="))
                accentRes = R.drawable.ic_lang_accent;
            else if (firstLanguageCode.contains("fr="))
                accentRes = R.drawable.ic_lang_accent_fr2;
            else if (firstLanguageCode.contains("it="))
                accentRes = R.drawable.ic_lang_accent;
            else if (firstLanguageCode.contains("pt="))
                accentRes = R.drawable.ic_lang_accent;
            else if (firstLanguageCode.contains("ru="))
                accentRes = R.drawable.ic_lang_accent;
            else if (firstLanguageCode.contains("zh="))
                accentRes = R.drawable.ic_lang_accent;
        }

        return accentRes;
    }
}
