/*
 * Plain JUnit checks of Net's reply handling: parseEcho's mapping of status codes, and
 * queryObjArray and queryBytesGet against BackendServer.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.RespGoodsReport;
import com.rendavio.hufu.util.net.request.RespListViewGoods;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;

public class NetTest {
    @Test
    public void parseEchoTurnsServerErrorIntoFailureAndMissingReplyIntoNetworkError() {
        // A server status of -1 comes back as 0 with no payload, a null reply comes back as -2,
        // and status 1 keeps its payload.
        Echo<String> serverError = Net.parseEcho("{\"status\":-1,\"obj\":\"boom\"}", String.class);
        assertEquals(0, serverError.getStatus());
        assertNull(serverError.getObj());
        assertEquals(-2, Net.parseEcho(null, String.class).getStatus());
        assertEquals("abc", Net.parseEcho("{\"status\":1,\"obj\":\"abc\"}", String.class).getObj());
    }

    @Test
    public void queryObjArrayGivesNetworkErrorWhenNoReplyComesAndFailureWhenReplyIsNotJson() throws IOException {
        BackendServer.start();
        // A path that gets no reply gives status -2 and no payload.
        Echo<ArrayList<RespListViewGoods>> none = Net.queryObjArray("goodsInfo/nothing.do", RespListViewGoods.class);
        assertEquals(-2, none.getStatus());
        assertNull(none.getObj());
        Echo<ArrayList<RespListViewGoods>> rows = Net.queryObjArray("goodsInfo/test.do?idd=7", RespListViewGoods.class);
        assertEquals(1, rows.getStatus());
        assertEquals("控油保湿乳", rows.getObj().get(0).getName());
        // view.do answers with something that is not JSON, which gives status 0 and no payload.
        Echo<ArrayList<RespListViewGoods>> page = Net.queryObjArray("problemSingle/view.do?id=7", RespListViewGoods.class);
        assertEquals(0, page.getStatus());
        assertNull(page.getObj());
    }

    @Test
    public void queryBytesGetSendsItsParameters() throws IOException {
        BackendServer.start();
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("idd", "x"), new BasicNameValuePair("id", "1"));
        // This call takes a full URL rather than a path and sends the given pairs; the reply must
        // parse as a RespGoodsReport with status 1.
        byte[] reply = Net.queryBytesGet("http://server.example:13881/hufu/goodsInfo/getGoodsById.do", params);
        assertEquals(1, Net.parseEcho(new String(reply, StandardCharsets.UTF_8), RespGoodsReport.class).getStatus());
    }
}
