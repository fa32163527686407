/*
 * Speaks text aloud with Android's TextToSpeech through one shared static instance. Instance
 * creates it on first use with a Context and a welcome phrase, and TTSpeak then swaps in a new
 * Context and text. Every request shuts down the old engine and builds a new one whose init
 * callback sets US English and speaks the stored text.
 */
package com.norberex.edu.full.worldmap;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class NiftysysTTSPlugin {

	private String textToSpeak;
	private TextToSpeech txtToSpeech;
	private Context context;

	private static NiftysysTTSPlugin niftyTTSPlugin;

	public void NiftysysTTSPlugin() {
		niftyTTSPlugin = this;
	}

	public void initVoice(String pText) {

		this.textToSpeak = "";
		this.textToSpeak = pText;

		// The previous engine is released before the next one is built.
		if (this.txtToSpeech != null)
			this.txtToSpeech.shutdown();
		// The engine starts asynchronously, so speech happens later in onInit, which reads the
		// textToSpeak field at that moment; this.context must already be set before this point.
		this.txtToSpeech = new TextToSpeech(this.context,
				new TextToSpeech.OnInitListener() {
					public void onInit(int status) {
						System.out
								.println("############################################### Inside Init ###############################################");
						if (status != TextToSpeech.ERROR){
							txtToSpeech.setLanguage(Locale.US); //Set Language to US
							System.out.println("########## is this.txtToSpeech null: "+txtToSpeech+"#########################");
							txtToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH,null);
						}
						else
							System.out.println("############################################### Errorrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr ###############################################"+status);
					}
				});
	}

	//Singleton Method
	public static NiftysysTTSPlugin Instance(Context pContext) {
		System.out.println("############################################### Calling Instance from UNITY ###############################################");

		// Only the first call uses pContext and speaks the welcome phrase; later calls return the
		// existing object and ignore their argument.
		if ( niftyTTSPlugin == null) {
			System.out.println("############################################### Creating new Instance ###############################################");
			niftyTTSPlugin = new NiftysysTTSPlugin();
			niftyTTSPlugin.setContext(pContext);
			niftyTTSPlugin.initVoice("Welcome to Explore World");
		}
		return niftyTTSPlugin;
	}
	
	//Set the context to speak
	public void setContext(Context pContext) {
		this.context = pContext;
	}

	/**
	 * Works on the static instance rather than on this, so Instance must have run first; otherwise
	 * the null reference throws and the catch below prints it.
	 */
	public void TTSpeak(String pTextToSpeak, Context pContext) {
		try {
			niftyTTSPlugin.setContext(pContext);
			System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ Text to speak %%%%%%%%%%%%%%%%%%%"+pTextToSpeak);
			niftyTTSPlugin.initVoice(pTextToSpeak);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
