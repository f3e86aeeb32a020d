/*
 * Checks the HTTP layer two ways. A local JDK HttpServer records the decoded form fields of a
 * house-list request, showing which keys are sent. The login call runs against the app's
 * configured backend to check how the result code and message are read. The local server takes a
 * free port, and HttpRequestUtil's static server address points at it until finally restores it.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;

import cn.velsafen.leihaowu.model.HouseListForm;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.msg.LoginResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class HttpRequestUtilTest extends AppTestBase {

    /**
     * TreeMap keeps keys sorted, so toString gives a fixed order to compare. It is cleared per
     * request, so it holds only the latest form.
     */
    private final Map<String, String> received = new TreeMap<String, String>();

    @Test
    public void formFieldsGoUnderTheirKeysAndIgnoredValuesAreLeftOut() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
                received.clear();
                for (String pair : body.toString("UTF-8").split("&")) {
                    // Split limit 2 keeps any '=' inside a value as part of that value.
                    String[] kv = pair.split("=", 2);
                    received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                // The answer carries an unknown key, so parsing must tolerate extra fields and
                // still read rescode as 1.
                byte[] answer = "{\"rescode\":1,\"msg\":\"\",\"unknownkey\":[1]}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        server.start();
        String saved = HttpRequestUtil.getServer();
        HttpRequestUtil.setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            HouseListForm form = new HouseListForm();
            form.setStart(6);
            form.setLimited(6);
            form.setLatitude(39.1);
            form.setCity("1");
            BaseResult result = HttpRequestUtil.getInstance().getHouseSummaryList(form);
            assertEquals(1, result.getRescode());
            // iscoupon -1 and the empty filters are left out
            assertEquals("{city=1, lat=39.1, limited=6, lng=0.0, start=6}", received.toString());

            form.setIsCoupon(1);
            form.setKeys("花园");
            // The same form is reused: the fields set earlier stay and the two new ones are added.
            HttpRequestUtil.getInstance().getHouseSummaryList(form);
            assertEquals("{city=1, iscoupon=1, keys=花园, lat=39.1, limited=6, lng=0.0, start=6}",
                    received.toString());
        } finally {
            HttpRequestUtil.setServer(saved);
            server.stop(0);
        }
    }

    @Test
    public void loginCodeIsReadFromReusltNumber() {
        // This runs against the app's backend with the base class's account.
        LoginResult ok = HttpRequestUtil.getInstance().login(PHONE, PASSWORD);
        assertEquals(LoginResult.SUCCESS, ok.getRescode());
        assertEquals("1", ok.getInfo().getId());

        LoginResult wrong = HttpRequestUtil.getInstance().login(PHONE, "wrong-password");
        // A wrong password gives code 0, with the server's message passed through.
        assertEquals(0, wrong.getRescode());
        assertEquals("手机号或密码错误", wrong.getMsg());
    }
}
