/*
 * Turns the negative result codes -10000 to -10004 into localized messages and labels every other
 * code as unknown.
 */
package com.pd.d5home.plugin.pdcz;

import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;

public class ErrorCode {

    /**
     * These strings are resolved once, when the class is first used, so AppManager's context must
     * be ready by then.
     */
    private static final String ERROR_PWD = AppManager.getInstance().getContext().getResources().getString(R.string.http_error_pwd);
    private static final String ERROR_MAC = AppManager.getInstance().getContext().getResources().getString(R.string.http_error_mac);
    private static final String ERROR_CHECKCODE = AppManager.getInstance().getContext().getResources().getString(R.string.http_error_msgcode);
    private static final String ERROR_LEN = AppManager.getInstance().getContext().getResources().getString(R.string.http_error_long);
    private static final String ERROR_ACCESS = AppManager.getInstance().getContext().getResources().getString(R.string.http_error_role);
    private static final String ERROR_UNKNOWN = AppManager.getInstance().getContext().getResources().getString(R.string.http_error_unknow);

    /**
     * 获取错误信息
     * @param errorCode 错误码
     * @return 错误信息
     */
    public static String getErrorMsg(int errorCode){
        String sErrorMsg = "";
        switch (errorCode) {
            case -10000:
                sErrorMsg = ERROR_PWD;
                break;
            case -10001:
                sErrorMsg = ERROR_MAC;
                break;
            case -10002:
                sErrorMsg = ERROR_CHECKCODE;
                break;
            case -10003:
                sErrorMsg = ERROR_LEN;
                break;
            case -10004:
                sErrorMsg = ERROR_ACCESS;
                break;

            default:
                // Any other code, such as -5, yields the unknown-error text, then the error-code
                // label, then -5. This label is fetched on every call.
                sErrorMsg = ERROR_UNKNOWN + AppManager.getInstance().getContext().getResources().getString(R.string.error_code)  + errorCode;
                break;
        }
        return sErrorMsg;
    }
}
