/*
 * Tests WebActivity's file chooser and downloads by calling the WebChromeClient and
 * DownloadListener installed on its WebView directly. choose() opens the chooser with a callback
 * that appends to page, and tap() clicks a popup entry by its exact text. The camera and gallery
 * tests then play the system's part: they read the intent PictureSelector started for a result,
 * write the image where the media store item points, and deliver the result. awaitPage waits for
 * the answer to reach page. The download tests cover a data URL image saved with permission, the
 * settings screen after a denial, and other URLs handed to a viewer.
 */
package app.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import app.permission.request.PermissionRequestBuilderTest;
import app.permission.ui.LoadingTask;

import com.luck.picture.lib.utils.DoubleUtils;
import com.norveza.jsy.StartApp;
import com.norveza.jsy.pages.web.WebActivity;
import com.norveza.jsy.pages.web.WebActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebFilesTest {

    /**
     * The same base64 bytes serve as the photo the camera or gallery writes and as the data URL
     * payload, whose saved file must match them byte for byte.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private WebActivity activity;
    /**
     * Every answer the chooser callback gives, null included; a correct flow leaves exactly one
     * entry.
     */
    private final List<Uri[]> page = new ArrayList<>();

    @Before
    public void open() {
        // PictureSelector ignores a tap within 600 ms of the last one, counted from boot.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -600L);
        activity = WebActivityTest.open(WebActivityTest.PORTAL, true).get();
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks for a file; mode 1 allows several. */
    private void choose(int mode) {
        // The callback is page::add, so each answer lands in page; only getMode carries a value,
        // and the other parameters return null or false.
        shadowOf(activity.binding.webView).getWebChromeClient().onShowFileChooser(activity.binding.webView, page::add,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return mode; }
                    public String[] getAcceptTypes() { return null; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The popup must be showing its title and its camera, gallery and cancel entries.
        assertTrue(StartApp.visibleTexts(activity).containsAll(List.of("请选择", "拍照", "相册", "取消")));
    }

    private static boolean click(View view, String text) {
        // Depth-first from the given view: clicks the first TextView whose text matches exactly
        // and returns performClick's result, which is true only when a click listener ran.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private void tap(String text) {
        // Searches only the activity window's decor view; idling afterwards runs what the click
        // posted.
        assertTrue(click(activity.getWindow().getDecorView(), text));
        idle();
    }

    /** The intent PictureSelector starts for a result, as the system sees it. */
    private Intent started(String action) {
        // Pops the next intent started for a result; if there is none this is null and the test
        // fails with a NullPointerException.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, next.intent.getAction());
        return next.intent;
    }

    /** PictureSelector builds the photo on its own thread, then returns to the main thread. */
    private void awaitPage() throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, idling each round, until the callback has
        // answered; on timeout page stays empty and page.get(0) then throws.
        for (long end = System.currentTimeMillis() + 10_000; page.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20))
            idle();
    }

    /** Writes a photo where the media store keeps the given item, as the camera or gallery app has. */
    private File photoOf(Uri item) throws Exception {
        // The row's DATA column gives the file path behind the item; for the camera the item is
        // the EXTRA_OUTPUT URI the capture intent carried.
        Cursor cursor = activity.getContentResolver().query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(cursor.moveToFirst());
        File photo = new File(cursor.getString(0));
        cursor.close();
        // The parent folders may not exist yet in the test file system.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        return photo;
    }

    private void installCamera() {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Capture");
        // The DEFAULT category is needed for startActivity to resolve an implicit intent to this
        // activity.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void cancelClosesThePopupAndGivesNull() {
        choose(0);
        tap("取消");
        // A single null answer is how a cancel is reported to the WebView, and the activity must
        // drop its stored callback and close the popup.
        assertEquals(1, page.size());
        assertNull(page.get(0));
        assertNull(activity.fileChooserCallback);
        assertFalse(StartApp.visibleTexts(activity).contains("请选择"));
    }

    @Test
    public void cameraWithPermissionReturnsThePhotoAsFileUri() throws Exception {
        grant(Manifest.permission.CAMERA);
        installCamera();
        choose(0);
        tap("拍照");
        Intent capture = started(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = photoOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The result intent is empty, so the photo can only be found through the EXTRA_OUTPUT
        // location given to the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        awaitPage();
        // The page gets a file URI of the written photo, not the media store content URI.
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, page.get(0));
        assertFalse(StartApp.visibleTexts(activity).contains("请选择"));
    }

    @Test
    public void cameraWithoutPermissionExplainsAndOpensAfterConsent() {
        installCamera();
        choose(0);
        tap("拍照");
        // Without CAMERA granted, the camera entry first shows an explanation dialog with decline
        // and agree buttons instead of asking at once.
        assertTrue(StartApp.visibleTexts(activity).containsAll(List.of("提示", "拒绝", "同意")));
        tap("同意");
        // Agreeing starts the platform's permission request activity for a result.
        Intent request = started("android.content.pm.action.REQUEST_PERMISSIONS");
        grant(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[1]));
        idle();
        // Once the grant comes back, the capture intent is started.
        started(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Test
    public void galleryOpensWithTheChoosersModeAndAPickReachesThePage() throws Exception {
        // Granting both storage permissions covers READ_MEDIA_IMAGES on newer SDK levels and
        // READ_EXTERNAL_STORAGE on older ones.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        choose(1);
        tap("相册");
        Intent pick = started(Intent.ACTION_PICK);
        // Chooser mode 1 becomes EXTRA_ALLOW_MULTIPLE on the pick intent.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The gallery answers with a photo of the media store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "p.png");
        // Inserting the row creates the media store item whose DATA path photoOf then fills.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File photo = photoOf(picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        awaitPage();
        // The picked content URI is answered with a file URI of the backing file.
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, page.get(0));
    }

    @Test
    public void cancelledGalleryPickGivesNull() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        choose(0);
        tap("相册");
        // A cancelled pick carries no data intent at all.
        shadowOf(activity).receiveResult(started(Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, page.size());
        assertNull(page.get(0));
        assertNull(activity.fileChooserCallback);
    }

    private void download(String url) {
        // The DownloadListener gets a user agent, no content disposition, the image/png type and a
        // content length of 68.
        shadowOf(activity.binding.webView).getDownloadListener().onDownloadStart(url, "ua", null, "image/png", 68);
    }

    @Test
    public void grantedDownloadIsSavedScannedAndToasted() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download("data:image/png;base64," + PNG);
        ((ExecutorService) LoadingTask.EXECUTOR).submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Runs what the executor work posted back, after the empty task submitted above has
        // completed.
        idle();
        // The saved path comes from the shadow media scanner's record, because the file name is
        // generated.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // The generated name is made of digits only, followed by .png.
        assertTrue(saved.getName().matches("\\d+\\.png"));
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(saved.toPath()));
        // The scanner's answer.
        new MediaScanListener(activity).onScanCompleted(saved.getPath(), null);
        idle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedDownloadOpensTheAppSettings() throws Exception {
        download("data:image/png;base64," + PNG);
        // With the permission denied through the shared helper, the app details settings screen
        // for this package is started for a result with request code 1101.
        PermissionRequestBuilderTest.answer(activity, false);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(1101, settings.requestCode);
    }

    @Test
    public void otherDownloadsOpenAViewer() {
        download("https://portal.example/files/a.pdf");
        // Any URL other than a data URL goes to a plain ACTION_VIEW started without a result.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/files/a.pdf", view.getDataString());
    }
}
