/*
 * Routes speech recognizer callbacks to the stickers in the activity's stickerList that are marked
 * as listening; the other callbacks are empty. On results, the first recognized string goes to
 * each listening sticker and its flag is cleared. On error, the flag is cleared and an error hint
 * is shown, except for speech timeouts and no-match errors.
 */
package com.privivio.app.catooncamera;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.List;

class SpeechRecognitionListener implements RecognitionListener {

	final CatoonCameraActivity activity;
	
	SpeechRecognitionListener(CatoonCameraActivity cameraActivity) {
		activity = cameraActivity;
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] arg0) {
		
	}

	@Override
	public void onEndOfSpeech() {
		
	}

	@Override
	public void onError(int error) {
		Log.e("testtest", "onError " + error);
		if (activity.stickerList != null) {
			for (int i = 0; i < activity.stickerList.size(); i++) {
				if (activity.stickerList.get(i).isListening()) {
					activity.stickerList.get(i).setListening(false);
					// Timeout and no-match end listening quietly; any other error code also shows
					// text_error_hint on the sticker.
					if (error != SpeechRecognizer.ERROR_SPEECH_TIMEOUT &&
						error != SpeechRecognizer.ERROR_NO_MATCH)
						activity.stickerList.get(i).showErrorHint(R.string.text_error_hint);
				}
			}
		}
		
		return;
	}

	@Override
	public void onEvent(int arg0, Bundle arg1) {
		
	}

	@Override
	public void onPartialResults(Bundle arg0) {
		
	}

	@Override
	public void onReadyForSpeech(Bundle arg0) {
		
	}

	@Override
	public void onResults(Bundle results) {
		if (results != null) {
			List<String> result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// A missing or empty result list leaves every listening flag set.
			if (result != null && result.size() > 0) {
				if (activity.stickerList != null) {
					for (int i = 0; i < activity.stickerList.size(); i++) {
						if (activity.stickerList.get(i).isListening()) {
							// Only the first entry of the list is used.
							activity.stickerList.get(i).setRecognizedText(result.get(0));
							activity.stickerList.get(i).setListening(false);
						}
					}
				}
			}
		}
				
	}

	@Override
	public void onRmsChanged(float arg0) {
		
	}

}
