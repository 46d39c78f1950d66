/*
 * Runs a yes/no questionnaire of 46 questions in one full-screen activity and turns the answers
 * into a verdict. onCreate loads the question strings, starts a banner ad and sends every button
 * click to onClick. Each yes adds a per-question weight to result, and each answer moves
 * questionNum on; questionNum, result and finish carry the state from click to click. After the
 * last answer, result() picks a verdict by score band and reveals the share, store and rate
 * buttons, which open other apps or a rating dialog.
 */
package com.quaneza.testraspushchennost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {
	TextView questionText;
	Button yesBtn, noBtn, other, share, rate;
	RelativeLayout layout;
	/**
	 * Question texts from R.array.menu, indexed by questionNum, so slot 0 is never shown and the
	 * array needs at least 47 entries for index 46 to exist.
	 */
	String[] question;
	TextView resultText, image, questionNumText;
	/**
	 * Running score; only yes answers add to it, by a weight fixed per question in onClick.
	 */
	int result = 0;
	/**
	 * Verdict picked by result(); it stays empty until then, and it is what the share button
	 * sends.
	 */
	String resultString = "";
	/**
	 * 1-based index of the question on screen; it rises by one per answer and stops at 46.
	 */
	int questionNum = 1;
	/**
	 * Set on the click that brings questionNum to 46, so the click after that, which answers
	 * question 46, is the one that calls result().
	 */
	boolean finish = false;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws; the fullscreen
		// flag also hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		question = getResources().getStringArray(R.array.menu);
		adView = findViewById(R.id.adView);
		// Registering the emulator as a test device makes it get test ads instead of live ones.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Runs when the user comes back after the ad was opened; destroying the banner
				// here is what makes the hint shown in onAdLoaded come true.
				adView.destroy();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				// Если реклама загружена, вызывается данный метод и
				// показывается подсказка
				super.onAdLoaded();
				// Long toast telling the user that one tap on the ad makes it go away.
				Toast.makeText(getApplicationContext(),
						"Нажми раз на рекламу и она исчезнет.",
						Toast.LENGTH_LONG).show();

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

			}

		});
		image = findViewById(R.id.image);
		image.setVisibility(View.INVISIBLE);
		questionNumText = findViewById(R.id.questionNum);
		// Counter label is R.string.a99, then the number, then R.string.a100; onClick rebuilds it
		// the same way after every answer.
		questionNumText.setText(getResources().getString(R.string.a99)
				+ String.valueOf(questionNum)
				+ getResources().getString(R.string.a100));
		questionText = findViewById(R.id.question);
		// questionNum starts at 1, so the first entry shown is index 1, not 0.
		questionText.setText(question[questionNum]);
		resultText = findViewById(R.id.result);
		resultText.setVisibility(View.INVISIBLE);
		yesBtn = findViewById(R.id.yes);
		yesBtn.setOnClickListener(this);
		noBtn = findViewById(R.id.no);
		noBtn.setOnClickListener(this);
		other = findViewById(R.id.other);
		other.setOnClickListener(this);
		// The store, share and rate buttons start hidden; only result() makes them visible.
		other.setVisibility(View.INVISIBLE);
		share = findViewById(R.id.share);
		share.setOnClickListener(this);
		share.setVisibility(View.INVISIBLE);
		rate = findViewById(R.id.dd);
		rate.setOnClickListener(this);
		rate.setVisibility(View.INVISIBLE);
		layout = findViewById(R.id.container);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			// Each branch adds that question's weight and advances by one. For example, yes to
			// questions 1, 2 and 3 gives 10 + 50 + 10 = 70 and leaves questionNum at 4. Yes to all
			// 46 questions totals 1115.
			if (questionNum == 1) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 2) {
				result = result + 50;
				questionNum = questionNum + 1;
			} else if (questionNum == 3) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 4) {
				result = result + 40;
				questionNum = questionNum + 1;
			} else if (questionNum == 5) {
				result = result + 50;
				questionNum = questionNum + 1;
			} else if (questionNum == 6) {
				result = result + 100;
				questionNum = questionNum + 1;
			} else if (questionNum == 7) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 8) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 9) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 10) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 11) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 12) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 13) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 14) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 15) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 16) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 17) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 18) {
				result = result + 30;
				questionNum = questionNum + 1;
			} else if (questionNum == 19) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 20) {
				result = result + 5;
				questionNum = questionNum + 1;
			} else if (questionNum == 21) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 22) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 23) {
				result = result + 50;
				questionNum = questionNum + 1;
			} else if (questionNum == 24) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 25) {
				result = result + 30;
				questionNum = questionNum + 1;
			} else if (questionNum == 26) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 27) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 28) {
				result = result + 50;
				questionNum = questionNum + 1;
			} else if (questionNum == 29) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 30) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 31) {
				result = result + 50;
				questionNum = questionNum + 1;
			} else if (questionNum == 32) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 33) {
				result = result + 25;
				questionNum = questionNum + 1;
			} else if (questionNum == 34) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 35) {
				result = result + 25;
				questionNum = questionNum + 1;
			} else if (questionNum == 36) {
				result = result + 50;
				questionNum = questionNum + 1;
			} else if (questionNum == 37) {
				result = result + 25;
				questionNum = questionNum + 1;
			} else if (questionNum == 38) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 39) {
				result = result + 15;
				questionNum = questionNum + 1;
			} else if (questionNum == 40) {
				result = result + 10;
				questionNum = questionNum + 1;
			} else if (questionNum == 41) {
				result = result + 5;
				questionNum = questionNum + 1;
			} else if (questionNum == 42) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 43) {
				result = result + 20;
				questionNum = questionNum + 1;
			} else if (questionNum == 44) {
				result = result + 80;
				questionNum = questionNum + 1;
			} else if (questionNum == 45) {
				result = result + 5;
				questionNum = questionNum + 1;
			} else if (questionNum == 46) {
				// Question 46 adds its weight but does not advance, so 46 is the highest index
				// ever read from question.
				result = result + 10;
			}
			// Shows the next question; on the final click, result() replaces this text with the
			// verdict straight away.
			questionText.setText(question[questionNum]);
			questionNumText.setText(getResources().getString(R.string.a99)
					+ String.valueOf(questionNum)
					+ getResources().getString(R.string.a100));
			// This check runs before finish is set below. The click that reaches 46 therefore only
			// shows question 46, and the next click scores it and ends the test. Swapping the two
			// blocks would end the test before question 46 is answered.
			if (finish) {
				result();
			}
			if (questionNum == 46) {
				finish = true;
			}
			// Verbose logs of position and score under the tag TEST.
			Log.v("TEST", String.valueOf(questionNum));
			Log.v("TEST", String.valueOf(result));
			break;
		case R.id.no:
			// A no adds nothing and only advances, capped at 46 so the index stays inside the
			// array.
			if (questionNum < 46) {
				questionNum = questionNum + 1;
			}
			questionText.setText(question[questionNum]);
			questionNumText.setText(getResources().getString(R.string.a99)
					+ String.valueOf(questionNum)
					+ getResources().getString(R.string.a100));
			// Same end-of-test order as the yes branch: check finish first, then set it.
			if (finish) {
				result();
			}
			if (questionNum == 46) {
				finish = true;
			}
			Log.v("TEST", String.valueOf(questionNum));
			Log.v("TEST", String.valueOf(result));
			break;

		case R.id.share:
			// Sends the verdict and the app's store link as the text extra, with MIME type
			// text/html, through a chooser titled R.string.a101.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/html");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, resultString
					+ "\n\n"
					+ "https://play.google.com/store/apps/details?id=com.examplestudio.testraspushchennost");
			startActivity(Intent.createChooser(sharingIntent,
					getResources().getString(R.string.a101)));
			break;
		case R.id.other:
			try {
				// Opens a store search through the market scheme. If no app handles that scheme,
				// it shows a short toast and opens the same search on the web.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=ExampleStudio")));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "Google play not found",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/search?q=ExampleStudio")));
			}

			break;
		case R.id.dd:
			// Swaps the background for the R.raw.fdd resource, hides every button, puts R.string.s
			// in place of the question, then asks for a rating in a dialog.
			layout.setBackgroundResource(R.raw.fdd);
			yesBtn.setVisibility(View.INVISIBLE);
			noBtn.setVisibility(View.INVISIBLE);
			questionNumText.setVisibility(View.INVISIBLE);
			other.setVisibility(View.INVISIBLE);
			share.setVisibility(View.INVISIBLE);
			rate.setVisibility(View.INVISIBLE);
			questionText.setText(getResources().getString(R.string.s));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.s2))
					.setPositiveButton(
							getResources().getString(R.string.s3),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The positive button opens the app's store page, and falls
									// back to the web page when no app handles the market scheme.
									Uri uri = Uri
											.parse("market://details?id=com.examplestudio.testraspushchennost");
									Intent goToMarket = new Intent(
											Intent.ACTION_VIEW, uri);
									try {
										startActivity(goToMarket);
									} catch (ActivityNotFoundException e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=com.examplestudio.testraspushchennost")));
									}
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.s4),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The neutral and negative buttons only close the dialog; the
									// screen keeps the state set above.
									dialog.cancel();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.s5),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		}
	}

	/**
	 * Shows the verdict and swaps the yes/no controls for the share, store and rate buttons. Because
	 * yes and no are hidden, no further answers can change result.
	 */
	public void result() {
		// Each band begins where the band below it ends, so every total gets a verdict.
		if (result < 100) {
			resultString = getResources().getString(R.string.a);
		} else if (result >= 100 && result < 205) {
			resultString = getResources().getString(R.string.a2);
		} else if (result >= 205 && result < 395) {
			// Example: yes to questions 1 to 6 and no to the rest scores 10+50+10+40+50+100 = 260,
			// which lands in this band and gives R.string.a3.
			resultString = getResources().getString(R.string.a3);
		} else if (result >= 395 && result < 500) {
			resultString = getResources().getString(R.string.a4);
		} else if (result >= 500 && result < 600) {
			resultString = getResources().getString(R.string.a5);
		} else if (result >= 600 && result < 700) {
			resultString = getResources().getString(R.string.a6);
		} else if (result >= 700 && result < 800) {
			resultString = getResources().getString(R.string.a7);
		} else if (result >= 800 && result < 900) {
			resultString = getResources().getString(R.string.a8);
		} else if (result >= 900 && result < 1000) {
			resultString = getResources().getString(R.string.a9);
		} else if (result >= 1000) {
			// The highest band. With the weights above it is reached only by totals from 1000 up
			// to 1115.
			resultString = getResources().getString(R.string.a10);
		}
		// The verdict takes the place of the last question in the same text view.
		questionText.setText(resultString);
		yesBtn.setVisibility(View.INVISIBLE);
		noBtn.setVisibility(View.INVISIBLE);
		questionNumText.setVisibility(View.INVISIBLE);
		// These buttons become visible only here, after resultString has been set, so share always
		// sends a chosen verdict.
		other.setVisibility(View.VISIBLE);
		share.setVisibility(View.VISIBLE);
		rate.setVisibility(View.VISIBLE);
	}
}
