package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.RespListViewGoods;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;

public class NetTest {
    @Test
    public void parseEchoTurnsServerErrorIntoFailureAndMissingReplyIntoNetworkError() {
        Echo<String> serverError = Net.parseEcho("{\"status\":-1,\"obj\":\"boom\"}", String.class);
        assertEquals(0, serverError.getStatus());
        assertNull(serverError.getObj());
        assertEquals(-2, Net.parseEcho(null, String.class).getStatus());
        assertEquals("abc", Net.parseEcho("{\"status\":1,\"obj\":\"abc\"}", String.class).getObj());
    }

    @Test
    public void queryObjArrayGivesNetworkErrorWhenNoReplyComes() throws IOException {
        BackendServer.start();
        Echo<ArrayList<RespListViewGoods>> none = Net.queryObjArray("goodsInfo/nothing.do", RespListViewGoods.class);
        assertEquals(-2, none.getStatus());
        assertNull(none.getObj());
        Echo<ArrayList<RespListViewGoods>> rows = Net.queryObjArray("goodsInfo/test.do?idd=7", RespListViewGoods.class);
        assertEquals(1, rows.getStatus());
        assertEquals("控油保湿乳", rows.getObj().get(0).getName());
    }
}
