/*
 * Points both Retrofit service clients, the app's and the one under com.netease.nim.uikit.net, at
 * a throwaway local HTTP server whose 200 reply has no body, and checks that each call yields
 * null.
 */
package mdpd.com.mdpdapplication.net;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.Collections;

import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.model.req.UserReq;
import okhttp3.RequestBody;

import static org.junit.Assert.assertNull;

public class RetrofitManagerTest extends AppTest {

    /** An answer with an empty body reaches the caller as null, in the app's and in the chat module's client. */
    @Test
    public void emptyBodyIsNull() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 sends the headers with no body at all.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            String url = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
            assertNull(RetrofitManager.getAPIService(url).userOperate(new UserReq()).toBlocking().first());
            assertNull(com.netease.nim.uikit.net.RetrofitManager.getAPIService(url)
                    .chat_operate(Collections.singletonMap("msg_info", RequestBody.create(null, "{}"))).toBlocking().first());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            empty.stop(0);
        }
    }
}
