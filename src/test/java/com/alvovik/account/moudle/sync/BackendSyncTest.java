/*
 * Runs the client's sync API over HTTP against a fresh local backend, which setUp starts and
 * tearDown stops for each test. Every request goes through call, which appends a path to v2 and
 * may add a JSON body and a session header. One test signs up, pushes a bill with one session,
 * then reads the state and pulls the bill with a second session, checking both against the push
 * answer. The other test pulls with an empty token and expects a 401 whose error code the client
 * maps to its re-login message.
 */
package com.alvovik.account.moudle.sync;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.node.sync.SyncState;
import com.alvovik.account.util.PinkJSON;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sync path against the backend stand-in, with requests shaped as SyncBuild and LoginResiterBuild
 * build them and answers read by the client's own nodes (SyncState, ErrorNode through PinkJSON).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSyncTest {
    private static final String PHONE = "86-13800000001";
    private final OkHttpClient client = new OkHttpClient();
    private Backend backend;
    private String v2;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start(null);
        // Every request path is appended to this prefix, so it depends on the backend's own URL
        // and must be set before any call.
        v2 = backend.url() + "api.ledger.example/v2.0/";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void billPushedOnOneInstallIsPulledAfterLoginOnAnother() throws Exception {
        call("user/send_sms_code", new JSONObject().put("phone", PHONE).put("type", "register"), null);
        String password = "e14fcd72fc01736928c70c08a0328de5";
        // The SMS code must be requested first, since backend.smsCode reads the code the backend
        // issued for this phone.
        call("user/signup", new JSONObject().put("account", PHONE).put("sms_code", backend.smsCode(PHONE)).put("password", password), null);
        String first = new JSONObject(call("user/login", new JSONObject().put("account", PHONE).put("password", password), null).body().string()).getString("sessionToken");
        String bill = new JSONObject().put("money", "12.5").put("category", "expenses").put("data_uuid", "bill-1").toString();
        JSONObject pushed = new JSONObject(call("sync/syncPush", new JSONObject().put("struct", 1).put("content", bill), first).body().string());

        // A second login on the same account stands for another install; the state and pull below
        // use only this token.
        String second = new JSONObject(call("user/login", new JSONObject().put("account", PHONE).put("password", password), null).body().string()).getString("sessionToken");
        SyncState state = PinkJSON.parseObject(call("sync/getSyncState", null, second).body().string(), SyncState.class);
        assertTrue(state.getFullSyncBefore() > 0);
        // The update count must equal the USN the push returned, so the single push is the
        // account's only update.
        assertEquals(pushed.getLong("USN"), state.getUpdateCount());
        // With afterUSN=0 the pull starts from the beginning, so the only pushed bill is expected
        // at index 0.
        JSONObject pulled = new JSONObject(call("sync/syncPull?afterUSN=0&maxEntries=100&struct=1&include=true", null, second).body().string());
        JSONObject record = pulled.getJSONArray("records").getJSONObject(0);
        assertEquals(pushed.getString("guid"), record.getString("guid"));
        assertEquals(bill, record.getString("content"));
    }

    @Test
    public void syncWithoutSessionIsRefusedAsAnErrorTheClientKnows() throws Exception {
        // An empty token is not null, so the sessiontoken header is still sent, with an empty
        // value.
        Response response = call("sync/syncPull?afterUSN=0&maxEntries=100&struct=1&include=true", null, "");
        assertEquals(401, response.code());
        ErrorNode error = PinkJSON.parseObject(response.body().string(), ErrorNode.class);
        assertEquals("请重新登陆", ErrorNode.errorMap.get(error.getCode()));
    }

    private Response call(String path, JSONObject body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(v2 + path);
        if (token != null) request.header("sessiontoken", token);
        // With no body the builder stays a GET; a body makes the request a JSON POST.
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        return client.newCall(request.build()).execute();
    }
}
