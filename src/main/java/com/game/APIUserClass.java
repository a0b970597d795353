/*
 * Bridges user operations from the game to the GameCallback singleton. userOperation first parses
 * the payload as JSON and then dispatches on the operation type. Only the payment case reads the
 * parsed object, but a malformed payload throws before the switch, so it aborts login and exit
 * requests as well. Every failure is printed and swallowed, and the caller gets no signal.
 */
package com.game;

import com.dorvovik.api.APIComInterface;
import com.dorvovik.intface.Config;
import com.dorvovik.intface.GameConstants;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class APIUserClass implements APIComInterface.userApi {

    @Override
    public void userOperation(int operationType, String obj) {
        try {
            // Parsing happens before the switch, so obj must be valid JSON even for operations
            // that ignore it.
            JSONObject dataJson = new JSONObject(obj);

            switch (operationType)
            {
                case GameConstants.USER_WECHAT_LOGIN: //登录
                {
                    // The toast is shown before welogin is called, so it appears even if the login
                    // then fails.
                    Config.showToast("huawei-APIInterface","请稍后，正在启动登陆中...",true);

                    GameCallback gamecallback = GameCallback.getGameInstance();
                    gamecallback.welogin();
                }
                break;
                case GameConstants.USER_WECHAT_PAY: //支付
                {
                    GameCallback gamecallback = GameCallback.getGameInstance();
                    gamecallback.pay(dataJson);
                }
                break;
                // Both the Android-status and the exit operation lead to the same exit call.
                case GameConstants.USER_ANDROIDSTATUS: case GameConstants.USER_EXIT: //退出
                {
                    GameCallback gamecallback = GameCallback.getGameInstance();
                    gamecallback.exit();
                }
                break;
                case GameConstants.USER_USER_CERTIFICATION: //认证信息完成
                {
                    GameCallback gamecallback = GameCallback.getGameInstance();
                    gamecallback.certification();
                }
                break;
                case GameConstants.USER_LOGINSUCCESS: //登录成功返回信息
                {
                    GameCallback gamecallback = GameCallback.getGameInstance();
                    gamecallback.loginSuccess();
                }
                break;
                // Operation types that are not listed are ignored without any message.
                default:
                    break;
            }
        } catch (JSONException e) {
            // Exceptions of any listed type, including the checked reflection exceptions declared
            // by the GameCallback calls, end up only in the printed stack trace.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
