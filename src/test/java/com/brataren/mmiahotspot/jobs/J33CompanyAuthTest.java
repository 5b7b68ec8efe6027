package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.AuthMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CompanyAuthActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * J33: company certification from the Mine tab — the middle screen by status, the form with its checks and three
 * licence photos. The photos go to the picture store (the oss_endpoint setting: the stand-in) with the token the
 * server gives, then the certification goes to the server with their addresses, each photo under its own kind.
 */
public class J33CompanyAuthTest extends JobTestBase {

    private static final int[] SLOTS = {R.id.iv_add_company, R.id.iv_add_head, R.id.iv_add_back};
    private static final String[] FIELDS = {"companyImageUrl", "headImageUrl", "backImageUrl"};

    private AuthMiddleActivity middle;
    private Intent toForm;

    /** A picture file of one colour (each photo its own bytes). */
    private static File photo(int color) throws Exception {
        File file = File.createTempFile("licence", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a licence slot and picks one photo through the app's picker (its result as the picker returns it). */
    private static void pick(CompanyAuthActivity auth, int slot, File photo) {
        tap(auth.findViewById(SLOTS[slot]));
        Intent picker = nextStarted(auth);
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getPath());
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
    }

    /** From the Mine tab's 企业认证 row through the middle screen to the form, its fields filled as a user does. */
    private CompanyAuthActivity form() {
        login("{\"userId\":\"u1\",\"rdType\":1}");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_company_auth));
        middle = follow(home, AuthMiddleActivity.class);
        assertEquals("未认证", text(middle, R.id.tv_auth_status));
        tap(middle.findViewById(R.id.tv_btn));
        toForm = nextStarted(middle);
        assertEquals(CompanyAuthActivity.class.getName(), toForm.getComponent().getClassName());
        CompanyAuthActivity auth = Robolectric.buildActivity(CompanyAuthActivity.class, toForm).setup().get();
        type(auth, R.id.et_name, "Acme Media");
        type(auth, R.id.et_address, "1 Main St");
        type(auth, R.id.et_company_desc, "We make news");
        type(auth, R.id.et_phone, "01012345678");
        type(auth, R.id.et_legal_person_name, "Ann Lee");
        type(auth, R.id.et_connect_name, "Bob");
        type(auth, R.id.et_legal_number, "110101199001011234");
        type(auth, R.id.et_connect_number, "13900000000");
        return auth;
    }

    /** Submits and checks that the certification names, for each kind, the key under which the store holds that kind's photo. */
    private String submitAndCheck(CompanyAuthActivity auth, File... photos) throws Exception {
        assertTrue(auth.findViewById(R.id.tv_publish).isEnabled());
        tap(auth.findViewById(R.id.tv_publish));
        awaitRequest("/upload/aliyun/token");
        String body = awaitRequest("/company/auth").body;
        assertEquals(3, puts().size());
        for (int kind = 0; kind < 3; kind++) {
            String key = body.replaceFirst(".*\"" + FIELDS[kind] + "\":\"https://images.example/([^\"]*)\".*", "$1");
            assertArrayEquals(FIELDS[kind], Files.readAllBytes(photos[kind].toPath()), J32UpgradeAccountTest.stored(key));
        }
        assertTrue(waitFor(auth::isFinishing));
        assertEquals("提交成功", toast());
        return body;
    }

    @Test
    public void fillTheFormWithPhotosAndSubmit() throws Exception {
        CompanyAuthActivity auth = form();
        type(auth, R.id.et_legal_number, "12345");
        assertTrue(auth.findViewById(R.id.tv_legal_number).isShown());
        type(auth, R.id.et_legal_number, "110101199001011234");
        assertFalse(auth.findViewById(R.id.tv_legal_number).isShown());
        type(auth, R.id.et_connect_number, "123");
        assertTrue(auth.findViewById(R.id.tv_connect_number_notice).isShown());
        type(auth, R.id.et_connect_number, "13900000000");
        assertFalse(auth.findViewById(R.id.tv_connect_number_notice).isShown());

        // the photos picked back, head, company: each goes out as its own kind
        File[] photos = {photo(Color.RED), photo(Color.GREEN), photo(Color.BLUE)};
        pick(auth, 2, photos[2]);
        pick(auth, 1, photos[1]);
        assertFalse(auth.findViewById(R.id.tv_publish).isEnabled());
        pick(auth, 0, photos[0]);
        settle(500);
        assertFalse(auth.findViewById(R.id.rl_progress).isShown());
        screenshot(auth, "J33-company-auth");

        String body = submitAndCheck(auth, photos);
        for (String part : new String[]{"\"companyName\":\"Acme Media\"", "\"legalNumber\":\"110101199001011234\"",
                "\"connectPhone\":\"13900000000\"", "\"introduce\":\"We make news\""}) {
            assertTrue(body, body.contains(part));
        }
        assertEquals(200, shadowOf(auth).getResultCode());
        // the submitted request (result 200) closes the middle screen
        shadowOf(middle).receiveResult(toForm, 200, null);
        assertTrue(middle.isFinishing());
    }

    @Test
    public void aPhotoPickedAgainReplacesItsKind() throws Exception {
        CompanyAuthActivity auth = form();
        File[] photos = {photo(Color.RED), photo(Color.GREEN), photo(Color.BLUE)};
        pick(auth, 0, photos[0]);
        pick(auth, 1, photo(Color.BLACK));
        pick(auth, 2, photos[2]);
        pick(auth, 1, photos[1]);
        submitAndCheck(auth, photos);
    }

    @Test
    public void aPhotoThatFailsToUploadEndsTheWait() throws Exception {
        CompanyAuthActivity auth = form();
        File gone = photo(Color.BLUE);
        pick(auth, 0, photo(Color.RED));
        pick(auth, 1, photo(Color.GREEN));
        pick(auth, 2, gone);
        assertTrue(gone.delete()); // the picked photo is gone by the time the form is sent: its upload fails
        tap(auth.findViewById(R.id.tv_publish));
        assertTrue(waitFor(() -> "提交失败".equals(toast())));
        assertFalse(auth.findViewById(R.id.rl_progress).isShown());
        assertTrue(requests("/company/auth").isEmpty());
    }

    @Test
    public void certifiedCompanyHasNothingToSubmit() {
        login("{\"userId\":\"u1\",\"rdType\":1,\"auth\":1}");
        HomeActivity home = openTab("我的");
        MineFragment mine = findFragment(home, MineFragment.class);
        assertTrue(waitFor(() -> mine.loadState != BaseFragment.LoadState.loading)); // the user's refresh is answered
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_company_auth));
        AuthMiddleActivity certified = follow(home, AuthMiddleActivity.class);
        assertEquals("已认证", text(certified, R.id.tv_auth_status));
        assertFalse(certified.findViewById(R.id.tv_btn).isShown());
    }
}
