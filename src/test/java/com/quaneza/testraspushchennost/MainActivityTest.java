/*
 * Tests the quiz activity under Robolectric by clicking its yes/no buttons, idling the main looper
 * after each step, then checking the score field, the counter and question texts, view visibility,
 * toasts and started intents. Every helper works on the single activity field. The field
 * initializer gives each test a new activity, and answer() replaces it with a fresh one that has
 * finished all 46 questions. onlyBrowserFor changes how intents resolve, so tests call it only
 * after checking the default path.
 */
package com.quaneza.testraspushchennost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String STORE = "play.google.com/store/apps/details?id=com.examplestudio.testraspushchennost";
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Answers all 46 questions, "yes" where the predicate holds for the question's number. */
	MainActivity answer(IntPredicate yes) {
		// Rebuilt on each call so that several answer() calls in one test, as in the verdict test,
		// do not add to one total.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int n = 1; n <= 46; n++) {
			// n runs from 1 to 46, so the predicate sees the question numbers shown by the
			// counter.
			click(yes.test(n) ? R.id.yes : R.id.no);
		}
		return activity;
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Runs work posted to the main looper, so UI changes made by posted tasks are visible
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the dialog, taps its button and returns the button's word. */
	String press(AlertDialog dialog, int button) {
		// Shown on every press so its buttons exist, even after an earlier button dismissed the
		// dialog.
		dialog.show();
		String word = dialog.getButton(button).getText().toString();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return word;
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void assertShown(boolean shown, int... ids) {
		for (int id : ids) {
			assertEquals(shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	String counter(int n) {
		return activity.getString(R.string.a99) + n + activity.getString(R.string.a100);
	}

	String nextStarted() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/** Makes market: links fail, as with no store app, while a browser opens the web address. */
	void onlyBrowserFor(String url) {
		// With activity checking on, startActivity throws when nothing resolves an intent, so
		// market: links fail and only the web address registered below opens.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	@Test
	public void startShowsFirstQuestionFullScreen() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(counter(1), text(R.id.questionNum));
		assertEquals(activity.getResources().getStringArray(R.array.menu)[1], text(R.id.question));
		assertShown(true, R.id.yes, R.id.no);
		assertShown(false, R.id.share, R.id.other, R.id.dd, R.id.result, R.id.image);
	}

	@Test
	public void adBannerShowsHintAndLeavesAfterTap() {
		// Lets the posted load callback run, which raises the hint toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Нажми раз на рекламу и она исчезнет.", ShadowToast.getTextOfLatestToast());
		View banner = activity.findViewById(R.id.adView);
		assertTrue(banner.isShown());
		click(R.id.adView);
		assertFalse(banner.isShown());
	}

	@Test
	public void answersAddShownQuestionsWeightAndMoveOn() {
		String[] question = activity.getResources().getStringArray(R.array.menu);
		click(R.id.no);
		click(R.id.yes);
		// Worked example: "no" on question 1 adds nothing and "yes" on question 2 adds 50, so the
		// total is 50.
		assertEquals(50, activity.result);
		assertEquals(counter(3), text(R.id.questionNum));
		assertEquals(question[3], text(R.id.question));
		for (int n = 3; n < 46; n++) {
			click(R.id.no);
		}
		// Forty-three more "no" answers leave the total at 50 and reach question 46.
		assertEquals(50, activity.result);
		assertEquals(counter(46), text(R.id.questionNum));
		assertEquals(question[46], text(R.id.question));
		assertShown(false, R.id.share);
		click(R.id.yes);
		// "Yes" on question 46 adds 10, making 60. The counter stays at 46 because the final
		// answer shows the verdict instead of moving on.
		assertEquals(60, activity.result);
		assertEquals(counter(46), text(R.id.questionNum));
	}

	@Test
	public void lastAnswerShowsVerdictOfTotalsBand() {
		answer(n -> true);
		// Answering "yes" to every question gives the largest total, 1115.
		assertEquals(1115, activity.result);
		assertEquals(activity.getString(R.string.a10), text(R.id.question));
		assertShown(false, R.id.yes, R.id.no, R.id.questionNum);
		assertShown(true, R.id.share, R.id.other, R.id.dd);
		// The bands' lower edges are verdicts too.
		assertEquals(activity.getString(R.string.a2), answer(n -> n == 6).resultString);
		assertEquals(activity.getString(R.string.a10), answer(n -> n != 6 && n != 13).resultString);
		assertEquals(activity.getString(R.string.a), answer(n -> false).resultString);
	}

	@Test
	public void shareSendsVerdictAndStoreLink() {
		answer(n -> false);
		click(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.a101), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		assertEquals(activity.getString(R.string.a) + "\n\nhttps://" + STORE,
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void otherOpensStoreSearchOrWebSearch() {
		answer(n -> false);
		click(R.id.other);
		// With default resolution the market: search starts directly.
		assertEquals("market://search?q=ExampleStudio", nextStarted());
		onlyBrowserFor("http://play.google.com/store/search?q=ExampleStudio");
		click(R.id.other);
		// When the market: link fails, the activity shows a toast and opens the web search
		// instead.
		assertEquals("Google play not found", ShadowToast.getTextOfLatestToast());
		assertEquals("http://play.google.com/store/search?q=ExampleStudio", nextStarted());
	}

	@Test
	public void ddHidesControlsAndAsksToRate() {
		answer(n -> false);
		click(R.id.dd);
		// The background must come from the raw resource fdd.
		assertEquals(R.raw.fdd, shadowOf(activity.layout.getBackground()).getCreatedFromResId());
		assertShown(false, R.id.yes, R.id.no, R.id.questionNum, R.id.other, R.id.share, R.id.dd);
		assertEquals(activity.getString(R.string.s), text(R.id.question));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.s2), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.s3), press(dialog, DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.examplestudio.testraspushchennost", nextStarted());
		assertEquals(activity.getString(R.string.s4), press(dialog, DialogInterface.BUTTON_NEUTRAL));
		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(R.string.s5), press(dialog, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		// Neutral and negative only close the dialog and start nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		onlyBrowserFor("http://" + STORE);
		// When market: is blocked, the positive button falls back to the http store page.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://" + STORE, nextStarted());
	}
}
