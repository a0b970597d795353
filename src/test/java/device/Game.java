/*
 * Starts a fresh device for each test, as a new process would, and reads back what the app
 * reported to the game. start clears the recorded JNI calls, signs the account out and empties
 * owned purchases. It then grants every permission the manifest requests before it boots the
 * Device and lets time move. results and lastResult parse the recorded calls in the order they
 * were made.
 */
package device;

import android.app.Application;
import android.content.pm.PackageManager;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.ShadowJNIintface;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app on the device as a new process would, with every permission it asks for granted. */
public class Game {

    public static Device start() throws PackageManager.NameNotFoundException {
        // Clearing the calls means results only sees calls from this run.
        ShadowJNIintface.calls.clear();
        new HuaweiIdAuthService().signOut();
        IapClient.ownedPurchases.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Device device = new Device();
        device.boot();
        device.timeMoves();
        return device;
    }

    /** The OperationResult JSON that the game was given, in order. */
    public static List<JSONObject> results() throws JSONException {
        List<JSONObject> results = new ArrayList<>();
        for (String call : ShadowJNIintface.calls) {
            // Only calls with this prefix count. The substring drops the 16 characters of
            // "OperationResult ", which leaves the JSON text.
            if (call.startsWith("OperationResult ")) {
                results.add(new JSONObject(call.substring("OperationResult ".length())));
            }
        }
        return results;
    }

    public static JSONObject lastResult() throws JSONException {
        List<JSONObject> results = results();
        // Returns null when nothing has been reported.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
