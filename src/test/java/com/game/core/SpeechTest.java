/*
 * Tests speech recognition end to end. espeak-ng synthesises spoken English, and sox converts it
 * to raw 16 kHz 16-bit mono little-endian PCM. The file is fed to speechRecognize, and the test
 * checks the callBackSpeech message logged for Lua. Both tools must be on the path, since run
 * fails the test on any non-zero exit code.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	private static void run(String... command) throws Exception {
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	@Test
	public void recognizesSpokenEnglish() throws Exception {
		GameLauncher.start();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		String wav = new File(dir, "speech.wav").getPath();
		String pcm = new File(dir, "speech.pcm").getPath();
		run("espeak-ng", "-v", "en-us", "-s", "140", "-w", wav, "one two three");
		// pad adds 0.5 s of silence before and after the speech.
		run("sox", wav, "-r", "16000", "-c", "1", "-b", "16", "-e", "signed-integer", "-L", "-t", "raw",
				pcm, "pad", "0.5", "0.5");

		GameHelper.sdkCallFunc("speechInit", "", 0, 0, "");
		// The key k1, passed as the last argument, comes back in the JSON next to the text,
		// pairing each answer with its request.
		GameHelper.sdkCallFunc("speechRecognize", pcm, 0, 0, "k1");
		assertTrue(GameLauncher.logged(
				"== callLuaFunction ==callBackSpeech,arg1:0,arg2:{\"key\":\"k1\",\"text\":\"one two three\"}"));
	}

	@Test
	public void unreadableFileGivesMinusOne() {
		GameLauncher.start();
		GameHelper.sdkCallFunc("speechInit", "", 0, 0, "");
		// A missing file must give -1 with an error text rather than an exception.
		GameHelper.sdkCallFunc("speechRecognize", "/no/such/file.pcm", 0, 0, "k2");
		assertTrue(GameLauncher.logged("== callLuaFunction ==callBackSpeech,arg1:-1,arg2:识别失败,错误码：读取文件失败"));
	}
}
