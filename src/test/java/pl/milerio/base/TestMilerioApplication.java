package pl.milerio.base;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Starts each test's application as a new process would: Robolectric keeps static singletons
 * between tests and starts the manifest's content providers only after Application.onCreate, so
 * Firebase and Facebook are started first, as their providers would be, and Picasso's singleton
 * is let go. Each test also gets a fresh default EventBus whose subscriber methods are made
 * accessible as Android's runtime allows (see AccessibleSubscriberIndex).
 */
public class TestMilerioApplication extends MilerioApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            org.greenrobot.eventbus.EventBus.clearCaches();
            org.greenrobot.eventbus.EventBus.builder().addIndex(new testsupport.AccessibleSubscriberIndex()).installDefaultEventBus();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
