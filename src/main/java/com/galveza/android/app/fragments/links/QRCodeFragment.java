package com.galveza.android.app.fragments.links;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.util.Log;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows a share link as a QR code, with the link's URL under it, for another device to scan.
 * <p>
 * Argument: "qrcode_link" the link's URL (OperatFileFragment.showQRCode).
 */
public class QRCodeFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "QRCodeFragment";
	public static final String QRCODE_LINK = "qrcode_link";

	private String link;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here rather than in onActivityCreated; with no arguments the link is null and only
		// the return button is wired up.
		link = getArguments() != null ? getArguments().getString(QRCODE_LINK) : null;
		return inflater.inflate(R.layout.qrcode, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.return_button).setOnClickListener(this);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		TextView linktext = (TextView) findViewById(R.id.linktext);
		// A missing or empty link leaves the image and the text blank, but the return button still
		// works.
		if (link == null || link.length() == 0) {
			return;
		}
		linktext.setText(link);
		// The code takes three quarters of the screen's shorter side.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Multiplied before dividing so the integer result loses less: a 1080 x 1920 screen gives
		// 1080 * 3 / 4 = 810 pixels.
		int size = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 4;
		Bitmap bitmap = createQRCode(link, size);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Encodes text as a square QR code of size pixels, black on white; null if it cannot be
	 * encoded.
	 */
	private static Bitmap createQRCode(String text, int size) {
		BitMatrix matrix;
		try {
			// Either failure is logged and the image stays empty.
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		} catch (WriterException e) {
			Log.e(TAG, "encode " + text, e);
			return null;
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "encode " + text, e);
			return null;
		}
		// The bitmap takes the matrix's own width and height, not size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Row-major, so pixel (x, y) sits at y * width + x, the layout setPixels reads
				// with a stride of width.
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		default:
			break;
		}
	}
}
