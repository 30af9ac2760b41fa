/*
 * Drives the app through Robolectric the way a user would. Each test starts the launcher activity,
 * clicks views, and hands the intent each click recorded to start, which builds the activity class
 * that intent names so the next screen can be checked. The tests share state through the app's
 * SQLite file "db": helpers open it directly to seed like flags or body text before a screen
 * opens, and to read the like column back afterwards. Row _id runs one ahead of the index into
 * D.titr, so row 61 is shown as D.titr[60].
 */
package ir.pririvik.adviye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of shared/JOBS.md, each run from the manifest's launcher as Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Before
	public void newProcess() {
		// A static that a new process starts with; Robolectric keeps classes between tests.
		Fehrest.slid_check = false;
	}

	@Test
	public void startShowsTheMenuAndCopiesTheDatabaseOnce() throws Exception {
		Fehrest menu = launch();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_khavas).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.slider).getVisibility());
		SQLiteDatabase db = database();
		// 109 is 58 + 29 + 22, the three category sizes checked in the next test.
		assertEquals(109, DatabaseUtils.queryNumEntries(db, "data"));
		db.delete("data", "_id > ?", new String[] {"1"});
		db.close();

		launch();
		assertEquals(1, DatabaseUtils.queryNumEntries(database(), "data"));
	}

	@Test
	public void categoryButtonsListTheirTitlesWithBackgroundAndMarks() throws Exception {
		Fehrest menu = launch();
		int[] buttons = {R.id.btn_khavas, R.id.btn_tosiyeha, R.id.Btn_shenakht};
		String[] names = {"خواص ادویه ها", "توصیه ها و هشدار ها", "شناخت ادویه ها"};
		int[] sizes = {58, 29, 22};
		int[] firsts = {0, 58, 87};
		int[] backgrounds = {R.drawable.list_sms, R.drawable.list_aks, R.drawable.list_jok};
		for (int c = 0; c < 3; c++) {
			// firsts[c] + 2 is the _id at list position 1, because ids start at 1. For c = 1 that
			// is _id 60, whose title is D.titr[59].
			setLike(firsts[c] + 2, 1);
			Fehrest2 list = open(menu, buttons[c]);
			assertEquals(names[c], text(list, R.id.text_onvan));
			assertEquals(sizes[c], listView(list).getCount());
			View row = row(list, 1);
			assertEquals(D.titr[firsts[c] + 1], text(row, R.id.text_list_f));
			assertEquals(backgrounds[c], image(row, R.id.line_list));
			assertEquals(R.drawable.like_list, image(row, R.id.image_like_fs));
			// Position 0 was never liked, so its icon differs, which proves the mark follows each
			// row's own like column.
			assertEquals(R.drawable.puch, image(row(list, 0), R.id.image_like_fs));
		}
	}

	@Test
	public void likedButtonListsOnlyTheLikedArticles() throws Exception {
		Fehrest menu = launch();
		setLike(5, 1);
		setLike(100, 1);
		Fehrest2 liked = open(menu, R.id.Btn_liked);
		assertEquals("علاقمندیها ", text(liked, R.id.text_onvan));
		assertEquals(2, listView(liked).getCount());
		assertEquals(D.titr[4], text(row(liked, 0), R.id.text_list_f));
		assertEquals(D.titr[99], text(row(liked, 1), R.id.text_list_f));
		assertEquals(R.drawable.list_jomalat, image(row(liked, 1), R.id.line_list));
	}

	@Test
	public void searchListsTheArticlesHoldingTheQueryAndAnEmptyOneOpensNothing() throws Exception {
		Fehrest menu = launch();
		// The search field is still empty, so the click must start nothing.
		menu.findViewById(R.id.btn_find).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		String query = "زعفران";
		List<String> expected = new ArrayList<String>();
		// Expected rows come from a plain substring test over D.titr in array order, so the result
		// list must match both the count and the order.
		for (String titr : D.titr) {
			if (titr.contains(query)) expected.add(titr);
		}
		((TextView) menu.findViewById(R.id.auto_search)).setText(query);
		Fehrest2 found = open(menu, R.id.btn_find);
		assertEquals(expected.size(), listView(found).getCount());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i), text(row(found, i), R.id.text_list_f));
		}
	}

	@Test
	public void rowOpensItsArticleAndASearchShowsTheMatchInRed() throws Exception {
		Fehrest menu = launch();
		// Position 3 of the block starting at 87 is index 90. An unedited row shows its title as
		// the body, and with no query no span is coloured.
		Matn matn = read(open(menu, R.id.Btn_shenakht), 3);
		assertEquals(D.titr[90], text(matn, R.id.text_titr));
		assertEquals(D.titr[90], text(matn, R.id.text_matn));
		assertEquals(0, redSpans(matn).length);

		// The body is plain text: its line breaks, spaces and <, & show as they are.
		String body = "<b>دارچین</b> &amp;\n  دارچین";
		ContentValues cv = new ContentValues();
		cv.put("txt", body);
		// Row _id 27 gets a body holding the query twice. The search then opens its first result,
		// which must be D.titr[26].
		updateRow(27, cv);
		((TextView) menu.findViewById(R.id.auto_search)).setText("دارچین");
		matn = read(open(menu, R.id.btn_find), 0);
		assertEquals(D.titr[26], text(matn, R.id.text_titr));
		assertEquals(body, text(matn, R.id.text_matn));
		ForegroundColorSpan[] red = redSpans(matn);
		// There is one span per occurrence, each opaque 0xFFEE0000 and covering exactly the
		// query's characters and nothing of the surrounding markup or spaces.
		assertEquals(2, red.length);
		Spanned shown = (Spanned) ((TextView) matn.findViewById(R.id.text_matn)).getText();
		for (ForegroundColorSpan span : red) {
			assertEquals(0xFFEE0000, span.getForegroundColor());
			assertEquals("دارچین", shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
		}
	}

	@Test
	public void likeButtonFlipsTheIconTheRowAndTheLikedList() throws Exception {
		Fehrest menu = launch();
		// Position 2 in the block starting at 58 is _id 61, that is index 60.
		Matn matn = read(open(menu, R.id.btn_tosiyeha), 2);
		View like = matn.findViewById(R.id.btn_Like_matn);
		assertEquals(R.drawable.unlike, resourceOf(like.getBackground()));

		// One click must change the icon and the database together. The liked list and a freshly
		// opened category list then both reflect the new value.
		like.performClick();
		assertEquals(R.drawable.like, resourceOf(like.getBackground()));
		assertEquals(1, likeInDatabase(61));
		Fehrest2 liked = open(menu, R.id.Btn_liked);
		assertEquals(1, listView(liked).getCount());
		assertEquals(D.titr[60], text(row(liked, 0), R.id.text_list_f));
		assertEquals(R.drawable.like_list, image(row(open(menu, R.id.btn_tosiyeha), 2), R.id.image_like_fs));

		// A second click returns both the icon and the column to their starting values.
		like.performClick();
		assertEquals(R.drawable.unlike, resourceOf(like.getBackground()));
		assertEquals(0, likeInDatabase(61));
	}

	@Test
	public void shareSendsTheTitleAndTextAsPlainText() throws Exception {
		Matn matn = read(open(launch(), R.id.btn_khavas), 0);
		matn.findViewById(R.id.btn_sharematn).performClick();
		Intent sent = shadowOf(matn).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The shared text is title, newline, body; for an unedited row the body equals the title.
		assertEquals(D.titr[0] + "\n" + D.titr[0], sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsAndHidesTheSliderAndBackClosesIt() throws Exception {
		Fehrest menu = launch();
		View about = menu.findViewById(R.id.btn_about);
		View slider = menu.findViewById(R.id.slider);
		about.performClick();
		assertEquals(View.VISIBLE, slider.getVisibility());
		about.performClick();
		assertEquals(View.GONE, slider.getVisibility());

		about.performClick();
		menu.onBackPressed();
		assertEquals(View.GONE, slider.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void backOpensTheLeaveDialogWithStorePagesAndExit() throws Exception {
		Fehrest menu = launch();
		menu.onBackPressed();
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave.isShowing());
		int[] stores = {R.id.btn_sale_R, R.id.btn_sale_L, R.id.btn_emtiaz};
		String[] pages = {"http://cafebazaar.ir/app/ir.appmaker.banksargarmi",
				"http://cafebazaar.ir/app/ir.appmaker.asheghaneha", "http://cafebazaar.ir/app/ir.appmaker.adviye"};
		for (int i = 0; i < stores.length; i++) {
			leave.findViewById(stores[i]).performClick();
			assertView(pages[i], shadowOf(menu).getNextStartedActivity());
		}
		assertFalse(menu.isFinishing());
		leave.findViewById(R.id.btn_exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void logoAndSliderEntriesOpenTheirPages() throws Exception {
		Fehrest menu = launch();
		menu.findViewById(R.id.image_logo).performClick();
		assertView("http://www.appmaker.example", shadowOf(menu).getNextStartedActivity());
		menu.findViewById(R.id.Text_suduko).performClick();
		assertView("http://cafebazaar.ir/app/ir.appmaker.solvesudoku", shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void dataUpdateChangesOnlyTheRowMatchingBothIdAndCategory() throws Exception {
		launch();
		ContentValues cv = new ContentValues();
		cv.put("like", 1);
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		helper.DataUpdate(cv, 1, 2);
		assertEquals(0, likeInDatabase(1));
		helper.DataUpdate(cv, 1, 1);
		assertEquals(1, likeInDatabase(1));
		assertEquals(0, likeInDatabase(2));
	}

	/** Starts the activity that an intent names, as Android does. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component, because getComponent() is null for implicit
		// ones such as ACTION_VIEW. If T does not match the class the intent names, the unchecked
		// cast fails as a ClassCastException at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start and resume, so views and listeners exist before the test
		// touches them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Fehrest launch() throws ClassNotFoundException {
		// The launcher intent comes from the manifest, and the result is cast to Fehrest, so this
		// fails if the launcher activity changes.
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ir.pririvik.adviye"));
	}

	/** Clicks a view and starts the activity that the click asked for. */
	private static <T extends Activity> T open(Activity from, int id) throws ClassNotFoundException {
		from.findViewById(id).performClick();
		// getNextStartedActivity removes the recorded intent, so each click's intent is read once;
		// a click that started nothing gives null and start then fails.
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static Matn read(Fehrest2 list, int position) throws ClassNotFoundException {
		row(list, position).performClick();
		return start(shadowOf(list).getNextStartedActivity());
	}

	private static ListView listView(Fehrest2 list) {
		return (ListView) list.findViewById(R.id.list_fehrest2);
	}

	private static View row(Fehrest2 list, int position) {
		ListView view = listView(list);
		// The adapter builds a fresh row with no view to recycle, so the row reflects the current
		// data without any layout pass. read works only if the row view handles its own click,
		// because a ListView item-click listener is not reached from this detached view.
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int image(View row, int id) {
		return resourceOf(((ImageView) row.findViewById(id)).getDrawable());
	}

	private static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static ForegroundColorSpan[] redSpans(Matn matn) {
		CharSequence shown = ((TextView) matn.findViewById(R.id.text_matn)).getText();
		// A plain String carries no spans, so an unsearched body yields an empty array instead of
		// a cast failure.
		if (!(shown instanceof Spanned)) return new ForegroundColorSpan[0];
		return ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
	}

	private static void assertView(String page, Intent intent) {
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(page, intent.getDataString());
	}

	private static SQLiteDatabase database() {
		// Flags 0 open the file read-write. Every helper opens and closes its own connection, so
		// each write is finished before the app reads the file again.
		return SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("db").getPath(), null, 0);
	}

	private static void setLike(int id, int like) {
		ContentValues cv = new ContentValues();
		cv.put("like", like);
		updateRow(id, cv);
	}

	private static void updateRow(int id, ContentValues cv) {
		SQLiteDatabase db = database();
		db.update("data", cv, "_id = ?", new String[] {String.valueOf(id)});
		db.close();
	}

	private static int likeInDatabase(int id) {
		SQLiteDatabase db = database();
		Cursor c = db.rawQuery("SELECT like FROM data WHERE _id = ?", new String[] {String.valueOf(id)});
		// The result of moveToFirst is not checked, so an id with no row makes getInt throw.
		c.moveToFirst();
		int like = c.getInt(0);
		c.close();
		db.close();
		return like;
	}
}
