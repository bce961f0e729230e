/*
 * Shows a QR code for the text in the "strQRcode" extra. onCreate starts a worker thread that
 * encodes the text with ZXing, trims it with cropMatrix, turns the bits into a black-and-white
 * bitmap and posts it to QRCodeHandler as message 1, or posts message 0 on any exception. The
 * handler sets the bitmap on the image view or shows an error toast. onDestroy removes pending
 * messages of both kinds.
 */
package com.solmero.borrower.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.solmero.borrower1.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.hero.HeroFragment;
import com.hero.HeroToast;

import java.util.Hashtable;

import mafia.activities.BaseActionbarActivity;

import com.google.zxing.common.BitMatrix;
import unnamed.WeakActivityHandler;

public class QRCodeActivity extends BaseActionbarActivity {
	private ImageView qrImageView;
	private Handler handler;
	/**
	 * Volatile because init writes it on the calling thread and the worker thread reads it.
	 */
	private volatile String qrContent;
	Runnable generateRunnable = new Runnable() {
		@Override
		public void run() {
			// 440x440 is the requested size; cropping usually leaves a smaller bitmap.
			generateQrCode(qrContent, 440, 440);
		}
	};

	// Trims the matrix to the enclosing rectangle of its set bits.
	public static BitMatrix cropMatrix(BitMatrix matrix) {
		int[] enclosingRect = matrix.getEnclosingRectangle();

		int left = enclosingRect[0];
		int top = enclosingRect[1];
		// For a rectangle {20, 20, 400, 400} the copy is 401x401, read from x and y 20 through 420
		// of the source.
		int width = enclosingRect[2] + 1;
		int height = enclosingRect[3] + 1;
		BitMatrix result = new BitMatrix(width, height);
		result.clear();
		// The copy starts at the rectangle's top-left corner.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (matrix.get(left + x, top + y)) {
					result.set(x, y);
				}
			}
		}
		return result;
	}

	private void init(Bundle savedInstanceState) {
		qrImageView = findViewById(R.id.imgQRcode);

		handler = new QRCodeHandler(this);
		Intent i = getIntent();
		qrContent = i.getStringExtra("strQRcode");
		new Thread(generateRunnable).start();
	}

	public void generateQrCode(String contents, int iWidth, int iHeight) {

		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// H is ZXing's highest error correction level, and UTF-8 lets the content hold non-ASCII
		// text.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		try {
			BitMatrix bitMatrix = new MultiFormatWriter().encode(contents,
					BarcodeFormat.QR_CODE, iWidth, iHeight, hints);
			bitMatrix = cropMatrix(bitMatrix);

			int glcdWidth = bitMatrix.getWidth();
			int glcdHeight = bitMatrix.getHeight();
			int[] pixels = new int[glcdWidth * glcdHeight];
			for (int y = 0; y < glcdHeight; y++) {
				for (int x = 0; x < glcdWidth; x++) {
					if (bitMatrix.get(x, y)) {
						// Row-major layout: the index y * width + x matches the stride of
						// glcdWidth given to setPixels.
						pixels[y * glcdWidth + x] = Color.BLACK;
					} else {
						pixels[y * glcdWidth + x] = Color.WHITE;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(glcdWidth, glcdHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, glcdWidth, 0, 0, glcdWidth, glcdHeight);

			Message msg = handler.obtainMessage();
			msg.obj = bitmap;
			msg.what = 1;
			msg.sendToTarget();

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}

	}

	@Override
	public HeroFragment h_() {		
		return null;
	}

	@Override
	public int d() {
		return R.layout.fragment_qrcode;
	}

	/**
	 * Static, so it holds no implicit reference to the activity; the activity reaches
	 * handleMessage as a parameter.
	 */
	static class QRCodeHandler extends WeakActivityHandler<QRCodeActivity> {
		QRCodeHandler(QRCodeActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(QRCodeActivity activity, Message msg) {
			switch (msg.what) {
			case 0:
				HeroToast.a(activity,
						activity.getString(R.string.settingShare_qrcodeError),
						-1, null);
				break;
			case 1:
				activity.qrImageView.setImageBitmap((Bitmap) msg.obj);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages keeps a late bitmap or toast from reaching a destroyed
		// activity.
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
}
