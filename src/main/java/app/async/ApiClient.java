package app.async;

import android.content.Context;
import android.net.Uri;

import app.helpers.DataCleaner;
import util.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import adapter.ExecutorProvider;
import adapter.ListRequest;
import adapter.RxCallAdapterFactory;

import call.ApiCall;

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

import retrofit2.Retrofit;

import ze.d0_2;
import ze.x_2;
import ze.y_2;
import ze.z_2;

public class ApiClient {
    private final Retrofit retrofit;
    public ApiClient(Context context) {
        final lf.a_2 interceptor = new lf.a_2();
        // request line and status only, so credentials and bodies stay out of the log
        interceptor.d(lf.a_2.a_3.BASIC);
        
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Adapters must be registered before create(), which builds the Gson instance from them.
        gsonBuilder.registerTypeAdapter(Date.class, new RestClientDateSerializer());
        gsonBuilder.registerTypeAdapter(FlashcardModel.class, new FlashcardDeserializer());
        gsonBuilder.registerTypeAdapter(LanguageModel.class, new LanguageDeserializer());
        gsonBuilder.registerTypeAdapter(LessonModel.class, new LessonDeserializer());
        gsonBuilder.registerTypeAdapter(FolderModel.class, new FolderDeserializer());
        gsonBuilder.registerTypeAdapter(PaymentModel.class, new PaymentDeserializer());
        Gson gson = gsonBuilder.create();
        
        // Responses are cached under the app cache directory, capped at cacheSizeBytes().
        File cacheDir = new File(context.getCacheDir(), "responses");
        ze.c_2 cache = new ze.c_2(cacheDir, cacheSizeBytes());
        
        //add authorization
        //add logging
        z_2.a_2 okBuilder = new z_2.a_2();
        okBuilder.E().add(new AuthInterceptor());
        okBuilder.E().add(new ApiVersionInterceptor());
        okBuilder.E().add(interceptor);
        okBuilder.E().add(new TimeoutInterceptor());
        okBuilder.F().add(new CacheControlInterceptor());
        okBuilder.b(cache);
        z_2 okHttpClient = okBuilder.a();
        RxCallAdapterFactory rxAdapter = new RxCallAdapterFactory(ExecutorProvider.create(context));
        
        // This base URL must match the prefix used in absoluteUrl().
        retrofit = new Retrofit.Builder()
                .baseUrl("https://flashdeck.example/")
                .addCallAdapterFactory(rxAdapter)
                .addConverterFactory(pg.a_2.f(gson))
                .client(okHttpClient)
                .build();
    }
    
    public static int cacheSizeBytes() {
        // 10 * 1024 * 1024 = 10485760 bytes.
        return 10 * 1024 * 1024;
    }
    
    public static d0_2 textBody(String string) {
        // A null input gives a null body, not an empty one.
        return string == null ? null : d0_2.d(y_2.h, string);
    }
    
    public static y_2.c_2 filePart(String name, Uri file, Context context) {
        File f = DataCleaner.resolveFile(context, file);
        // Images are compressed first. If compression throws or returns null, the original file is
        // sent.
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
        
        // The MIME type is taken from the file actually sent, which may be the compressed copy.
        String mimeType = DataCleaner.mimeType(f);
        d0_2 requestBody = d0_2.c(x_2.f(mimeType), f);
        return y_2.c_2.b(name, f.getName(), requestBody);
    }
    
    public static String absoluteUrl(String url) {
        // One leading slash is dropped, so "/a/b" and "a/b" both give the base URL followed by
        // a/b.
        return "https://flashdeck.example/" + (url.startsWith("/") ? url.substring(1, url.length()) : url);
    }
    
    public <T, S> ListRequest<T> createCall(ETagResponseCallback<T, S> uploader, Class<S> clazz, boolean process) {
        // The callback builds the request from a new service. The request is executed with process
        // and then returned to the caller.
        S request = createService(clazz);
        ListRequest<T> tListRequest = uploader.createCall(request);
        tListRequest.execute(uploader, process);
        return tListRequest;
    }
    
    /**
     * Like createCall, but the call is enqueued with the callback as its listener.
     */
    public <T, S> ApiCall<T> createObservable(ResponseCallback<T, S> observable, Class<S> clazz) {
        S request = createService(clazz);
        ApiCall<T> call = observable.createCall(request);
        call.enqueue(observable);
        return call;
    }
    
    public <S> S createService(Class<S> clazz) {
        // Each call creates a new service proxy; nothing is cached here.
        return retrofit.create(clazz);
    }
}
