// Stand-in for the Cocos2d-x Lua bridge: there is no Lua VM here, so a call is only printed.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("callLuaGlobalFunctionWithString " + luaFunctionName + " " + value);
    }
}
