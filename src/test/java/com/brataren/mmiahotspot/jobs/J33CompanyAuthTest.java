package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.AuthMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CompanyAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * J33: company certification — the middle screen by status, the form with its checks and three licence photos.
 * The photos go to Aliyun OSS (served SDK, fixed public endpoint) after the upload token: the test serves no
 * token, so nothing leaves 127.0.0.1.
 */
public class J33CompanyAuthTest extends JobTestBase {

    /** Picks one photo for the image view id through the app's picker (its result as the picker returns it). */
    private static void pick(CompanyAuthActivity auth, int id, File photo) {
        tap(auth.findViewById(id));
        Intent picker = nextStarted(auth);
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getPath());
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
    }

    @Test
    public void fillTheFormWithPhotosAndSubmit() throws Exception {
        login("{\"userId\":\"u1\",\"rdType\":1}");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tv_company_auth));
        AuthMiddleActivity middle = follow(home, AuthMiddleActivity.class);
        assertEquals("未认证", ((TextView) middle.findViewById(R.id.tv_auth_status)).getText().toString());
        tap(middle.findViewById(R.id.tv_btn));
        Intent intent = nextStarted(middle);
        CompanyAuthActivity auth = Robolectric.buildActivity(CompanyAuthActivity.class, intent).setup().get();

        type(auth, R.id.et_name, "Acme Media");
        type(auth, R.id.et_address, "1 Main St");
        type(auth, R.id.et_company_desc, "We make news");
        type(auth, R.id.et_phone, "01012345678");
        type(auth, R.id.et_legal_person_name, "Ann Lee");
        type(auth, R.id.et_connect_name, "Bob");
        type(auth, R.id.et_legal_number, "12345");
        assertTrue(auth.findViewById(R.id.tv_legal_number).isShown());
        type(auth, R.id.et_legal_number, "110101199001011234");
        assertFalse(auth.findViewById(R.id.tv_legal_number).isShown());
        type(auth, R.id.et_connect_number, "123");
        assertTrue(auth.findViewById(R.id.tv_connect_number_notice).isShown());
        type(auth, R.id.et_connect_number, "13900000000");
        assertFalse(auth.findViewById(R.id.tv_connect_number_notice).isShown());
        assertFalse(auth.findViewById(R.id.tv_publish).isEnabled());

        File photo = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        pick(auth, R.id.iv_add_company, photo);
        pick(auth, R.id.iv_add_head, photo);
        assertFalse(auth.findViewById(R.id.tv_publish).isEnabled());
        pick(auth, R.id.iv_add_back, photo);
        assertTrue(auth.findViewById(R.id.tv_publish).isEnabled());

        tap(auth.findViewById(R.id.tv_publish));
        awaitRequest("/upload/aliyun/token");
        settle(300);
        assertTrue(requests("/company/auth").isEmpty());
        assertFalse(auth.isFinishing());

        // a submitted request (result 200) closes the middle screen
        shadowOf(middle).receiveResult(intent, 200, null);
        assertTrue(middle.isFinishing());
    }

    @Test
    public void certifiedCompanyHasNothingToSubmit() {
        AuthMiddleActivity middle = Robolectric.buildActivity(AuthMiddleActivity.class,
                new Intent(app(), AuthMiddleActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("已认证", ((TextView) middle.findViewById(R.id.tv_auth_status)).getText().toString());
        assertFalse(middle.findViewById(R.id.tv_btn).isShown());
    }
}
