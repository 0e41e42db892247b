/*
 * Robolectric tests for the media commands: microphone recording and volume, camera and gallery
 * pictures through WebcamActivity, screenshots, photo saving and opening a URL. Each test starts
 * the game through GameLauncher and drives GameHelper.sdkCallFunc. It then checks the files
 * written, the activities started, the broadcasts sent or the Lua callbacks logged. head reads a
 * file's first bytes so the PNG and JPEG signatures can be checked.
 */
package com.game.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.game.sdk.GameSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	private static byte[] head(File file, int n) throws Exception {
		// copyOf pads with zeros when the file is shorter than n, so a short or empty file fails
		// the signature check instead of throwing.
		return Arrays.copyOf(Files.readAllBytes(file.toPath()), n);
	}

	@Test
	public void recordsPcmToTheFileAndSetsTheVolume() throws Exception {
		GameLauncher.start();
		// Each read is filled with a running byte counter, 0, 1, 2 and on, wrapping at 256. The
		// file can then be checked to hold every delivered byte in order, with none lost or
		// repeated.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int next = 0;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
				for (int k = 0; k < size; k++)
					data[offset + k] = (byte) next++;
				return size;
			}
		});
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.pcm");
		// audioInit takes the file path as the string argument and the sample rate, 16000, as the
		// integer argument.
		assertEquals(1, GameHelper.sdkCallFunc("audioInit", file.getPath(), 16000, 0, ""));
		assertEquals(1, GameHelper.sdkCallFunc("audioStart", "", 0, 0, ""));
		assertEquals(1, GameHelper.sdkCallFunc("audioIsRecording", "", 0, 0, ""));
		// Gives the writer thread time to read at least one buffer before stopping.
		Thread.sleep(50);
		GameHelper.sdkCallFunc("audioStop", "", 0, 0, "");
		assertEquals(0, GameHelper.sdkCallFunc("audioIsRecording", "", 0, 0, ""));
		byte[] pcm = Files.readAllBytes(file.toPath());
		assertTrue(pcm.length > 0);
		// Byte k must equal (byte) k, so byte 300 must be 44. This holds only if the file started
		// empty and every read was written whole.
		for (int k = 0; k < pcm.length; k++)
			assertEquals((byte) k, pcm[k]);
		// The recorder is released after stop: starting again without audioInit fails.
		assertEquals(-1, GameHelper.sdkCallFunc("audioStart", "", 0, 0, ""));

		// The volume travels in the integer argument, and 7 must come back from the music stream.
		GameHelper.sdkCallFunc("audioSetVolume", "", 7, 0, "");
		assertEquals(7, GameHelper.sdkCallFunc("audioGetVolume", "", 0, 0, ""));
	}

	/**
	 * The integer selects the source and format, and the string becomes the file name. The tests
	 * use 1 for camera with png, 4 for gallery with jpg and 2 for a gallery pick. The started
	 * intent is then built into a running WebcamActivity.
	 */
	private static Activity webcam(GameSdkActivity game, int i, String name) {
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
		GameHelper.sdkCallFunc("webcam", dir, i, 0, name);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(WebcamActivity.class, intent).setup().get();
	}

	@Test
	public void webcamWritesThePictureInItsFormat() throws Exception {
		GameSdkActivity game = GameLauncher.start();
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();

		Activity camera = webcam(game, 1, "cam");
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The result carries the bitmap in the data extra with no URI, which takes
		// WebcamActivity's camera branch.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(GameLauncher.logged("== callLuaFunction ==callBackWebcam,arg1:0,arg2:" + dir + "/cam.png"));
		// 0x89 followed by PNG is the PNG file signature, so the camera picture was written as
		// PNG.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(new File(dir, "cam.png"), 4));
		assertTrue(camera.isFinishing());

		Activity gallery = webcam(game, 4, "pick");
		Intent pick = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// The shadow resolver serves the encoded PNG for this URI, so WebcamActivity decodes it
		// through openInputStream and re-encodes it.
		shadowOf(gallery.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(GameLauncher.logged("== callLuaFunction ==callBackWebcam,arg1:0,arg2:" + dir + "/pick.jpg"));
		// FF D8 is the JPEG start-of-image marker, so the picked PNG was re-encoded as JPEG for
		// its jpg name.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(new File(dir, "pick.jpg"), 2));
	}

	@Test
	public void cancelledPickGivesMinusOne() {
		GameSdkActivity game = GameLauncher.start();
		Activity gallery = webcam(game, 2, "none");
		// A cancelled result with null data skips all decoding and must report -1 with an empty
		// path.
		shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(GameLauncher.logged("== callLuaFunction ==callBackWebcam,arg1:-1,arg2:"));
		assertTrue(gallery.isFinishing());
	}

	// The count-th broadcast is the media scanner's, for a JPEG in the "game" folder.
	private static void assertSavedJpeg(int count) throws Exception {
		// Counts every broadcast the app sent in this test, so the size check also proves that no
		// other broadcast was sent.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(count, sent.size());
		Intent scan = sent.get(count - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File file = new File(scan.getData().getPath());
		assertEquals("game", file.getParentFile().getName());
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(file, 2));
	}

	@Test
	public void screenShotAndSavePhotoSaveJpegsToTheGameFolder() throws Exception {
		GameLauncher.start();
		// The main looper is idled before the check, so the screenshot may be saved by posted
		// work; savePhoto's file is checked at once.
		GameHelper.sdkCallFunc("screenShot", "", 0, 0, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertSavedJpeg(1);

		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// A 4x4 PNG source file; the check below expects savePhoto to store it as JPEG.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(png.toPath()));
		GameHelper.sdkCallFunc("savePhoto", png.getPath(), 0, 0, "");
		assertSavedJpeg(2);
	}

	@Test
	public void openUrlViewsTheUrl() {
		GameSdkActivity game = GameLauncher.start();
		GameHelper.sdkCallFunc("openUrl", "https://example.com/news", 0, 0, "");
		// Taken from the game activity, since openUrl is expected to start the viewer from it.
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
	}
}
