/*
 * Turns a numeric server result code into localized text from the app's string resources. One
 * switch maps each known code to a resource id, and a single getString call after the switch
 * resolves it through the given Context.
 */
package com.pd.d5home.util;

import android.content.Context;
import android.content.res.Resources;

import com.pd.d5home.R;

public class ErrorMessages {
    public static String getErrorMessage(Context context, int code) {
        // Default for any code without a case, such as 0, 999 or 1062, which falls through the
        // switch and yields recode_error.
        int _res = R.string.recode_error;
        Resources resources = context.getResources();
        // The cases cover every code from 1000 through 1061 with no gaps; each sets _res and
        // breaks. A new code needs both a case here and a matching string resource.
        switch (code) {
            case 1000: {
                _res = R.string.param_error;
                break;
            }
            case 1001: {
                _res = R.string.no_user;
                break;
            }
            case 1002: {
                _res = R.string.login_again;
                break;
            }
            case 1003: {
                _res = R.string.device_bind;
                break;
            }
            case 1004: {
                _res = R.string.no_device;
                break;
            }
            case 1005: {
                _res = R.string.no_file;
                break;
            }
            case 1006: {
                _res = R.string.upload_image;
                break;
            }
            case 1007: {
                _res = R.string.no_registe;
                break;
            }
            case 1008: {
                _res = R.string.add_error;
                break;
            }
            // 1009 and 1010 map to separate resources, invite_member and invite_members;
            // 1014/1015, 1017/1061 and 1025/1060 are paired the same way.
            case 1009: {
                _res = R.string.invite_member;
                break;
            }
            case 1010: {
                _res = R.string.invite_members;
                break;
            }
            case 1011: {
                _res = R.string.send_failed;
                break;
            }
            case 1012: {
                _res = R.string.tag_error;
                break;
            }
            case 1013: {
                _res = R.string.max_member_error;
                break;
            }
            case 1014: {
                _res = R.string.apply_member;
                break;
            }
            case 1015: {
                _res = R.string.apply_members;
                break;
            }
            case 1016: {
                _res = R.string.member_exists;
                break;
            }
            case 1017: {
                _res = R.string.join_member;
                break;
            }
            // 1018, 1019 and 1052 select start_emg1, start_emg2 and start_emg3, and 1053 selects
            // close_emg.
            case 1018: {
                _res = R.string.start_emg1;
                break;
            }
            case 1019: {
                _res = R.string.start_emg2;
                break;
            }
            case 1020: {
                _res = R.string.phone_error;
                break;
            }
            case 1021: {
                _res = R.string.phone_registe;
                break;
            }
            case 1022: {
                _res = R.string.phone_no_registe;
                break;
            }
            case 1023: {
                _res = R.string.image_gone;
                break;
            }
            case 1024: {
                _res = R.string.member_gone;
                break;
            }
            case 1025: {
                _res = R.string.move_out;
                break;
            }
            case 1026: {
                _res = R.string.message_gone;
                break;
            }
            case 1027: {
                _res = R.string.no_parmay;
                break;
            }
            case 1028: {
                _res = R.string.no_members;
                break;
            }
            case 1029: {
                _res = R.string.disbind_members;
                break;
            }
            case 1030: {
                _res = R.string.no_users;
                break;
            }
            // 1031 uses panddou, while 1034 and 1035 use pandou_m1 and pandou_m2; the names must
            // match the R entries exactly.
            case 1031: {
                _res = R.string.panddou;
                break;
            }
            case 1032: {
                _res = R.string.user_info_error;
                break;
            }
            case 1033: {
                _res = R.string.param_type_error;
                break;
            }
            case 1034: {
                _res = R.string.pandou_m1;
                break;
            }
            case 1035: {
                _res = R.string.pandou_m2;
                break;
            }
            case 1036: {
                _res = R.string.sos_gone;
                break;
            }
            case 1037: {
                _res = R.string.file_type_error;
                break;
            }
            case 1038: {
                _res = R.string.upload_file_failed;
                break;
            }
            case 1039: {
                _res = R.string.update_device;
                break;
            }
            case 1040: {
                _res = R.string.caozuo_failed;
                break;
            }
            case 1041: {
                _res = R.string.no_same_pwd;
                break;
            }
            case 1042: {
                _res = R.string.user_error;
                break;
            }
            case 1043: {
                _res = R.string.quite_members;
                break;
            }
            case 1044: {
                _res = R.string.start_position;
                break;
            }
            case 1045: {
                _res = R.string.now_position;
                break;
            }
            case 1046: {
                _res = R.string.sms_code_error;
                break;
            }
            case 1047: {
                _res = R.string.sms_code_lose;
                break;
            }
            case 1048: {
                _res = R.string.get_sms;
                break;
            }
            case 1049: {
                _res = R.string.pwd_error;
                break;
            }
            // 1050 and 1051 select start_callback and close_callback.
            case 1050: {
                _res = R.string.start_callback;
                break;
            }
            case 1051: {
                _res = R.string.close_callback;
                break;
            }
            case 1052: {
                _res = R.string.start_emg3;
                break;
            }
            case 1053: {
                _res = R.string.close_emg;
                break;
            }
            case 1054: {
                _res = R.string.sms_send_error;
                break;
            }
            // 1055 and 1056 select sms_send_succ and agree_invite; the method returns their text
            // the same way as any other code.
            case 1055: {
               _res = R.string.sms_send_succ;
                break;
            }
            case 1056: {
               _res = R.string.agree_invite;
                break;
            }
            case 1057: {
                _res = R.string.refuse_invite;
                break;
            }
            case 1058: {
                _res = R.string.no_sms_code;
                break;
            }
            case 1059: {
                _res = R.string.database_error;
                break;
            }
            case 1060: {
                _res = R.string.move_outs;
                break;
            }
            case 1061: {
                _res = R.string.join_members;
                break;
            }
        }
        // The lookup is done once, after the switch, so the text follows the device locale through
        // Android's resource selection.
        return resources.getString(_res);
    }
}
