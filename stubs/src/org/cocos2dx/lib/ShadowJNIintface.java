// Stand-in for the game's native side (the Cocos2d-x Lua game, not served by any registry): a
// Robolectric shadow, registered in robolectric.properties, for the native callbacks that
// JNIintface makes. Each call is printed on one line with its arguments and kept for tests.
package org.cocos2dx.lib;

import com.dorvovik.intface.JNIintface;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIintface.class)
public class ShadowJNIintface {

    /** Every call as printed: the method name, then each argument, space separated. */
    public static final List<String> calls = new ArrayList<>();

    private static void call(String name, String... args) {
        String line = name + " " + String.join(" ", args);
        System.out.println(line);
        calls.add(line);
    }

    @Implementation
    protected static void OperationResult(String jsonData) {
        call("OperationResult", jsonData);
    }

    @Implementation
    protected static void CopyString(String getCopyStr) {
        call("CopyString", getCopyStr);
    }

    @Implementation
    protected static void putMobilePhoneStarts(String SzType, String SzFlag, String SzDetail) {
        call("putMobilePhoneStarts", SzType, SzFlag, SzDetail);
    }
}
