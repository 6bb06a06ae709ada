package app.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * stores an object until it is read,
 * read removes the object from store
 */
public class ObjectStash {

    private static  ObjectStash instance = null;
    private Map<String, Object> values = new HashMap<>();

    private ObjectStash() {
        // empty
    }

    /**
     * Created lazily on the first call and then shared.
     */
    public static ObjectStash getInstance() {

        if (instance == null) {
            instance = new ObjectStash();
        }

        return instance;
    }

    /**
     * Each value can be taken once; an unknown key and a stored null both return null.
     */
    public Object take(String key) {

        Object object = this.values.get(key);
        this.values.remove(key);
        return object;
    }

    public void put(String key, Object object) {
        this.values.put(key, object);
    }
}
