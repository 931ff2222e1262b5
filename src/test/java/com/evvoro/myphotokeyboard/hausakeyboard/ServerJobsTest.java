/*
 * End-to-end tests of the screens that fetch from the network, run against a StandInServer on port
 * 80 that serves files from a per-test temporary content folder. Each test first writes what the
 * server should hold with put and zip. It then drives the screens as a user would: a button click,
 * then next or open to build whatever activity was started. Background work is awaited with
 * waitFor, which polls a condition while advancing the main looper. cutOff swaps the server for a
 * socket that sends half of a chunked reply, to exercise downloads that break off.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvoro.standin.StandInServer;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.online.AllGifFragment;
import com.online.GifPreViewActivity;
import com.online.GifViewActivity;
import com.online.OnlineGifFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// The jobs that use the app's servers, each run from its start with the stand-in server
// (stubs/) on content made here.
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * The app's package, used both as a path segment of the sticker store and as the key the
	 * server counts shared clicks under.
	 */
	static final String PKG = "com.evvoro.myphotokeyboard.hausakeyboard";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Root of the files the server serves; put writes paths relative to it.
	 */
	File content;
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		// A new folder from TemporaryFolder, so each test starts with no served content.
		content = tmp.newFolder("content");
		server = new StandInServer(content);
		server.start(80);
	}

	// the stand-in stops and each reply breaks off halfway through body, until the socket closes
	ServerSocket cutOff(byte[] body) throws IOException {
		// The server is stopped first so this socket can bind port 80 on the loopback address,
		// with a backlog of 50.
		server.stop();
		ServerSocket cut = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
		// Each connection gets one read of up to 4096 bytes as its request. The thread then sends
		// headers announcing chunked encoding and a single chunk of half the body, then closes
		// without the final zero chunk. Example: a 1000-byte body gets a chunk size of 1f4 and 500
		// bytes, then end of stream. The loop ends when closing the socket makes accept() throw.
		new Thread(() -> {
			try {
				for (;;)
					try (Socket s = cut.accept()) {
						s.getInputStream().read(new byte[4096]);
						s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
								+ Integer.toHexString(body.length / 2) + "\r\n").getBytes());
						s.getOutputStream().write(body, 0, body.length / 2);
					}
			} catch (IOException closed) {
			}
		}).start();
		// The caller owns the socket and must close it before starting the server on port 80
		// again.
		return cut;
	}

	@After
	public void stopServer() {
		// The check is needed because serverDownRunsTheConnectionErrorPaths stops the server
		// itself and nulls it.
		if (server != null)
			server.stop();
	}

	@Test
	public void fontsOnlineTabDownloadsFontsThatAreThenChosen() throws Exception {
		// A real font file, read relative to the working directory, so the downloaded bytes can be
		// compared exactly.
		byte[] font = Files.readAllBytes(new File("stubs/content/keyboarddictionary/fonts/Vera.ttf").toPath());
		put("keyboarddictionary/fonts/Vera.ttf", font);
		put("keyboarddictionary/fonts/Vera2.ttf", font);
		FontSetActivity fonts = (FontSetActivity) open(home(), R.id.btnFont);
		// two downloads, in the other order than a folder of this disk lists them in
		File probe = new File(fonts.getFilesDir(), "probe");
		probe.mkdirs();
		new File(probe, "Vera.ttf").createNewFile();
		new File(probe, "Vera2.ttf").createNewFile();
		// The later assertions index fontFiles by list() order, so the names are taken reversed.
		// This keeps the download order from matching that index by chance.
		String[] names = { probe.list()[1], probe.list()[0] };
		((ViewGroup) fonts.findViewById(R.id.tabHost)).getChildAt(2).performClick();
		// The third child of the tab host shows the online list. An entry not yet downloaded reads
		// "<name>:online" and becomes the file name once downloaded, so "Vera2.ttf" is looked up
		// as "Vera2:online".
		waitFor("online list", () -> FontSetActivity.fontitemsonline.contains("Vera2:online"));
		ListView list = listOf(fonts, FontSetActivity.adp);
		for (String name : names) {
			int row = FontSetActivity.fontitemsonline.indexOf(name.replace(".ttf", ":online"));
			FontSetActivity.adp.getView(row, null, list).performClick();
			// A tap starts the download behind a dialog holding a DonutProgress.
			assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.donut_prog) instanceof DonutProgress);
			waitFor("download", () -> FontSetActivity.fontitemsonline.contains(name));
		}
		File file = new File(fonts.getFilesDir(), "fontFiles/Vera.ttf");
		assertArrayEquals(font, Files.readAllBytes(file.toPath()));

		for (String name : names) {
			// Once downloaded, a tap chooses the font instead of fetching it.
			int row = FontSetActivity.fontitemsonline.indexOf(name);
			FontSetActivity.adp.getView(row, null, list).performClick();
			// the keyboard takes fontFiles/<n> for CurrentFontStyle = fontFromAsset.size() + n
			assertEquals(name, file.getParentFile().list()[Utils.CurrentFontStyle - Utils.fontFromAsset.size()]);
		}
		// The last choice must also be saved under CurrFontStyle.
		assertEquals(Utils.CurrentFontStyle, fonts.getSharedPreferences(Utils.THEME_PREFS, 0).getInt("CurrFontStyle", -1));
	}

	// the connection drops in the middle of a font: no part of it stays in the font folder
	@Test
	public void fontDownloadCutOffKeepsNoPart() throws Exception {
		// Any bytes do here, since the download is cut before it ends.
		put("keyboarddictionary/fonts/Vera.ttf", PNG);
		FontSetActivity fonts = (FontSetActivity) open(home(), R.id.btnFont);
		((ViewGroup) fonts.findViewById(R.id.tabHost)).getChildAt(2).performClick();
		waitFor("online list", () -> FontSetActivity.fontitemsonline.contains("Vera:online"));
		ListView list = listOf(fonts, FontSetActivity.adp);
		// try-with-resources closes the cut socket before the server is started again on the same
		// port.
		try (ServerSocket cut = cutOff(PNG)) {
			FontSetActivity.adp.getView(FontSetActivity.fontitemsonline.indexOf("Vera:online"), null, list).performClick();
			// The progress dialog going away marks the end of the failed download.
			waitFor("download", () -> !ShadowDialog.getLatestDialog().isShowing());
		}
		server.start(80);
		assertFalse(new File(fonts.getFilesDir(), "fontFiles/Vera.ttf").exists());
	}

	@Test
	public void gifScreensDownloadACategoryShowItAndShareAGif() throws Exception {
		put("keyboarddictionary/gifcategory/funny_row_icon.png", PNG);
		// The category zip holds its row icon and one gif; the icon is also served on its own.
		put("keyboarddictionary/gifcategory/funny.zip", zip("funny_row_icon.png", "funny1.gif"));
		FragmentActivity gifs = (FragmentActivity) open(home(), R.id.btnDownload);
		ListView online = (ListView) fragment(gifs, OnlineGifFragment.class).getView().findViewById(R.id.ListDownload);
		waitFor("categories", () -> online.getAdapter().getCount() == 1);
		online.performItemClick(null, 0, 0);
		// The zip is unpacked under Utils.storePath in a folder named after the category.
		File dir = new File(Utils.storePath, "gif_data/funny");
		waitFor("unzip", () -> new File(dir, "funny1.gif").exists() && new File(dir, "funny_row_icon.png").exists());

		((ViewGroup) gifs.findViewById(R.id.tabHost)).getChildAt(1).performClick();
		// Runs what the tab switch posted, so the second fragment's list is filled.
		shadowOf(Looper.getMainLooper()).idle();
		ListView allList = (ListView) fragment(gifs, AllGifFragment.class).getView().findViewById(R.id.ListDownload);
		// The all-categories list shows two rows, one of them funny.
		assertEquals(2, allList.getAdapter().getCount());
		// The row is found by the gif_data folder's list() order, which the list is expected to
		// follow.
		int row = Arrays.asList(new File(Utils.storePath, "gif_data").list()).indexOf("funny");
		allList.performItemClick(null, row, row);
		Activity view = next(gifs);
		assertTrue(view instanceof GifViewActivity);
		AbsListView grid = (AbsListView) view.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());
		// The item's lybg view opens the preview screen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.lybg).performClick();
		Activity preview = next(view);
		assertTrue(preview instanceof GifPreViewActivity);
		preview.findViewById(R.id.btnShare).performClick();
		Intent share = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share intent's stream URI must point at the unpacked gif file.
		assertEquals(new File(dir, "funny1.gif"), new File(stream.getPath()));
	}

	@Test
	public void gifDownloadFromANotificationListsAndDownloadsNewGifs() throws Exception {
		for (String name : new String[] { "dance", "wave" }) {
			put("keyboarddictionary/gif/" + name + ".gif", GIF);
			// Each video's bytes are its name, so the test can tell which video was saved.
			put("keyboarddictionary/video/" + name + ".mp4", name.getBytes());
		}
		Utils.appDataPath = null; // a new process: no screen has run
		Intent push = new Intent(RuntimeEnvironment.getApplication(), GifDownloadActivity.class)
				.putExtra("frmPushNotification", true);
		Activity gda = Robolectric.buildActivity(GifDownloadActivity.class, push).setup().get();
		AbsListView grid = (AbsListView) gda.findViewById(R.id.gridView1);
		// Both gifs are listed as new.
		waitFor("list", () -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		waitFor("download", () -> gda.findViewById(R.id.flDownloading).getVisibility() == View.GONE);
		assertArrayEquals(GIF, Files.readAllBytes(new File(Utils.appDataPath, "default/dance.gif").toPath()));
		// The gif lands under appDataPath/default and its video under appDataPath/video, so the
		// screen must have set appDataPath itself.
		assertEquals("dance", new String(Files.readAllBytes(new File(Utils.appDataPath, "video/dance.mp4").toPath())));

		// A second opening lists only what is not yet downloaded, which leaves wave.
		Activity again = Robolectric.buildActivity(GifDownloadActivity.class, push).setup().get();
		AbsListView grid2 = (AbsListView) again.findViewById(R.id.gridView1);
		waitFor("list", () -> again.findViewById(R.id.tvLoading).getVisibility() == View.GONE);
		assertEquals(1, grid2.getAdapter().getCount());
		assertEquals("wave", grid2.getAdapter().getItem(0));
	}

	@Test
	public void stickerPacksBundledAndDownloaded() throws Exception {
		String packs = "stickers/" + PKG + "/";
		// The love pack is put on the server too, although the wait below checks only the unpacked
		// love and smile pictures.
		put(packs + "love.zip", zip("love/love.png"));
		// The cats pack has three entries and its icon is served on its own, so the store lists it
		// with a count of 3.
		byte[] cats = zip("cats/cats.png", "cats/1.png", "cats/2.png");
		put(packs + "cats.zip", cats);
		put(packs + "cats/cats.png", PNG);
		home();
		File stickers = new File(Utils.storePath, "sticker");
		waitFor("bundled packs", () -> new File(stickers, "love/love.png").exists() && new File(stickers, "smile/smile.png").exists());

		// the store, from the keyboard's last emoji tab
		SimpleIME ime = KeyboardTest.showKeyboard(PhotoTest.field());
		ime.emojiButton.performClick();
		// The last emoji tab starts the sticker store, which is then built from that intent.
		ime.emojiTabs.getChildAt(ime.emojiTabs.getChildCount() - 1).performClick();
		Activity sda = Robolectric.buildActivity(StickerDownloadActivity.class,
				shadowOf(ime.getApplication()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) sda.findViewById(R.id.stickerList);
		waitFor("list", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1. Cats", ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
		// The row shows the zip's entry count and its size in bytes.
		assertEquals("3 Sticker  " + cats.length, ((TextView) row.findViewById(R.id.totalSticker)).getText().toString());
		// a failed download leaves the store to be tapped again
		new File(content, packs + "cats.zip").delete();
		// The zip is gone from the server, so this tap fails.
		row.findViewById(R.id.download).performClick();
		waitFor("failed download", () -> sda.findViewById(R.id.flDownloading).getVisibility() == View.GONE);
		// so does one the network cuts off halfway, and the next tap gets the whole pack
		ServerSocket cut = cutOff(cats);
		row.findViewById(R.id.download).performClick();
		waitFor("cut download", () -> sda.findViewById(R.id.flDownloading).getVisibility() == View.GONE);
		// The socket must be closed before the server can bind port 80 again.
		cut.close();
		server.start(80);
		// The zip is served again for the third tap.
		put(packs + "cats.zip", cats);
		row.findViewById(R.id.download).performClick();
		waitFor("download", () -> sda.findViewById(R.id.flDownloading).getVisibility() == View.GONE);
		// The pack is saved whole as sticker/cats.zip and then unpacked beside it.
		assertArrayEquals(cats, Files.readAllBytes(new File(stickers, "cats.zip").toPath()));
		waitFor("unzip", () -> new File(stickers, "cats/2.png").exists());
		// the panel opened again: love, smile and the new pack before the store's tab
		ime.emojiButton.performClick();
		// Two clicks close the panel and open it again, so its tabs are rebuilt with the new pack.
		ime.emojiButton.performClick();
		assertEquals("cats", ((TextView) ime.emojiTabs.getChildAt(ime.emojiTabs.getChildCount() - 4)).getText());

		// Reopened, the store lists nothing, because its one pack is now downloaded.
		StickerDownloadActivity again = Robolectric.buildActivity(StickerDownloadActivity.class).setup().get();
		waitFor("list", () -> again.findViewById(R.id.tvLoading).getVisibility() == View.GONE);
		assertEquals(0, ((ListView) again.findViewById(R.id.stickerList)).getAdapter().getCount());
	}

	@Test
	public void tellAFriendIsCountedByTheServer() throws Exception {
		// Four screens, each with the settings button that opens the popup menu.
		Activity[] screens = { home(), Robolectric.buildActivity(LangActivity.class).setup().get(),
				Robolectric.buildActivity(FontSetActivity.class).setup().get(),
				Robolectric.buildActivity(KeypadSettingActivity.class,
						new Intent().putExtra("backflg", false)).setup().get() };
		for (Activity screen : screens) {
			// Drains the activities the screen started while it set up, so the next read returns
			// the chooser.
			while (shadowOf(screen).getNextStartedActivity() != null)
				;
			screen.findViewById(R.id.btnkeyboardSetting).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView items = (ListView) menu.getContentView().findViewById(R.id.listView1);
			int i = 0;
			// Throws from getItem if the menu has no such row.
			while (!"Tell Your Friend".equals(items.getAdapter().getItem(i)))
				i++;
			items.performItemClick(null, i, i);
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
		}
		// Each share is counted once by the server under PKG, and the clicks may arrive after the
		// loop ends.
		waitFor("4 clicks", () -> server.clicks(PKG) == 4);
	}

	@Test
	public void playStoreScreenOpensWithParseAnalytics() {
		// The screen opens the store page for packName and then finishes.
		Activity psa = Robolectric.buildActivity(PlayStroreActivity.class,
				new Intent().putExtra("packName", "com.example.theme")).setup().get();
		assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.theme"),
				shadowOf(psa).getNextStartedActivity().getData());
		assertTrue(psa.isFinishing());
	}

	@Test
	public void serverDownRunsTheConnectionErrorPaths() throws Exception {
		// The server is stopped here and set to null, so the @After method skips it.
		server.stop();
		server = null;
		home();
		Robolectric.buildActivity(FontSetActivity.class).setup();
		// With the server down, the font screen reports the error as a toast.
		waitFor("fonts message", () -> "Please Connect to internet for more fonts".equals(ShadowToast.getTextOfLatestToast()));
		Activity sda = Robolectric.buildActivity(StickerDownloadActivity.class).setup().get();
		TextView loading = (TextView) sda.findViewById(R.id.tvLoading);
		waitFor("stickers message", () -> "Connection error...".equals(loading.getText().toString()));
	}

	@Test
	public void noNetworkRunsTheGifListError() throws Exception {
		// No active network at all; the gif screen must show its message without trying a request.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity gda = Robolectric.buildActivity(GifDownloadActivity.class).setup().get();
		TextView loading = (TextView) gda.findViewById(R.id.tvLoading);
		waitFor("gif message", () -> "Sorry!Internet Connection failed.".equals(loading.getText().toString()));
	}

	@Test
	public void soapFaultRunsTheFontsMessage() throws Exception {
		// no keyboarddictionary/fonts folder: the list service answers a SOAP fault
		home();
		Robolectric.buildActivity(FontSetActivity.class).setup();
		waitFor("fonts message", () -> "Please Connect to internet for more fonts".equals(ShadowToast.getTextOfLatestToast()));
	}

	// helpers

	static final byte[] GIF = read("src/main/assets/gifimage/gif1.gif");
	static final byte[] PNG = read("src/main/assets/category/love.png");

	static byte[] read(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes data under content, creating parent folders and replacing any earlier file.
	 */
	File put(String path, byte[] data) throws Exception {
		File f = new File(content, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return f;
	}

	/**
	 * Every entry gets the GIF bytes if its name ends in .gif and the PNG bytes otherwise. Names
	 * may hold folder paths.
	 */
	static byte[] zip(String... names) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : names) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.endsWith(".gif") ? GIF : PNG);
		}
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * Builds StartActivity through its whole setup, as launching the app does.
	 */
	static Activity home() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	static Activity open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		return next(from);
	}

	/**
	 * Builds the next activity from starts, by its class name and with its intent. It throws if
	 * from started nothing.
	 */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Returns the first attached fragment of that type, or fails with the type's name.
	 */
	static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Waits until a ListView using exactly this adapter is attached, then returns it. The
	 * adapter's getView is called with it as the parent.
	 */
	static ListView listOf(Activity a, Object adapter) throws Exception {
		waitFor("list", () -> find(a.getWindow().getDecorView(), adapter) != null);
		return find(a.getWindow().getDecorView(), adapter);
	}

	/**
	 * A depth-first search of the view tree, comparing adapters by identity.
	 */
	static ListView find(View v, Object adapter) {
		if (v instanceof ListView && ((ListView) v).getAdapter() == adapter)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = find(((ViewGroup) v).getChildAt(i), adapter);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Polls for up to 20 s of real time. Each round sleeps 50 ms and also moves the main looper's
	 * clock 50 ms, so posted and delayed work runs between checks.
	 */
	static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!ok.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
