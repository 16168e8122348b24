package com.bridalia.honeypomelo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bridalia.honeypomelo.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.BackendServer;
import unnamed.PreferenceStore;

/** Base of the app's tests: the real Application from the manifest, with the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startBackend() {
        // Runs once per test class, before any test sends a request.
        BackendServer.start();
    }

    /** Runs the main looper until the condition holds: replies arrive from network threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 15 s wall-clock limit. Each pass also moves the main looper's clock by 100 ms, so
        // delayed posts such as TipDialog's 1500 ms close run after about 15 passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real time for network threads to deliver their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last reply posted after the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the device off the network: the app's network check then answers offline. */
    protected static void offline() {
        // With no active network info, the device counts as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Holds back the replies to the app's requests until the returned gate is opened. */
    protected static CompletableFuture<Void> holdReplies() {
        CompletableFuture<Void> gate = new CompletableFuture<>();
        // The interceptor stays on the shared client for every later request. join blocks the
        // network thread, not the test, and returns at once after the gate is completed.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            gate.join();
            return chain.proceed(chain.request());
        }).build());
        return gate;
    }

    /** Posts form fields (name, value, ...) to a backend endpoint and returns its reply, to read what the server stored. */
    protected static String post(String endpoint, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("http://api.example/novelsApp/mobilePlatform/" + endpoint).post(form.build()).build();
        // A separate client, so replies read here are never held back by holdReplies.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The same post, its reply as JSON. */
    protected static JsonObject call(String endpoint, String... fields) {
        return JsonParser.parseString(post(endpoint, fields)).getAsJsonObject();
    }

    /**
     * Logs a user in against the backend stand-in by SMS code, as SmsLogActivity does, and stores what it
     * stores. Returns the user id.
     */
    protected static String login(String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String base = "https://app-server.example/novelsApp/mobilePlatform/";
        // The code must be requested first so that lastSmsCode has one for this phone. The reply
        // is closed unread.
        client.newCall(new Request.Builder().url(base + "sendMessageForApp")
                .post(new FormBody.Builder().add("mobilePhone", phone).add("channelId", "1").build()).build()).execute().close();
        FormBody form = new FormBody.Builder().add("mobilePhone", phone).add("channelId", "1")
                .add("number", BackendServer.lastSmsCode(phone)).build();
        try (Response response = client.newCall(new Request.Builder().url(base + "login").post(form).build()).execute()) {
            UserBean.UserModel user = new Gson().fromJson(response.body().string(), UserBean.class).getData();
            PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
            store.put("LOGIN_STATUS", true);
            store.put("USER_ID", user.getId());
            store.put("PHONE_NUMBER", user.getMobilePhone());
            // Without a gender from the server, USER_SEX stays unset and the requests fall back to
            // their default.
            if (user.getGender() != null) store.put("USER_SEX", user.getGender());
            return user.getId();
        }
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * setup takes the activity through create, start and resume. Recording the controller lets
     * leaveScreens destroy it.
     */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        launched.add(controller);
        return controller.setup().get();
    }

    /** Leaves every screen a test opened, as a user leaving the app does: the app keeps fragments in singletons. */
    @After
    public void leaveScreens() {
        for (ActivityController<?> controller : launched) {
            // Activities already destroyed are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        launched.clear();
    }

    /** Starts the activity that {@code from} asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This takes the intent off the queue of started activities, so each start can be claimed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + intent);
        }
        return launch(cls, intent);
    }

    /** The text of every shown TextView under the view, one per line. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view's whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels appear. Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
