package com.pd.d5home.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pd.d5home.R;
import com.pd.d5home.ui.widget.LoadingDialog;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * QR scan: decodes a picture picked from the gallery with zxing and returns its text in the
 * extra "result".
 */
public class MipcaActivityCapture extends BaseActivity {

	/**
	 * Tells the gallery result apart in onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;

	Bitmap scanBitmap;
	Bitmap resultSource;
	LoadingDialog progressDialog;
	Handler resultHandler = new CaptureResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_capture);
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.scan_title));
	}

	public void onItemClick(View v) {
		if (v.getId() == R.id.btnPickImage) {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick returns quietly, with no decode and no tip.
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			scanBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read leaves the bitmap null, which decodeBitmap reports as no code.
			scanBitmap = null;
		}
		resultSource = scanBitmap;
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getString(R.string.loading_tip));
		// Decoding runs off the UI thread.
		new Thread(new ScanDecodeRunnable(this)).start();
	}

	/**
	 * Returns the QR code found in the bitmap, or null when there is none or the bitmap is null.
	 */
	Result decodeBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel; a 3000 × 4000 picture takes 12,000,000 ints, which is 48 MB.
		int[] pixels = new int[width * height];
		// The stride equals the width, so rows are packed with no gap.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// TRY_HARDER trades speed for a better chance of finding the code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new QRCodeReader().decode(binaryBitmap, hints);
		} catch (Exception e) {
			// Any zxing failure, such as no code found or a bad checksum, becomes null.
			return null;
		}
	}

	/**
	 * Hands the decoded text back to the caller and closes; empty text is reported as a failure.
	 */
	void analysisResult(String resultString, Bitmap barcode) {
		// Null or empty text shows a tip and keeps the screen open for another pick.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(this, R.string.add_family_qr, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent resultIntent = new Intent();
		// The caller reads the text from the extra "result".
		resultIntent.putExtra("result", resultString);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
