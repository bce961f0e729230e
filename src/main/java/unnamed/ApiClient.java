/*
 * Builds a new Retrofit on every call, with JSON converted by Gson and callbacks moved to the main
 * thread. The base URL comes from a system property and falls back to DEFAULT_BASE_URL.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用 API 的 Retrofit；主机取系统属性 api.baseUrl，默认为应用的站点
 */
public class ApiClient {

    /**
     * Retrofit needs the base URL to end with a slash, so a value set under this name must end
     * with one too.
     */
    public static final String BASE_URL_PROPERTY = "api.baseUrl";

    public static final String DEFAULT_BASE_URL = "https://www.lendco.example/";

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程
                .callbackExecutor(new Executor() {
                    // One handler per built Retrofit, bound to the main looper whichever thread
                    // builds it.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Callbacks of enqueued calls run on the main thread, in the order they
                        // were posted.
                        handler.post(command);
                    }
                })
                .build();
    }
}
