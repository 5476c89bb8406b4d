/*
 * Gathers the logged-in user's member records and follow-up records from the local DAOs, converts
 * each one to JSON, and posts them together as one encrypted backup request to the city service.
 * doBackUp is the only entry point. Its two private helpers each return a JSONArray, which
 * doBackUp stores under the keys "member" and "perFollow". The server reply goes to the supplied
 * handler, so the call returns before the upload finishes.
 */
package com.syrolor.ihosapp.modules.home;

import android.app.Activity;

import com.syrolor.ihosapp.connector.DefaultJsonHandler;
import com.syrolor.ihosapp.connector.OpUtils;
import com.syrolor.ihosapp.env.AiHosApplication;
import com.syrolor.ihosapp.env.AppConstats;
import com.syrolor.ihosapp.http.RequestParams;
import com.syrolor.ihosapp.model.Member;
import com.syrolor.ihosapp.model.PerFollow;
import com.syrolor.ihosapp.modules.membermgr.MemberDAO;
import com.syrolor.ihosapp.modules.membermgr.MemberQueryCondition;
import com.syrolor.ihosapp.modules.membermgr.PerFollowDAO;
import com.syrolor.ihosapp.util.DES;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackUpTask {

	private static final String mFileName = "mData";


	/**
	 * 数据备份
	 * @param activity
	 * @throws Exception
	 */
	public void doBackUp(Activity activity,DefaultJsonHandler jsonHandler,boolean isUpGrade) throws Exception
	{
		AiHosApplication aiHosApp = (AiHosApplication)activity.getApplication();

		JSONObject jo=new JSONObject();
		JSONArray memberDatas = getMemberData(activity);
		JSONArray perFollows = getPerFollow(activity);
		jo.put("member", memberDatas);
		jo.put("perFollow", perFollows);
		
		// Only records that converted to JSON are counted, because the helpers skip any record
		// whose conversion throws. For example, 3 members and 2 follow-ups send "5".
		int totalRowNum = memberDatas.length() + perFollows.length();

		String data = jo.toString();

		//对密码加密
		String key = DES.encryptDES(aiHosApp.getLoginPwd(), "KEY_HERE");
		// The whole payload is encrypted with a key formatted from the login password. The
		// password itself travels separately under "uldp", encrypted by the line above.
		String desData = DES.encryptDES(data, DES.formatKey(aiHosApp.getLoginPwd()));

		RequestParams requestParams = new RequestParams();

		requestParams.put("totalRowNum",totalRowNum+"");
		requestParams.put("method", "backup");
		requestParams.put("uldp", key);
		// The flag is sent as the string "1" or "0", not as a boolean.
		requestParams.put("isUpGrade",isUpGrade ? "1" : "0");
		requestParams.put("mData", desData);

		// The operation name is "backupRecover", and the result arrives later in jsonHandler.
		OpUtils.post(aiHosApp,AppConstats.cityServiceUrl, "backupRecover", requestParams, jsonHandler);

	}

	private JSONArray getMemberData(Activity activity)
	{
		AiHosApplication aiHosApp = (AiHosApplication)activity.getApplication();
		MemberQueryCondition condition = new MemberQueryCondition();
		condition.setOwner(aiHosApp.getUserName());
		// Only members whose owner is the current user name are queried, so a backup covers just
		// this account's records.
		List<Member> members = MemberDAO.queryByCondition(activity, condition);
		JSONArray ja=new JSONArray();

		for(Member member : members)
		{
			try {
				JSONObject jo=member.parseToJson();
				ja.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ja;
	}
	
	private JSONArray getPerFollow(Activity activity)
	{
		AiHosApplication aiHosApp = (AiHosApplication)activity.getApplication();
		List<PerFollow> cusFollows = PerFollowDAO.queryAllCusFollow(activity, aiHosApp.getUserName());
		JSONArray ja=new JSONArray();

		for(PerFollow follow : cusFollows)
		{
			try {
				JSONObject jo=follow.parseToJson();
				ja.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ja;
	}

}
