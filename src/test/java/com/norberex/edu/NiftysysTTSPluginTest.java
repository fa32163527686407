/*
 * Tests drive both editions of the plug-in by reflection, through the static Instance(Context) and
 * the instance method TTSpeak(String, Context), and play the engine's part by firing the init
 * listener of the newest Robolectric TextToSpeech. Before each test the static niftyTTSPlugin
 * field is cleared so Instance builds afresh. The tests check that Instance greets once in US
 * English and then returns the same object, that TTSpeak shuts the old engine and speaks through a
 * new one with QUEUE_FLUSH, and that only the lite edition hides a failure to build the engine.
 */
package com.norberex.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The plug-in's jobs, called as Unity calls them, in each edition. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NiftysysTTSPluginTest {

	/**
	 * Each row pairs an edition's class with whether Instance(null) should return without
	 * throwing; "{0}" labels the run by that class.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> editions() {
		return Arrays.asList(new Object[][] {
				{com.norberex.edu.full.worldmap.NiftysysTTSPlugin.class, false},
				{com.norberex.edu.lite.worldmap.NiftysysTTSPlugin.class, true}});
	}

	private final Class<?> plugin;
	private final boolean swallowsEngineFailure;
	private Activity activity;

	public NiftysysTTSPluginTest(Class<?> plugin, boolean swallowsEngineFailure) {
		this.plugin = plugin;
		this.swallowsEngineFailure = swallowsEngineFailure;
	}

	@Before
	public void resetSingleton() throws Exception {
		// Without this reset, an earlier test's singleton would be returned, no new engine would
		// be built, and the newest engine would belong to another test.
		Field singleton = plugin.getDeclaredField("niftyTTSPlugin");
		singleton.setAccessible(true);
		singleton.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Object instance(Context context) throws Exception {
		// The target is null because Instance is static; anything the plug-in throws arrives
		// wrapped in InvocationTargetException.
		return plugin.getMethod("Instance", Context.class).invoke(null, context);
	}

	private void speak(Object target, String text) throws Exception {
		plugin.getMethod("TTSpeak", String.class, Context.class).invoke(target, text, activity);
	}

	/** Completes the newest engine's init as the engine would, and returns that engine. */
	private static ShadowTextToSpeech initEngine(int status) {
		// This needs the plug-in to have just built an engine, since only the newest one is
		// reached.
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(status);
		return engine;
	}

	@Test
	public void instanceGreetsOnce() throws Exception {
		Object first = instance(activity);
		ShadowTextToSpeech engine = initEngine(TextToSpeech.SUCCESS);
		assertEquals("Welcome to Explore World", engine.getLastSpokenText());
		assertEquals(Locale.US, engine.getCurrentLanguage());

		TextToSpeech greeter = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertSame(first, instance(activity));
		// The second call built no engine, so there was no second greeting.
		assertSame(greeter, ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void ttSpeakSpeaksTheText() throws Exception {
		Object tts = instance(activity);
		ShadowTextToSpeech greeter = initEngine(TextToSpeech.SUCCESS);
		speak(tts, "France");
		assertTrue(greeter.isShutdown());
		ShadowTextToSpeech engine = initEngine(TextToSpeech.SUCCESS);
		assertEquals("France", engine.getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
	}

	@Test
	public void ttSpeakBeforeInstanceSpeaksNothing() throws Exception {
		// Built directly, skipping Instance, so TTSpeak finds no singleton and no engine is ever
		// made.
		speak(plugin.getConstructor().newInstance(), "France");
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void initErrorSpeaksNothing() throws Exception {
		instance(activity);
		assertNull(initEngine(TextToSpeech.ERROR).getLastSpokenText());
	}

	@Test
	public void onlyLiteSwallowsAFailureToBuildTheEngine() throws Exception {
		boolean thrown = false;
		try {
			// With a null context, full lets the failure escape, while lite catches it inside.
			instance(null);
		} catch (InvocationTargetException e) {
			thrown = true;
		}
		assertEquals(!swallowsEngineFailure, thrown);
	}
}
