/*
 * Turns a numeric result code from the server into user feedback. Most codes show a short toast
 * with a matching string resource. One code opens phone login instead. Any code not listed does
 * nothing.
 */
package com.obsatix.mobile.shandianyue.util;

import android.content.Context;
import android.widget.Toast;

import com.obsatix.mobile.shandianyue.R;

/**
 * Has no state; its one static method is the whole interface.
 */
public class ErrorToaster {


    /**
     * The context must be able to show a toast, which on Android means calling from a thread with
     * a Looper, normally the main thread.
     */
    public static void showErrorToast(Context context, int errorCode){
        // Each case is independent and ends in break. Case order is free: 131006 comes before
        // 131005 with no effect on the result.
        switch (errorCode) {
        // This run of codes maps onto the login_ string resources, one resource per code.
        case 111001:
            Toast.makeText(context, R.string.login_params_error, Toast.LENGTH_SHORT).show();
            break;
        case 111002:
            Toast.makeText(context, R.string.login_ver_code_not_match, Toast.LENGTH_SHORT).show();
            break;
        case 111003:
            Toast.makeText(context, R.string.login_phone_has_register, Toast.LENGTH_SHORT).show();
            break;
        case 111004:
            // Some resources here and below are named for success, so callers pass success results
            // as well as errors.
            Toast.makeText(context, R.string.login_phone_register_success, Toast.LENGTH_SHORT).show();
            break;
        case 111005:
            Toast.makeText(context, R.string.login_phone_register_fail, Toast.LENGTH_SHORT).show();
            break;
        case 111006:
            Toast.makeText(context, R.string.login_phone_format_error, Toast.LENGTH_SHORT).show();
            break;
        case 111007:
            Toast.makeText(context, R.string.login_ver_code_too_short, Toast.LENGTH_SHORT).show();
            break;
        case 111008:
            Toast.makeText(context, R.string.login_ver_code_too_many, Toast.LENGTH_SHORT).show();
            break;
        case 111009:
            Toast.makeText(context, R.string.login_ver_code_update_error, Toast.LENGTH_SHORT).show();
            break;
        case 111010:
            Toast.makeText(context, R.string.login_message_send_error, Toast.LENGTH_SHORT).show();
            break;
        case 111011:
            Toast.makeText(context, R.string.login_message_send_again_error, Toast.LENGTH_SHORT).show();
            break;
        case 111012:
            Toast.makeText(context, R.string.login_message_send_again_success, Toast.LENGTH_SHORT).show();
            break;
        case 111013:
            Toast.makeText(context, R.string.login_message_send_success, Toast.LENGTH_SHORT).show();
            break;

        // The login run continues from 111014 up to 111020. Code 111019 has no case, so it does
        // nothing.
        case 111014:
            Toast.makeText(context, R.string.login_user_has_register, Toast.LENGTH_SHORT).show();
            break;
        case 111015:
            Toast.makeText(context, R.string.login_has_not_phone, Toast.LENGTH_SHORT).show();
            break;
        case 111016:
            Toast.makeText(context, R.string.login_has_not_password, Toast.LENGTH_SHORT).show();
            break;
        case 111017:
            Toast.makeText(context, R.string.login_user_password_not_match, Toast.LENGTH_SHORT).show();
            break;
        case 111018:
            Toast.makeText(context, R.string.login_new_user_fail, Toast.LENGTH_SHORT).show();
            break;
        // Unlike every other case, this one shows no toast and hands the context to AppHelper to
        // start phone login with three flags.
        case 111:
            AppHelper.startPhoneLoginWithFlags(context,true,true,false);
            break;
        // 111020 is the last code mapped to a login_ resource.
        case 111020:
            Toast.makeText(context, R.string.login_user_info_error, Toast.LENGTH_SHORT).show();
            break;
        // This run maps onto user_ resources. 121005, 121006 and 121009 have no case, so they show
        // nothing.
        case 121001:
            Toast.makeText(context, R.string.user_update_user_info_success, Toast.LENGTH_SHORT).show();
            break;
        case 121002:
            Toast.makeText(context, R.string.user_update_user_info_fail, Toast.LENGTH_SHORT).show();
            break;
        case 121003:
            Toast.makeText(context, R.string.user_attention_success, Toast.LENGTH_SHORT).show();
            break;
        case 121004:
            Toast.makeText(context, R.string.user_attention_fail, Toast.LENGTH_SHORT).show();
            break;
        case 121007:
            Toast.makeText(context, R.string.user_has_attention_the_user, Toast.LENGTH_SHORT).show();
            break;
        case 121008:
            Toast.makeText(context, R.string.user_not_attention_self, Toast.LENGTH_SHORT).show();
            break;
        case 121010:
            Toast.makeText(context, R.string.user_has_not_attention, Toast.LENGTH_SHORT).show();
            break;
        case 121011:
            Toast.makeText(context, R.string.user_cancel_attention, Toast.LENGTH_SHORT).show();
            break;
        // This block maps onto wish_ resources. Gaps in the numbering, such as 131004 or 131009 to
        // 131011, fall through silently.
        case 131001:
            Toast.makeText(context, R.string.wish_announce_wish_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131002:
            Toast.makeText(context, R.string.wish_announce_wish_success, Toast.LENGTH_SHORT).show();
            break;
        case 131003:
            Toast.makeText(context, R.string.wish_get_wish_detail_fail, Toast.LENGTH_SHORT).show();
            break;
        // 131006 and 131005 pair success and failure of the same update; 131008 and 131007 do the
        // same for deletion.
        case 131006:
            Toast.makeText(context, R.string.wish_update_wish_detail_success, Toast.LENGTH_SHORT).show();
            break;
        case 131005:
            Toast.makeText(context, R.string.wish_update_wish_detail_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131008:
            Toast.makeText(context, R.string.wish_delete_wish_detail_success, Toast.LENGTH_SHORT).show();
            break;
        case 131007:
            Toast.makeText(context, R.string.wish_delete_wish_detail_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131012:
            Toast.makeText(context, R.string.wish_admire_wish_success, Toast.LENGTH_SHORT).show();
            break;
        case 131013:
            Toast.makeText(context, R.string.wish_admire_wish_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131014:
            Toast.makeText(context, R.string.wish_cancel_admire_wish_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131015:
            Toast.makeText(context, R.string.wish_cancel_admire_wish_success, Toast.LENGTH_SHORT).show();
            break;
        case 131019:
            Toast.makeText(context, R.string.wish_applicant_wish_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131020:
            Toast.makeText(context, R.string.wish_applicant_wish_success, Toast.LENGTH_SHORT).show();
            break;
        // These two codes report a repeated action: applying again, or admiring again.
        case 131025:
            Toast.makeText(context, R.string.wish_has_already_applicant_wish, Toast.LENGTH_SHORT).show();
            break;
        case 131026:
            Toast.makeText(context, R.string.wish_has_already_admire_wish, Toast.LENGTH_SHORT).show();
            break;
        case 131027:
            Toast.makeText(context, R.string.wish_is_not_exist, Toast.LENGTH_SHORT).show();
            break;
        case 131030:
            Toast.makeText(context, R.string.wish_not_has_more, Toast.LENGTH_SHORT).show();
            break;
        case 131032:
            Toast.makeText(context, R.string.wish_update_only_my_wish, Toast.LENGTH_SHORT).show();
            break;
        case 131033:
            Toast.makeText(context, R.string.wish_update_wish_status_success, Toast.LENGTH_SHORT).show();
            break;
        case 131034:
            Toast.makeText(context, R.string.wish_update_wish_status_fail, Toast.LENGTH_SHORT).show();
            break;
        case 131036:
            Toast.makeText(context, R.string.wish_number_has_reached, Toast.LENGTH_SHORT).show();
            break;
        case 131037:
            Toast.makeText(context, R.string.wish_wait_for_check, Toast.LENGTH_SHORT).show();
            break;
        case 131038:
            Toast.makeText(context, R.string.wish_has_be_rejected, Toast.LENGTH_SHORT).show();
            break;
        case 131039:
            Toast.makeText(context, R.string.wish_has_no_relationship, Toast.LENGTH_SHORT).show();
            break;
        case 131040:
            Toast.makeText(context, R.string.wish_has_applicants_your_wish, Toast.LENGTH_SHORT).show();
            break;
        case 131041:
            Toast.makeText(context, R.string.wish_man_no_premission, Toast.LENGTH_SHORT).show();
            break;
        case 131042:
            Toast.makeText(context, R.string.wish_can_not_applicants_self_wish, Toast.LENGTH_SHORT).show();
            break;
        case 131043:
            Toast.makeText(context, R.string.wish_has_closed_or_finish, Toast.LENGTH_SHORT).show();
            break;
        // This is the only code in the block whose resource name starts with announce_ and not
        // wish_.
        case 131046:
            Toast.makeText(context, R.string.announce_wish_include_sensitive_words, Toast.LENGTH_SHORT).show();
            break;
        // This run maps onto visitor_ resources.
        case 141001:
            Toast.makeText(context, R.string.visitor_record_fail, Toast.LENGTH_SHORT).show();
            break;
        case 141002:
            Toast.makeText(context, R.string.visitor_record_success, Toast.LENGTH_SHORT).show();
            break;
        case 141003:
            Toast.makeText(context, R.string.visitor_has_record, Toast.LENGTH_SHORT).show();
            break;
        // This run maps onto images_ resources, covering a parameter error and the upload result.
        case 151001:
            Toast.makeText(context, R.string.images_params_error, Toast.LENGTH_SHORT).show();
            break;
        case 151002:
            Toast.makeText(context, R.string.images_upload_success, Toast.LENGTH_SHORT).show();
            break;
        case 151003:
            Toast.makeText(context, R.string.images_upload_fail, Toast.LENGTH_SHORT).show();
            break;
        // 191001 is the only code with a collection_ resource.
        case 191001:
            Toast.makeText(context, R.string.collection_has_already, Toast.LENGTH_SHORT).show();
            break;
        // 201003 and 201004 map to friends_ resources. 201001 and 201002 have no case.
        case 201003://已经是好友，不需要重复添加
            Toast.makeText(context, R.string.friends_has_already, Toast.LENGTH_SHORT).show();
            break;
        case 201004://您与他没有关系，不能添加他为好友
            Toast.makeText(context, R.string.friends_no_relationship, Toast.LENGTH_SHORT).show();
            break;
        // This code shows a resource from the cash withdrawal screen.
        case 281003: //余额不足
            Toast.makeText(context, R.string.take_cash_activity_insufficient_fund, Toast.LENGTH_SHORT).show();
            break;
        // 291003 and 291009 map to main_fragment_ dating resources.
        case 291003:
            Toast.makeText(context, R.string.main_fragment_dating_has_overdue, Toast.LENGTH_SHORT).show();
            break;
        case 291009:  //约定成功
            Toast.makeText(context, R.string.main_fragment_dating_success, Toast.LENGTH_SHORT).show();
            break;
        // The cases below no longer run in numeric order; each one maps to a resource named after
        // a single screen.
        case 271016:
            Toast.makeText(context, R.string.appoint_fragment_dating_is_under_way, Toast.LENGTH_SHORT).show();
            break;
        case 221001:
            Toast.makeText(context, R.string.wish_detail_activity_report_has_apply, Toast.LENGTH_SHORT).show();
            break;
        // 271004 is the last case. Any other code leaves the switch with no feedback.
        case 271004:
            Toast.makeText(context, R.string.pay_cash_activity_has_payed, Toast.LENGTH_SHORT).show();
            break;
        }

    }
}
