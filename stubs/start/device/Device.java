// Stand-in for the Android device and for the game's native side, used by the start command
// (README): Robolectric is the device. It launches the app's activities as they are started,
// destroys those that finish, prints other intents, toasts and dialogs, answers permission
// prompts, and plays the game's side from standard input, one call a line.
package device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvovik.intface.Config;
import com.dorvovik.intface.JNIintface;
import com.dorvovik.intface.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Device {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private final Map<Integer, Object[]> requests = new HashMap<>();
    private final Set<Object> prompts = new HashSet<>();
    private final List<Object[]> waiting = new ArrayList<>();
    /**
     * With device.deny set, each permission prompt is refused as soon as it appears, while a real
     * device waits for the user to choose.
     */
    private final boolean deny = Boolean.getBoolean("device.deny");
    /** The intents started for other apps and screens of the device. */
    public final List<Intent> started = new ArrayList<>();
    private int toasts;
    private Object dialog;
    private String screen = "";
    /** The last activity launched: the started activities are read through it, as it stays after it ends. */
    private Activity last;

    /** Starts the app and reads the game's calls from standard input; --deny denies permissions. */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("device.deny", String.valueOf(Arrays.asList(args).contains("--deny")));
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The app may end the process (System.exit) right after it starts an intent.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> newStarts().forEach(Device::print)));
        boot();
        if (waiting.isEmpty()) {
            timeMoves();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                line(line.trim());
            } catch (Exception e) {
                System.out.println("error " + e);
            }
        }
    }

    /** The SIM, battery and network are there, then the launcher activity starts; no time goes by. */
    public void boot() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM reports a fixed number and device id, and the battery a fixed 80 of 100 while
        // charging, instead of values read from hardware.
        shadowOf(phone).setLine1Number("13800000000");
        shadowOf(phone).setDeviceId("860000000000001");
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendStickyBroadcast(battery);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SplashActivity.init();
        launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
        react();
    }

    /** One line of input; then time moves on. */
    public void line(String line) throws Exception {
        if (line.equals("back")) {
            Activity top = top();
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("press ")) {
            int which = line.endsWith("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        } else {
            // Any other line answers the permission prompt that waits: deny for "deny", else allow.
            boolean answered = !waiting.isEmpty();
            // Unlike a real device, a waiting permission prompt is answered by the next input line
            // rather than by a tap on a system dialog, and only "deny" or the deny flag refuses
            // it.
            answer(deny || line.equals("deny"));
            if (answered) {
                timeMoves();
            }
            if (line.startsWith("{")) {
                JNIintface.sendUserOperation(line);
            } else if (line.startsWith("result ")) {
                result(line.split(" +"));
            } else if (!line.isEmpty() && !line.equals("deny") && !line.equals("allow")) {
                call(line.split(" +"));
            }
        }
        timeMoves();
    }

    /** Ten seconds and a half go by, in steps, so that delayed posts and ad timers run. */
    public void timeMoves() {
        // Time on this device passes only here. After each input line the main looper runs what is
        // due and then idles for 500 ms, 21 times, so 10.5 s go by in all, while a real device's
        // clock runs on by itself.
        for (int i = 0; i < 21; i++) {
            react();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        react();
    }

    public Activity top() {
        return live.isEmpty() ? null : live.get(live.size() - 1).get();
    }

    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start " + type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            live.add(controller);
            last = controller.get();
            controller.setup().windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due and answers what the app asked of the device, until nothing is left. */
    public void react() {
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowActivity.IntentForResult started : newStarts()) {
                changed = true;
                Intent intent = started.intent;
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(intent);
                } else {
                    // An intent for another app reaches nothing here: it is printed and kept. Its
                    // result comes back only through a "result" input line, where a real device
                    // would run that app and deliver its answer.
                    this.started.add(intent);
                    print(started);
                    requests.put(started.requestCode, new Object[] {intent, top()});
                }
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
                Activity activity = controller.get();
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && prompts.add(request)) {
                    changed = true;
                    System.out.println("permissions " + Arrays.toString(request.requestedPermissions) + (deny ? "" : " (next line: allow, or deny)"));
                    waiting.add(new Object[] {activity, request});
                    if (deny) {
                        answer(true);
                    }
                }
                if (activity.isFinishing()) {
                    changed = true;
                    live.remove(controller);
                    waiting.removeIf(prompt -> prompt[0] == activity);
                    System.out.println("finish " + activity.getClass().getSimpleName());
                    controller.close();
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
            String shows = describe(top());
            if (!shows.equals(screen)) {
                screen = shows;
                System.out.println("screen " + shows);
            }
            Object latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != dialog && ((AlertDialog) latest).isShowing()) {
                AlertDialog shown = (AlertDialog) latest;
                dialog = shown;
                System.out.println("dialog " + shadowOf(shown).getMessage() + " [positive: " + shown.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [negative: " + shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
        }
    }

    /** What the app started since last asked, first first, without the permission prompts. */
    private List<ShadowActivity.IntentForResult> newStarts() {
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        for (ShadowActivity.IntentForResult started; last != null
                && (started = shadowOf(last).getNextStartedActivityForResult()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                starts.add(0, started);
            }
        }
        return starts;
    }

    private static void print(ShadowActivity.IntentForResult started) {
        Intent intent = started.intent;
        System.out.println("intent " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras())
                + (started.requestCode < 0 ? "" : " for result " + started.requestCode));
    }

    /** The top activity and the views on its content, with their texts. */
    private static String describe(Activity activity) {
        if (activity == null) {
            return "";
        }
        StringBuilder shows = new StringBuilder(activity.getClass().getSimpleName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            shows.append(i == 0 ? ": " : ", ").append(view.getClass().getSimpleName());
            if (view.getVisibility() != View.VISIBLE) {
                shows.append(" (hidden)");
            }
            texts(view, shows);
        }
        return shows.toString();
    }

    private static void texts(View view, StringBuilder shows) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shows.append(" '").append(((TextView) view).getText()).append("'");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), shows);
        }
    }

    private void answer(boolean deny) {
        for (Object[] prompt : new ArrayList<>(waiting)) {
            waiting.remove(prompt);
            ShadowActivity.PermissionsRequest request = (ShadowActivity.PermissionsRequest) prompt[1];
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            if (deny) {
                shadowOf(app).denyPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            System.out.println((deny ? "denied " : "allowed ") + Arrays.toString(request.requestedPermissions));
            ((Activity) prompt[0]).onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** result REQUEST RESULT key=value...: the extras are strings. */
    private void result(String[] words) {
        Object[] request = requests.get(Integer.parseInt(words[1]));
        Intent data = new Intent();
        for (int i = 3; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            data.putExtra(pair[0], pair[1]);
        }
        shadowOf((Activity) request[1]).receiveResult((Intent) request[0], Integer.parseInt(words[2]), data);
    }

    /**
     * NAME arg... calls JNIintface's static method NAME, Config.NAME arg... Config's, and
     * a.b.Class.NAME arg... that class's. String, int and boolean parameters take the arguments in
     * turn; an Activity or Context is the game's, and a callback prints what it is told.
     */
    private void call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        Class<?> type = dot < 0 ? JNIintface.class
                : words[0].startsWith("Config.") ? Config.class : Class.forName(words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            long given = Arrays.stream(params).filter(p -> p == String.class || p == int.class || p == boolean.class).count();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || given != words.length - 1) {
                continue;
            }
            Object[] args = new Object[params.length];
            for (int i = 0, word = 1; i < params.length; i++) {
                if (params[i] == String.class) {
                    args[i] = words[word++];
                } else if (params[i] == int.class) {
                    args[i] = Integer.parseInt(words[word++]);
                } else if (params[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(words[word++]);
                } else if (Context.class.isAssignableFrom(params[i])) {
                    args[i] = Config.getMainActivity();
                } else {
                    args[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {params[i]}, (proxy, m, a) -> {
                        System.out.println("callback " + m.getName() + (a == null ? "" : " " + Arrays.toString(a)));
                        return null;
                    });
                }
            }
            Object value = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                System.out.println(words[0] + " -> " + value);
            }
            return;
        }
        System.out.println("no static method " + words[0] + " with " + (words.length - 1) + " arguments");
    }
}
