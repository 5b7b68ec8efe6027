/*
 * Robolectric tests of publishing from the home screen's publish button: an article with inline
 * pictures, a picture post, required input, a failed picture upload, and the account upgrade
 * offered to a user who may not publish. publishMiddle logs in, grants storage reading, opens home
 * and taps publish to reach the post-type screen; writeArticle and picturePost go on from there.
 * Picked pictures are handed back through receiveResult as a "select_result" string list. A
 * publish is checked in order: the upload token request, the picture's POST to "/", then the
 * publish request whose query names the stored key.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishMiddleActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.brataren.mmiahotspot.client.view.RichTextEditor;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J16: from the home screen's publish button, write an article (or pick pictures) and send it for review. */
public class J16PublishArticleTest extends JobTestBase {

    /** The first text field of the rich editor (the body). */
    private static EditText body(Activity a) {
        // Two fixed levels: the editor's first child is a container, and that container's first
        // child is the body's first text box.
        ViewGroup editor = a.findViewById(R.id.rich_editor);
        ViewGroup content = (ViewGroup) editor.getChildAt(0);
        return (EditText) content.getChildAt(0);
    }

    /** The home screen's publish button, for an account (告知号) that may publish: the choice of post. */
    private static PublishMiddleActivity publishMiddle() {
        // The default login must be an account allowed to publish, or the tap would open the
        // upgrade screen instead.
        login();
        // Granted before the tap, so the picture picker is started without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.rl_publish));
        return follow(home, PublishMiddleActivity.class);
    }

    private static PublishArticleActivity writeArticle() {
        PublishMiddleActivity middle = publishMiddle();
        tap(middle.findViewById(R.id.rl1));
        PublishArticleActivity article = follow(middle, PublishArticleActivity.class);
        // The post-type screen finishes itself once the article screen opens.
        assertTrue(middle.isFinishing());
        return article;
    }

    @Test
    public void writeAnArticleFromHomeAndSendItForReview() throws Exception {
        PublishArticleActivity article = writeArticle();

        ((EditText) article.findViewById(R.id.et_title)).setText("Spring in town");
        body(article).setText("Trees & flowers");
        body(article).setSelection(body(article).length());   // the cursor after the typed text: the picture goes below it
        tap(article.findViewById(R.id.tv_insert_image));
        // The insert button starts the picture picker for a result.
        Intent pick = shadowOf(article).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new java.io.File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        // Handing back one picture puts it into the editor below the cursor.
        shadowOf(article).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        screenshot(article, "J16-article");
        // tv_right sends the article.
        tap(article.findViewById(R.id.tv_right));
        // A token is fetched before any picture is uploaded.
        awaitRequest("/upload/qiniu/token");
        // the picture goes to Qiniu (the stand-in) first; the body names it by the key it was stored under
        assertEquals("POST", awaitRequest("/").method);
        ContentServer.Request sent = awaitRequest("/article/publish/rich");
        // Decoded so the title, key and HTML can be matched as plain text.
        String query = Uri.decode(sent.query);
        assertTrue(query, query.contains("title=Spring in town"));
        // Takes everything after images= up to the next & as the stored key.
        String key = query.replaceFirst(".*images=([^&]*).*", "$1");
        assertTrue(query, key.endsWith(".png"));
        // The body becomes HTML: the text escaped (& to &amp;) in a paragraph, then an img whose
        // src is the joint string plus the key, e.g. joint + "x.png" for key "x.png".
        assertTrue(query, query.contains("content=<p>Trees &amp; flowers</p><img src=\"" + app().getString(R.string.joint) + key + "\"/>"));
        assertTrue(sent.body.contains("\"userId\":\"u1\""));
        // The screen finishes only after the publish reply, then reports OK to its caller.
        assertTrue(waitFor(article::isFinishing));
        assertEquals("发布成功,审核中", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
    }

    @Test
    public void aPictureInsertedMidTextKeepsTheTextAfterTheCursor() throws Exception {
        PublishArticleActivity article = writeArticle();
        // Round 1: "Trees" with the cursor at 5, its end, so the picture goes after it. Round 2:
        // the cursor at 5 splits "Trees and flowers", and the text after the cursor moves to a new
        // box after the new picture.
        for (String text : new String[]{"Trees", "Trees and flowers"}) {   // the second time the body is no longer the last box
            body(article).requestFocus();
            body(article).setText(text);
            // Position 5 is right after "Trees" in both strings.
            body(article).setSelection(5);
            tap(article.findViewById(R.id.tv_insert_image));
            Intent pick = shadowOf(article).getNextStartedActivityForResult().intent;
            ArrayList<String> picked = new ArrayList<>();
            picked.add(new java.io.File(dataDir(), "gallery/cat1.png").getAbsolutePath());
            shadowOf(article).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        }
        List<String> texts = new ArrayList<>();
        for (RichTextEditor.ContentItem item : ((RichTextEditor) article.findViewById(R.id.rich_editor)).getContentItems()) {
            // Picture items carry no text.
            texts.add(item.text);   // null for a picture
        }
        // Expected: "Trees", the second picture, "and flowers" without its leading space, the
        // first picture, and the trailing " " box.
        assertEquals(Arrays.asList("Trees", null, "and flowers", null, " "), texts);
    }

    @Test
    public void articleNeedsATitleAndTheNetwork() throws Exception {
        PublishArticleActivity article = writeArticle();
        body(article).setText("No title");
        tap(article.findViewById(R.id.tv_right));
        // With no title nothing is sent and a toast asks for one.
        assertEquals("请输入文章标题", toast());

        ((EditText) article.findViewById(R.id.et_title)).setText("Title");
        wifi(false);
        tap(article.findViewById(R.id.tv_right));
        // The send button is disabled while sending and enabled again once the network error is
        // handled.
        assertTrue(waitFor(() -> article.findViewById(R.id.tv_right).isEnabled()));   // enabled again after the error
        // Offline, neither the token nor the publish request is made.
        assertTrue(requests("/upload/qiniu/token").isEmpty() && requests("/article/publish/rich").isEmpty());
    }

    @Test
    public void aPictureThatFailsToUploadStopsTheArticle() throws Exception {
        PublishArticleActivity article = writeArticle();
        ((EditText) article.findViewById(R.id.et_title)).setText("Title");
        tap(article.findViewById(R.id.tv_insert_image));
        Intent pick = shadowOf(article).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new java.io.File("src/test/resources/jobs/J16PublishArticleTest/gallery/cat1.png").getAbsolutePath());
        shadowOf(article).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        tap(article.findViewById(R.id.tv_right));
        // this server's token has no deadline: Qiniu refuses it before sending, the user is told and may try again
        assertTrue(waitFor(() -> article.findViewById(R.id.tv_right).isEnabled()));
        // The upload's error message is shown to the user as a toast.
        assertEquals("invalid token", toast());
        // Nothing reaches the upload path or the publish call.
        assertTrue(requests("/").isEmpty());
        assertTrue(requests("/article/publish/rich").isEmpty());
    }

    /** The choice of post's pictures entry, one picture picked: the picture post. */
    private PublishPictureActivity picturePost() {
        PublishMiddleActivity middle = publishMiddle();
        // The pictures entry starts the picker straight away, with the camera offered.
        tap(middle.findViewById(R.id.rl2));
        Intent pick = shadowOf(middle).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("show_camera", false));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new java.io.File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        shadowOf(middle).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The picked picture is passed on to the picture post screen.
        return follow(middle, PublishPictureActivity.class);
    }

    @Test
    public void picturesGoToThePicturePostAndAreUploadedFirst() throws Exception {
        PublishPictureActivity pictures = picturePost();

        ((EditText) pictures.findViewById(R.id.et_article)).setText("A sunny afternoon by the river");
        // tv_queding sends the picture post.
        tap(pictures.findViewById(R.id.tv_queding));
        awaitRequest("/upload/qiniu/token");
        // the picture goes to Qiniu (the qiniu_upload_url setting: the stand-in) as a form upload, then the post
        ContentServer.Request upload = awaitRequest("/");
        assertEquals("POST", upload.method);
        ContentServer.Request post = awaitRequest("/article/publish");
        String query = Uri.decode(post.query);
        // The stored key is 36 hex-and-dash characters plus .png.
        assertTrue(query, query.matches(".*images=[0-9a-f-]{36}\\.png.*"));
        // The same key appears in the uploaded form, so the post names the file just sent.
        assertTrue(upload.body.contains(query.replaceFirst(".*images=([^&]*).*", "$1")));
        assertTrue(query, query.contains("content=A sunny afternoon by the river"));
        assertTrue(waitFor(pictures::isFinishing));
        // The toast counts the pictures uploaded, here one.
        assertEquals("您已上传1张照片", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
    }

    /** The picture post's grid shows the picked picture as a square cell of its four columns. */
    @Test
    public void thePickedPictureShowsAsASquare() throws Exception {
        PublishPictureActivity pictures = picturePost();
        // The window is laid out 1280 wide so the grid cells get real sizes.
        layOut(pictures.getWindow().getDecorView(), 1280);
        View cell = ((GridView) pictures.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.img);
        // A zero width would make the square check below pass trivially.
        assertTrue(cell.getWidth() > 0);
        assertEquals(cell.getWidth(), cell.getHeight());
    }

    @Test
    public void ordinaryUserIsOfferedTheUpgrade() throws Exception {
        // This login's user type is 0, so publish opens the upgrade screen instead of the
        // post-type choice.
        login("{\"userId\":\"u1\",\"rdType\":1,\"userType\":0}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.rl_publish));
        GaozhiMiddleActivity gaozhi = follow(home, GaozhiMiddleActivity.class);
        assertEquals("申请告知号", ((TextView) gaozhi.findViewById(R.id.tv_title)).getText().toString());
        // The article entry is hidden for this user.
        assertEquals(View.GONE, gaozhi.findViewById(R.id.iv_publish_article).getVisibility());
        tap(gaozhi.findViewById(R.id.tv_btn));
        // The screen's button starts the account upgrade screen.
        assertEquals(UpdateAccountActivity.class.getName(), nextStarted(gaozhi).getComponent().getClassName());
    }
}
