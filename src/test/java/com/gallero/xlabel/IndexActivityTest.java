/*
 * Robolectric tests that drive IndexActivity and the screens it opens. They cover the privacy
 * notice, saved print settings, the file picker on newer and older API levels, and the version and
 * logo requests answered by MockWebServer. Work posted to the main looper, including Retrofit
 * callbacks, runs only when a test idles it, so each click is followed by idling and network
 * answers are awaited by polling. Hawk settings stay stored between activities within a test, and
 * the notice and print-setting checks depend on that.
 */
package com.gallero.xlabel;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.gallero.xlabel.function.IndexActivity;
import com.gallero.xlabel.function.XlabelFolderActivity;
import com.gallero.xlabel.util.LanguageUtil;
import com.library.base.function.WebViewActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * Runs every task queued on the paused main looper, such as click handlers and posted Retrofit
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the looper between tries so
     * background replies get delivered. It fails if the condition still does not hold.
     */
    private static void await(BooleanSupplier arrived) throws InterruptedException {
        for (int i = 0; i < 500 && !arrived.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(arrived.getAsBoolean());
    }

    private static IndexActivity start() {
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /**
     * Storing false skips the privacy notice, so the test reaches the main buttons directly.
     */
    private static IndexActivity startAccepted() {
        Hawk.put("privacy_tips", false);
        return start();
    }

    private static String result(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    /**
     * Takes the intent that IndexActivity started for a result and builds the picker screen from
     * it.
     */
    private static XlabelFolderActivity openPicker(IndexActivity index) {
        click(index.findViewById(R.id.btn_pick_file));
        Intent pick = shadowOf(index).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(XlabelFolderActivity.class, pick).setup().get();
    }

    /**
     * The property is set before the activity is built, so everything created with it afterwards
     * targets the mock server.
     */
    private static IndexActivity startAt(MockWebServer server) {
        System.setProperty("xlabel.server", server.url("/").toString());
        return startAccepted();
    }

    @Test
    public void privacyNoticeCancelsOpensThePolicyAndIsAcceptedOnce() {
        // start() leaves the flag alone, so the notice appears, and cancelling it finishes the
        // screen.
        IndexActivity first = start();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        assertTrue(first.isFinishing());

        IndexActivity index = start();
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView content = notice.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The notice text must carry exactly one link, the one to the privacy policy.
        assertEquals(1, links.length);
        links[0].onClick(content);
        // The link's intent is built into a real WebViewActivity so its title and the URL its
        // WebView loaded can be checked.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        assertEquals("Privacy Policy", page.getTitle().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LanguageUtil.getUrlPrivacy(), shadowOf(web).getLastLoadedUrl());

        click(notice.findViewById(R.id.btn_confirm));
        assertFalse(notice.isShowing());
        // After confirming, a further start must add no dialog to the shown list.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void printSettingsAreKeptAndAnEmptyCountKeepsTheDialogOpen() {
        IndexActivity index = startAccepted();
        click(index.findViewById(R.id.btn_print_config));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_print_count)).setText("3");
        ((SeekBar) dialog.findViewById(R.id.seek_bar_print_speed)).setProgress(4);
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.selector_btn_print_density)).getChildAt(2)).setChecked(true);
        // Confirming with count 3, speed 4 and the third density button (index 2) saves the
        // settings and closes the dialog.
        click(dialog.findViewById(R.id.btn_confirm));
        assertFalse(dialog.isShowing());

        // A second dialog must come back showing the saved values.
        click(index.findViewById(R.id.btn_print_config));
        dialog = ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.et_print_count);
        assertEquals("3", count.getText().toString());
        assertEquals(4, ((SeekBar) dialog.findViewById(R.id.seek_bar_print_speed)).getProgress());
        assertTrue(((RadioButton) ((RadioGroup) dialog.findViewById(R.id.selector_btn_print_density)).getChildAt(2)).isChecked());

        // An empty count blocks the save: the dialog stays open and the empty-count toast appears.
        count.setText("");
        click(dialog.findViewById(R.id.btn_confirm));
        assertTrue(dialog.isShowing());
        assertEquals(index.getString(R.string.print_count_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerOnApi30AndLaterAsksForAllFilesAccessThenReturnsThePickedFile() {
        // Gives the emulated device an external storage directory.
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        String op = AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, name = app.getPackageName();
        int uid = app.getApplicationInfo().uid;
        // MODE_ERRORED means all-files access is not granted when the picker starts.
        appOps.setMode(op, uid, name, AppOpsManager.MODE_ERRORED);
        IndexActivity index = startAccepted();
        XlabelFolderActivity folder = openPicker(index);
        ShadowActivity picker = shadowOf(folder);
        // Newest first: the storage permission request, then the settings.
        picker.getNextStartedActivity();
        // The settings screen for all-files access is expected.
        Intent settings = picker.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        // Access is granted before returning from settings, so the picker moves on to the folder
        // tree.
        appOps.setMode(op, uid, name, AppOpsManager.MODE_ALLOWED);
        picker.receiveResult(settings, Activity.RESULT_OK, null);
        Intent tree = picker.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        Uri data = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        // Returns the Android/data tree with a read grant as the answer to the tree request.
        picker.receiveResult(tree, Activity.RESULT_OK, new Intent(null, data).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // One more started activity is popped and not checked.
        picker.getNextStartedActivity();
        // Granted: back from the settings, one picker opens.
        picker.receiveResult(settings, Activity.RESULT_OK, null);
        Intent document = picker.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
        // The entry popped after the document picker was started earlier and carries no action.
        assertNull(picker.getNextStartedActivity().getAction());

        // The file is never created; only its path travels back through the results.
        File file = new File(folder.getFilesDir(), "labels.xls");
        picker.receiveResult(document, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(folder.isFinishing());
        // The picker's result intent is fed to IndexActivity as if the picker had returned, which
        // puts the path into the result view.
        shadowOf(index).receiveResult(folder.getIntent(), Activity.RESULT_OK, picker.getResultIntent());
        assertEquals(file.getPath(), result(index));
    }

    @Test
    public void pickerBelowApi30SaysSoWhenStorageIsRefusedAndListsTheMatchingFilesWhenGranted() throws Exception {
        // Runs as API 28, where the picker asks for storage permissions at runtime.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        XlabelFolderActivity folder = openPicker(startAccepted());
        int requestCode = shadowOf(folder).getLastRequestedPermission().requestCode;
        // Answers the picker's request with a denial, which must raise the storage-permission
        // toast.
        folder.onRequestPermissionsResult(requestCode, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(folder.getString(R.string.please_enable_read_and_write_storage_permissions), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        File nested = new File(root, "sub/b.xls");
        nested.getParentFile().mkdirs();
        // Creates two .xls files, one of them in a subfolder, and one .txt file on external
        // storage.
        for (File file : new File[]{new File(root, "a.xls"), nested, new File(root, "c.txt")}) {
            assertTrue(file.createNewFile());
        }
        folder = openPicker(start());
        RecyclerView list = folder.rvDoc;
        await(() -> list.getAdapter() != null);
        // Only the two .xls files are listed, the nested one included.
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out makes the list create row views that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The second row is expected to be the nested file, and tapping it returns that file's
        // path in the path extra.
        click(list.getChildAt(1));
        assertEquals(nested.getAbsolutePath(), shadowOf(folder).getResultIntent().getStringExtra("path"));

        // On API 29 the list comes from MediaStore: one inserted d.xls row gives one item.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "d.xls");
        folder.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        RecyclerView media = openPicker(start()).rvDoc;
        await(() -> media.getAdapter() != null);
        assertEquals(1, media.getAdapter().getItemCount());
    }

    @Test
    public void versionCheckTellsNewestNewerAndFailed() throws Exception {
        MockWebServer server = new MockWebServer();
        // Three replies are served in order: 3.3.5, expected to count as newest; 3.3.6 with an
        // apk, expected as newer; then an HTTP 500.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"model\":{\"androidVersion\":\"3.3.5\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"model\":{\"androidVersion\":\"3.3.6\",\"androidApk\":\"/xlabel.apk\"}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        IndexActivity index = startAt(server);
        // Each click consumes the next reply and waits for its text to appear in the result view.
        for (String answer : new String[]{index.getString(R.string.newest_version),
                index.getString(R.string.new_version, "http://203.0.113.10:10006/xlabel.apk"),
                index.getString(R.string.version_check_failed)}) {
            click(index.findViewById(R.id.btn_check_version));
            await(() -> answer.equals(result(index)));
        }
        server.shutdown();
    }

    @Test
    public void logoListAsksLanguage5AsLanguage2AndAnExpiredTokenIsSaid() throws Exception {
        // With a traditional Chinese locale getCurrentLanguage gives 5, yet the request checked
        // below must carry languageType=2.
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"model\":[{\"name\":\"Recycle\"},{\"name\":\"Fragile\"}]}"));
        // A non-zero code with a message, expected to be treated as an expired token.
        server.enqueue(new MockResponse().setBody("{\"code\":\"10001\",\"msg\":\"Token expired\"}"));
        IndexActivity index = startAt(server);

        click(index.findViewById(R.id.btn_logo_list));
        // The latest dialog right after the click is the loading dialog, which closes once the
        // names arrive.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        await(() -> "Recycle\nFragile".equals(result(index)));
        assertFalse(loading.isShowing());
        // takeRequest returns the first request the server received.
        assertEquals("/online_data/logos?languageType=2", server.takeRequest().getPath());

        click(index.findViewById(R.id.btn_logo_list));
        // The message fills the result view and a token-expired toast is shown.
        await(() -> "Token expired".equals(result(index)));
        assertEquals(index.getString(R.string.token_expire), ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }
}
