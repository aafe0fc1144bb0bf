/*
 * Checks NofHttpUtils against StandInServer. The base URL is rewritten onto the server's address,
 * a reply is parsed into InitBean and handed to onNext on the main thread, and a refused request
 * reaches onError with the server's status and message.
 */
package com.teldetro.gamesdk.net.http;

import static com.telrirex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.teldetro.gamesdk.net.model.InitBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The SDK's HTTP layer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NofHttpUtilsTest {

    @Test
    public void replyArrivesOnMainThreadMappedToBean() {
        StandInServer server = StandInServer.get();
        // resolveUrl keeps the query string after swapping in the server's address and path.
        assertEquals(server.url() + "/v2022/sdk/?a=1", NofHttpUtils.resolveUrl(NofHttpUtils.BASE_URL + "?a=1"));
        List<Object> got = new ArrayList<>();
        // A parameter with a null value is added, and the request still succeeds with it.
        NofHttpUtils.getInstance().postBASE_URL().addDo("init").addParams("app_id", "1001").addParams("none", null)
                .build().execute(new Callback<InitBean>(InitBean.class) {
                    @Override
                    protected void onNext(InitBean bean) {
                        // The thread is recorded first so the assertion below can compare it with
                        // the main looper's thread.
                        got.add(Thread.currentThread());
                        got.add(bean);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        got.add(errorMsg);
                    }
                });
        waitFor(() -> !got.isEmpty());
        assertSame(Looper.getMainLooper().getThread(), got.get(0));
        assertEquals(1, ((InitBean) got.get(1)).getData().getUiConfig().getShowBuoy());
    }

    @Test
    public void refusedRequestReachesOnErrorWithServersMessage() {
        StandInServer.get();
        List<String> errors = new ArrayList<>();
        // The server refuses app_id "404", replying 403 with "unknown app 404". This callback's
        // four-argument onError receives that status and message as code and data.
        NofHttpUtils.getInstance().postBASE_URL().addDo("init").addParams("app_id", "404")
                .build().execute(new BaseCallback<InitBean>(InitBean.class) {
                    @Override
                    protected void onNext(InitBean bean) {
                        errors.add("onNext");
                    }

                    @Override
                    protected void onError(int code, String data, String requestUrl, String extra) {
                        errors.add(code + " " + data);
                    }
                });
        waitFor(() -> !errors.isEmpty());
        assertEquals("403 unknown app 404", errors.get(0));
    }
}
