// Stands in for Unity, the host that loads the plug-in; Robolectric's TextToSpeech stands in for the engine.
// Run it with: mvn test -Dtest=UnityStandIn -Dspeak="France;Japan"
package com.norberex.edu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class UnityStandIn {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (String edition : new String[] {"full", "lite"}) {
			Class<?> plugin = Class.forName("com.norberex.edu." + edition + ".worldmap.NiftysysTTSPlugin");
			Object instance = plugin.getMethod("Instance", Context.class).invoke(null, activity);
			engineReady(edition);
			for (String text : System.getProperty("speak", "").split(";")) {
				plugin.getMethod("TTSpeak", String.class, Context.class).invoke(instance, text, activity);
				engineReady(edition);
			}
		}
	}

	/** Plays the engine's side: completes the newest engine's init and prints what it spoke. */
	private static void engineReady(String edition) {
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		System.out.println(edition + ": spoke \"" + engine.getLastSpokenText() + "\" in " + engine.getCurrentLanguage());
	}
}
