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
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * J33: company certification — the middle screen by status, the form with its checks and three licence photos.
 * The photos go to the picture store (the oss_endpoint setting: the stand-in) with the token the server gives,
 * then the certification goes to the server with their addresses.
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

        File[] photos = new File[3];
        for (int i = 0; i < 3; i++) {
            photos[i] = File.createTempFile("licence" + i, ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                out.write(new byte[]{1, 2, (byte) i});
            }
        }
        pick(auth, R.id.iv_add_company, photos[0]);
        pick(auth, R.id.iv_add_head, photos[1]);
        assertFalse(auth.findViewById(R.id.tv_publish).isEnabled());
        pick(auth, R.id.iv_add_back, photos[2]);
        assertTrue(auth.findViewById(R.id.tv_publish).isEnabled());

        tap(auth.findViewById(R.id.tv_publish));
        awaitRequest("/upload/aliyun/token");
        String body = awaitRequest("/company/auth").body;
        // each photo was put to the store under its own key, and the certification names those keys
        Map<String, Integer> stored = new HashMap<>();
        for (ContentServer.Request r : puts()) {
            stored.put(r.path.substring(1), (int) r.body.charAt(2));
        }
        assertEquals(stored.toString(), 3, stored.size());
        String[] fields = {"companyImageUrl", "headImageUrl", "backImageUrl"};
        for (Map.Entry<String, Integer> e : stored.entrySet()) {
            assertTrue(body, body.contains("\"" + fields[e.getValue()] + "\":\"https://images.example/" + e.getKey() + "\""));
        }
        for (String part : new String[]{"\"companyName\":\"Acme Media\"", "\"legalNumber\":\"110101199001011234\"",
                "\"connectPhone\":\"13900000000\"", "\"introduce\":\"We make news\""}) {
            assertTrue(body, body.contains(part));
        }
        assertTrue(waitFor(auth::isFinishing));
        assertEquals("提交成功", toast());
        assertEquals(200, shadowOf(auth).getResultCode());

        // the submitted request (result 200) closes the middle screen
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
