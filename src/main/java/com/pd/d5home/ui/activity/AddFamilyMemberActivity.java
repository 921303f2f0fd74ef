/*
 * Adds a family member by phone number in three ways. A typed number, or one picked from contacts,
 * is sent by the add button. A scanned QR code is sent at once as an invitation. Numbers are keyed
 * as the zone text, a dash, then the local number, and they are checked against the user's own
 * number and the stored member list before any request goes out. onCreate draws the user's own
 * number as a QR code for others to scan, and loads the current country and the code map used by
 * the country picker and the number check. Server replies reach onJsonResult and are queued on
 * messageHandler.
 */
package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryPage;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.entity.FamilyMember;
import com.pd.d5home.ui.widget.AlertDialog2;
import com.pd.d5home.ui.widget.NewHelpDialog;
import com.pd.d5home.util.ContactUtils;
import com.pd.d5home.util.CountryCodes;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class AddFamilyMemberActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText phoneEdit;
    private String[] countryInfo;
    private HashMap<String, String> countryRules;
    private Button countryButton;
    private ImageView qrImage;

    /**
     * Encodes text as a size by size QR code with high error correction and UTF-8, then copies the
     * bit matrix row by row into an ARGB array: opaque black for set modules, opaque white for the
     * rest. For a width of 4, cell (x=1, y=2) lands at index 2*4+1 = 9. Returns null if encoding
     * throws WriterException.
     */
    static Bitmap createQrBitmap(String text, int size) {
        BitMatrix result = null;
        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            MultiFormatWriter writer = new MultiFormatWriter();

            result = writer.encode(text, BarcodeFormat.QR_CODE, size, size,
                    hints);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? 0xFF000000
                            : 0xFFFFFFFF;
                }
            }

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private Handler messageHandler = new AddFamilyMemberHandler(this);

    /**
     * Cancel only dismisses the dialog. OK hands the number and the dialog to
     * SmsInviteClickListener.
     */
    void showInviteDialog(final String number, String name) {
        AlertDialog2 dialog = new AlertDialog2(this);
        dialog.setContent(name + getString(R.string.add_family_msg));
        dialog.setTitle(R.string.add_family_invate);
        dialog.setLeftButton(R.string.cancel, new DismissClickListener(
                AddFamilyMemberActivity.this, dialog));
        dialog.setRightButton(R.string.ok, new SmsInviteClickListener(this, number, dialog));
        dialog.show();
    }

    /**
     * Parses the stored member JSON with Gson on every call and compares each member's phone with
     * the full "zone-number" string by exact match. A stored "+86-123" therefore does not match a
     * bare "123". A missing or empty list gives false.
     */
    private boolean isMemberExists(String phone) {
        boolean flag = false;
        String familyMemberJson = AppManager.getInstance().getLocalStore()
                .getMember();
        if (!TextUtils.isEmpty(familyMemberJson)) {
            List<FamilyMember> fmlist = new Gson().fromJson(familyMemberJson,
                    new FamilyMemberListToken(this).getType());
            if (fmlist != null && fmlist.size() > 0) {
                for (FamilyMember fm : fmlist) {
                    if (fm.getPhone().equals(phone)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public void onJsonResult(final int what, final JSONObject obj) {
        messageHandler.sendMessage(messageHandler.obtainMessage(what,
                obj));
    }

    public void setCountryInfo(String[] countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setPhoneText(String phone) {
        phoneEdit.setText(phone);
    }

    /**
     * Name sent with the next add or invitation; it is filled from the contacts lookup for the
     * current number.
     */
    String contactName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                // Request 100 is a contact pick and 101 a QR scan. Any exception in either branch
                // is printed and swallowed.
                if (requestCode == 100) {
                    String number = ContactUtils.getPhoneNumberFromIntent(
                            data, this);

                    // Rejects the user's own number and numbers already in the list. Otherwise the
                    // number fills the phone field, and its contact name is remembered for the add
                    // button.
                    if ((zoneText.getText().toString() + "-" + number)
                            .equals(AppUtils.getPhoneNumber())) {
                        AppUtils.showToastRes(this, R.string.home_add_self);
                        return;
                    }
                    if (isMemberExists(zoneText.getText().toString() + "-"
                            + number)) {
                        AppUtils.showToastRes(this, R.string.home_add_have);
                        return;
                    }
                    contactName = ContactUtils.getContactName(this, number);
                    setPhoneText(number);
                } else if (requestCode == 101) {
                    // The name lookup uses the text after the first dash. With no dash, indexOf
                    // returns -1, so substring(0) uses the whole text. The full scanned text is
                    // sent as the invitation right away, with the loading dialog shown.
                    String qrText = data.getExtras().getString("result");
                    if (!TextUtils.isEmpty(qrText)) {
                        showLoading(this, R.string.add_family_ing);
                        contactName = ContactUtils
                                .getContactName(
                                        this,
                                        qrText.substring(qrText.indexOf("-") + 1));
                        AppManager.getInstance().getRequester()
                                .sendMemberInvitation(qrText, contactName);
                    } else {
                        AppUtils.showToastRes(getBaseContext(),
                                R.string.add_family_qr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCountries:
                // countryInfo entries are used as follows: index 0 is the name shown on the
                // button, 1 the dialling code shown in the zone field, 2 the id passed to the
                // picker, and 4 the pattern a local number must match. A completed pick replaces
                // the whole array.
                CountryPage countryPage = new CountryPage();
                countryPage.setCountryId(countryInfo[2]);
                countryPage.setCountryRuls(countryRules);
                countryPage.show(this, new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            setCountryInfo((String[]) data);
                            countryButton.setText(countryInfo[0]);
                            zoneText.setText("+" + countryInfo[1]);
                        }
                    }
                });
                break;
            case R.id.btnAddressList:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI), 100);
                break;
            case R.id.btnScan:
                Intent intent = new Intent();
                intent.setClass(AddFamilyMemberActivity.this,
                        MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 101);
                break;
            case R.id.btnAdd: // 手机号码添加家人
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToastRes(this, R.string.login_phone_null);
                    return;
                }
                // String.matches needs the whole number to match the selected country's pattern,
                // not just a part of it.
                if (!phone.matches(countryInfo[4])) {
                    AppUtils.showToastRes(this, R.string.login_phone_error);
                    return;
                }

                // The own-number check here compares against the phone in the local store.
                if ((((zoneText.getText().toString() + "-") + phone))
                        .equals(AppManager.getInstance().getLocalStore()
                                .getPhone())) {
                    AppUtils.showToastRes(this, R.string.home_add_self);
                    return;
                }

                if (isMemberExists(zoneText.getText().toString() + "-" + phone)) {
                    AppUtils.showToastRes(this, R.string.home_add_have);
                    return;
                }
                // The name goes with the number sent: a number a contact pick filled in finds that
                // contact again.
                contactName = ContactUtils.getContactName(this, phone);

                // Sends the "zone-number" string together with the looked-up name.
                AppManager.getInstance().getRequester()
                        .addFamilyMember(zoneText.getText().toString() + "-" + phone, contactName);
                com.b.a.g.a(this, "1");
                break;
        }
    }

    private TextView zoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.add_family_member);
        super.onCreate(savedInstanceState);

        // The SMS SDK is initialised here, before any click can open CountryPage.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        this.findViewById(R.id.btnAddressList).setOnClickListener(this);
        this.findViewById(R.id.btnAdd).setOnClickListener(this);
        this.findViewById(R.id.btnScan).setOnClickListener(this);
        
        countryButton = (Button) this.findViewById(R.id.btnCountries);
        countryButton.setOnClickListener(this);
        zoneText = (TextView) this.findViewById(R.id.tvZone);
        phoneEdit = (EditText) this.findViewById(R.id.etPhone);
        qrImage = (ImageView) this.findViewById(R.id.ivQR);
        // The QR code carries the user's own stored phone, drawn 260dp wide after conversion to
        // pixels.
        String content = AppManager.getInstance().getLocalStore().getPhone();
        qrImage.setImageBitmap(createQrBitmap(content,
                AppUtils.dpToPx(this, 260.0F)));
        // The help dialog shows once: it is marked seen right after being shown.
        if (AppManager.getInstance().getLocalStore().isNewHelpPending()) {
            NewHelpDialog.showHelp(this, 2);
            AppManager.getInstance().getLocalStore().markNewHelpSeen();
        }

        // Loaded after the views are bound; onResume then copies the name and code into the button
        // and zone field.
        countryInfo = CountryCodes.getCurrentCountry(this);
        countryRules = CountryCodes.getCountryCodeMap(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.b.a.g.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.b.a.g.b(this);
        // Refreshes the country and zone on each resume; a choice made in CountryPage shows at once
        // through its callback.
        if (countryInfo != null && countryInfo.length > 0) {
            countryButton.setText(countryInfo[0]);
            zoneText.setText("+" + countryInfo[1]);
        }
    }
}
