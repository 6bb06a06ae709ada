/*
 * Builds one Retrofit instance per client: Gson with custom adapters for dates and the model
 * types, an OkHttp client with a disk response cache and a chain of interceptors, and an Rx call
 * adapter on an executor taken from the context. Each request method creates a service proxy, lets
 * the callback build its call from it, and starts that call with the callback as listener. Static
 * helpers build multipart parts and resolve addresses against a host that the backend.url property
 * can replace.
 */
package app.async;

import android.content.Context;
import android.net.Uri;

import app.helpers.DataCleaner;
import app.helpers.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.ApiCall;
import app.network.ExecutorProvider;
import app.network.ListRequest;
import app.network.RxCallAdapterFactory;

import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.deserializer.FlashcardDeserializer;
import pl.milerio.connection.deserializer.FolderDeserializer;
import pl.milerio.connection.deserializer.LanguageDeserializer;
import pl.milerio.connection.deserializer.LessonDeserializer;
import pl.milerio.connection.deserializer.PaymentDeserializer;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PaymentModel;

import converter.gson.GsonConverterFactory;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient {
    private static final String BASE_URL = "https://flashdeck.example/";

    private final Retrofit retrofit;
    public ApiClient(Context context) {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // request line and status only, so credentials and bodies stay out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        
        // Each adapter takes over its type whenever Gson converts a body; other types use Gson's
        // reflective defaults.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new RestClientDateSerializer());
        gsonBuilder.registerTypeAdapter(FlashcardModel.class, new FlashcardDeserializer());
        gsonBuilder.registerTypeAdapter(LanguageModel.class, new LanguageDeserializer());
        gsonBuilder.registerTypeAdapter(LessonModel.class, new LessonDeserializer());
        gsonBuilder.registerTypeAdapter(FolderModel.class, new FolderDeserializer());
        gsonBuilder.registerTypeAdapter(PaymentModel.class, new PaymentDeserializer());
        Gson gson = gsonBuilder.create();
        
        File cacheDir = new File(context.getCacheDir(), "responses");
        Cache cache = new Cache(cacheDir, cacheSizeBytes());
        
        //add authorization
        //add logging
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the auth and Accept headers are set
        // before logging, and TimeoutInterceptor runs last; it must stay an application
        // interceptor, since OkHttp refuses timeout changes from network interceptors.
        okBuilder.interceptors().add(new AuthInterceptor());
        okBuilder.interceptors().add(new ApiVersionInterceptor());
        okBuilder.interceptors().add(interceptor);
        okBuilder.interceptors().add(new TimeoutInterceptor());
        // A network interceptor rewrites responses before the cache stores them, so entries are
        // kept as public with a one-second max-age unless the request sent no-cache.
        okBuilder.networkInterceptors().add(new CacheControlInterceptor());
        okBuilder.cache(cache);
        OkHttpClient okHttpClient = okBuilder.build();
        RxCallAdapterFactory rxAdapter = new RxCallAdapterFactory(ExecutorProvider.create(context));
        
        retrofit = new Retrofit.Builder()
                .baseUrl(host(BASE_URL))
                .addCallAdapterFactory(rxAdapter)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }
    
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache keeps on disk.
     */
    public static int cacheSizeBytes() {
        return 10 * 1024 * 1024;
    }
    
    public static RequestBody textBody(String string) {
        return string == null ? null : RequestBody.create(MultipartBody.FORM, string);
    }
    
    /**
     * If compression returns null or throws, the original file is sent; the MIME type and file
     * name come from whichever file is finally used.
     */
    public static MultipartBody.Part filePart(String name, Uri file, Context context) {
        File f = DataCleaner.resolveFile(context, file);
        if (DataCleaner.isImage(f)) {
            try {
                File compressed = ImageCompressor.compress(f);
                if (compressed != null) {
                    f = compressed;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        String mimeType = DataCleaner.mimeType(f);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), f);
        return MultipartBody.Part.createFormData(name, f.getName(), requestBody);
    }
    
    /**
     * The base address ends in a slash, so one leading slash is dropped: "/img/a.png" becomes the
     * host followed by "img/a.png", not a double slash.
     */
    public static String absoluteUrl(String url) {
        return host(BASE_URL) + (url.startsWith("/") ? url.substring(1, url.length()) : url);
    }
    
    /**
     * The process flag goes straight to ListRequest.execute; the list wrappers below pass their
     * cachedFirst argument as it. The started request is returned to the caller.
     */
    public <T, S> ListRequest<T> createCall(ETagResponseCallback<T, S> uploader, Class<S> clazz, boolean process) {
        S request = createService(clazz);
        ListRequest<T> tListRequest = uploader.createCall(request);
        tListRequest.execute(uploader, process);
        return tListRequest;
    }
    
    /**
     * The callback is both the factory and the listener, so results come back through
     * ResponseCallback.onResponse or onFailure.
     */
    public <T, S> ApiCall<T> createObservable(ResponseCallback<T, S> observable, Class<S> clazz) {
        S request = createService(clazz);
        ApiCall<T> call = observable.createCall(request);
        call.enqueue(observable);
        return call;
    }
    
    public <S> S createService(Class<S> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * The backend's host. The system property "backend.url" (e.g. "http://127.0.0.1:8080/")
     * replaces the host of every backend address, this one and the re-login one alike.
     */
    public static String host(String url) {
        String backend = System.getProperty("backend.url");
        // The regex strips the scheme and host up to the first slash and appends the remaining
        // path to the property value; for BASE_URL the path is empty, so the result is the
        // property value alone.
        return backend == null ? url : backend + url.replaceFirst("^https?://[^/]+/", "");
    }

    /**
     * execute, enqueue, request and async all take this same path through createObservable, which
     * enqueues the call.
     */
    public <T, S> ApiCall<T> execute(ResponseCallback<T, S> callback, Class<S> clazz) {
        return createObservable(callback, clazz);
    }

    public <T, S> ApiCall<T> enqueue(ResponseCallback<T, S> callback, Class<S> clazz) {
        return createObservable(callback, clazz);
    }

    public <T, S> ApiCall<T> request(ResponseCallback<T, S> callback, Class<S> clazz) {
        return createObservable(callback, clazz);
    }

    public <T, S> ApiCall<T> async(ResponseCallback<T, S> callback, Class<S> clazz) {
        return createObservable(callback, clazz);
    }

    public <T, S> ListRequest<T> executeWithETag(ETagResponseCallback<T, S> callback, Class<S> clazz, boolean cachedFirst) {
        return createCall(callback, clazz, cachedFirst);
    }

    public <T, S> ListRequest<T> executeWithEtag(ETagResponseCallback<T, S> callback, Class<S> clazz, boolean cachedFirst) {
        return createCall(callback, clazz, cachedFirst);
    }

    public <T, S> ListRequest<T> enqueueWithETag(ETagResponseCallback<T, S> callback, Class<S> clazz, boolean cachedFirst) {
        return createCall(callback, clazz, cachedFirst);
    }

    public <T, S> ListRequest<T> requestList(ETagResponseCallback<T, S> callback, Class<S> clazz, boolean cachedFirst) {
        return createCall(callback, clazz, cachedFirst);
    }

    public <S> S create(Class<S> clazz) {
        return createService(clazz);
    }
}
