package testsupport;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Finds @Subscribe methods as EventBus's own reflection does (public, not static or abstract, one
 * parameter) but makes them accessible. Android's runtime lets reflection call a public method of a
 * package-private class (several presenters are such classes); the JVM refuses unless told so.
 */
public class AccessibleSubscriberIndex implements SubscriberInfoIndex {
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        List<SubscriberMethod> methods = new ArrayList<>();
        for (Method m : subscriberClass.getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            int mod = m.getModifiers();
            if (s == null || !Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isAbstract(mod)
                    || m.isBridge() || m.isSynthetic() || m.getParameterTypes().length != 1) {
                continue;
            }
            m.setAccessible(true);
            methods.add(new SubscriberMethod(m, m.getParameterTypes()[0], s.threadMode(), s.priority(), s.sticky()));
        }
        SubscriberMethod[] array = methods.toArray(new SubscriberMethod[0]);
        return new SubscriberInfo() {
            @Override public Class<?> getSubscriberClass() { return subscriberClass; }
            @Override public SubscriberMethod[] getSubscriberMethods() { return array; }
            @Override public SubscriberInfo getSuperSubscriberInfo() { return null; }
            @Override public boolean shouldCheckSuperclass() { return true; }
        };
    }
}
