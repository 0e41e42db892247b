/*
 * Gets one picture, from the camera or from the gallery, saves it under a caller-given path, name
 * and format, and reports the outcome to Lua. startService passes the action and target through
 * intent extras, and onCreate starts the camera or the picker for a result. onActivityResult
 * decodes the image, compresses it to the file, calls callBackWebcam with 0 and the path or with
 * -1 and an empty path, and then finishes. Any action other than TakePhoto opens the gallery.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a picture with the camera ("TakePhoto") or picks one from the gallery
 * ("OpenPhotoGallery"), writes it to path/name.format and reports the file to Lua through
 * callBackWebcam.
 */
public class WebcamActivity extends Activity {
	private static String TAG = "WebcamActivity";

	public static void startService(Activity activity, String action, String path,
			String name, String format) {
		Intent intent = new Intent(activity, WebcamActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("path", path);
		intent.putExtra("name", name);
		intent.putExtra("format", format);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if ("TakePhoto".equals(getIntent().getStringExtra("action"))) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
		}
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays empty when the pick is cancelled or fails, which Lua gets as -1.
		String filePath = "";
		if (resultCode == RESULT_OK) {
			try {
				Bitmap bitmap;
				// A gallery pick returns a content URI to decode. A camera capture started without
				// an output URI returns only a small bitmap in the data extra.
				if (data.getData() != null) {
					InputStream in = getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} else {
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				Intent intent = getIntent();
				String format = intent.getStringExtra("format");
				// With path /cache, name cam and format png this gives /cache/cam.png.
				String file = intent.getStringExtra("path") + "/"
						+ intent.getStringExtra("name") + "." + format;
				FileOutputStream fos = new FileOutputStream(file);
				// Only the exact lowercase png gives PNG. Any other format, such as jpg or PNG, is
				// written as JPEG at quality 100, whatever the extension says.
				bitmap.compress(format.equals("png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				// Assigned only after the stream is closed, so a file that failed part way is
				// never reported to Lua.
				filePath = file;
			} catch (Exception e) {
				Log.i(TAG, "Exception===" + e.getMessage());
			}
		}
		GameHelper.callLuaFunction("callBackWebcam", filePath.isEmpty() ? -1 : 0, filePath);
		// Runs on success, cancel and failure alike, so the activity never stays open after
		// reporting.
		finish();
	}
}
