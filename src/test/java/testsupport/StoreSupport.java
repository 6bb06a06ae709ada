package testsupport;

import java.io.IOException;
import java.util.Map;

import app.api.LanguageApi;
import app.api.PremiumApi;
import backend.Backend;
import backend.Store;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.UserSettings;

/** What the login screen leaves behind for the store screens: premium account, offer, languages. */
public final class StoreSupport {
    private StoreSupport() {
    }

    /** A stand-in user, English speaker learning Chinese; unpaid unless {@code paid}. */
    public static void prepareUser(Backend backend, String username, boolean paid) {
        Store store = backend.store();
        synchronized (store) {
            Store.User u = store.user(username);
            u.nativeLang = "en";
            u.interfaceLang = "en";
            u.learning.put("zh", "A");
            u.paid = paid;
        }
    }

    /** Loads through the app's own API what the login chain stores: premium, premiums, languages. */
    public static void loadAccount() throws IOException {
        MilerioApplication app = MilerioApplication.getInstance();
        UserSettings settings = app.getUserSettings();
        PremiumApi premium = app.getPremiumRequester().create(PremiumApi.class);
        LanguageApi languages = app.getPremiumRequester().create(LanguageApi.class);
        AppTestCase.keepPremium();
        settings.setPremiums(premium.getPremiums().execute().body().getItems().get(0));
        LanguageManager lm = app.getLanguageSettings();
        lm.setLanguages(languages.getLanguages(LanguageManager.joinImageSizes()).execute().body());
        Map<String, String> learning = languages.getLanguageAndLevel().execute().body();
        lm.setLearningLanguages(learning);
        lm.setLanguage(settings.getPremium().getLanguage());
    }
}
