package com.syrolor.ihosapp.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.standin.AppHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackEndCallsTest {

	private final JSONResult[] result = new JSONResult[1];

	private DefaultJsonHandler handler() {
		return new DefaultJsonHandler() {
			@Override
			public void onResult(JSONResult opResult) {
				result[0] = opResult;
			}
		};
	}

	private JSONResult get(String path) throws Exception {
		OpUtils.get(AppHost.backend().baseUrl() + path, "none", new RequestParams(), handler());
		AppHost.waitUntil(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void aStatusThatIsNotSuccessEndsAsAFailedResult() throws Exception {
		JSONResult failed = get("/pic/UserHeadPhoto/nobody.jpg");
		assertFalse(failed.success);
		assertTrue(failed.message, failed.message.startsWith("网络连接错误 ("));
	}

	@Test
	public void aBodyThatIsNoJsonObjectEndsAsAFailedResult() throws Exception {
		JSONResult failed = get("/pic/UserHeadPhoto/agent01.jpg");
		assertFalse(failed.success);
		assertTrue(failed.message.startsWith("网络连接错误 ("));
	}

	@Test
	public void aCallWithoutASignedInAgentIsRefusedAndTheSameCallSignedInAnswers() throws Exception {
		AiHosApplication app = (AiHosApplication) AppHost.context();
		AppHost.backend();
		RequestParams params = new RequestParams();
		params.put("method", "loadHouse");
		OpUtils.post(app, AppConstats.cityServiceUrl, "houseMgr", params, handler());
		AppHost.waitUntil(() -> result[0] != null);
		assertFalse(result[0].success);
		assertEquals("请重新登录", result[0].message);

		AppHost.signInToHome();
		result[0] = null;
		OpUtils.post(app, AppConstats.cityServiceUrl, "houseMgr", params, handler());
		AppHost.waitUntil(() -> result[0] != null);
		assertTrue(result[0].success);
		assertEquals(13, ((JSONArray) result[0].getData()).length());
	}
}
