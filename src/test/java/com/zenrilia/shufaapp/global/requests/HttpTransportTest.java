/*
 * Checks the app's HTTP layer against the stub server that Server.fresh() returns. One test has
 * AppConfigureManager fetch the remote configuration and reads back the parsed ad order, count and
 * audit flag. The other posts a hand-built request with a sign the app did not compute and expects
 * only the handler's failure callback. Each test builds a bare Activity so the app has a context,
 * then polls with Server.await, because the replies arrive asynchronously.
 */
package com.zenrilia.shufaapp.global.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.adManager.AppAdPlatform;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import cz.msebera.android.httpclient.Header;

/** The transport every screen rests on: signed requests, encrypted replies, the stub server. */
@RunWith(AppTestRunner.class)
public class HttpTransportTest {

    @Test
    public void remoteConfigurationReachesAppConfigureManager() {
        Server.fresh();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppConfigureManager.defaultManager().refreshAppRemoteConfigure(activity);

        // The configuration arrives later, so the test waits until the order holds three entries,
        // the size of the expected list below.
        Server.await(() -> AppConfigureManager.defaultManager().getSplashAdOrder().size() == 3);
        assertEquals(Arrays.asList(AppAdPlatform.Native, AppAdPlatform.TTAd, AppAdPlatform.GDTAd),
                AppConfigureManager.defaultManager().getSplashAdOrder());
        assertEquals(3, AppConfigureManager.defaultManager().getInterstitialAdOfCloseVideoCount());
        assertFalse(AppConfigureManager.defaultManager().isAudit());
    }

    @Test
    public void aTamperedSignIsRefusedAndReachesTheFailurePath() throws Exception {
        StubServer server = Server.fresh();
        Robolectric.buildActivity(Activity.class).setup();
        JSONObject body = new JSONObject();
        body.put("app_channel", "guanwang");
        body.put("platform", "Android");
        // The sign is written by hand instead of being produced by the app's signing, so the
        // server is expected to refuse the request.
        body.put("sign", "0000000000000000000000000000000000000");
        RequestParams params = new RequestParams();
        // The JSON body is sent Base64-encoded as the single form field named params.
        params.put("params", Base64.encodeToString(body.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        // One-element arrays let the anonymous handler store results that the test reads
        // afterwards, since captured locals must be effectively final.
        final int[] failure = {0};
        final JSONObject[] success = {null};

        new AsyncHttpClient().post(server.baseUrl() + "/apisv2/app/app_config", params, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                success[0] = response;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                failure[0] = statusCode;
            }
        });

        // Both values start at 0, so any status code that onFailure records ends the wait. The 403
        // check then tells a refusal apart from other failures.
        Server.await(() -> failure[0] != 0);
        assertEquals(403, failure[0]);
        assertNull(success[0]);
    }
}
