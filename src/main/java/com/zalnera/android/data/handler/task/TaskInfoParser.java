/*
 * Fetches a user's task list as JSON and turns it into a TaskInfoResult. buildUrl composes the
 * endpoint from the RecordInfo params, with the action as the last path segment. parseResponse
 * hands the response body to parseTaskInfo, which builds one TaskItem for each element of the
 * result array. A missing key becomes an empty string rather than an error.
 */
package com.zalnera.android.data.handler.task;

import com.zalnera.android.data.http.HttpRequestTask;
import com.zalnera.android.data.model.video.RecordInfo;
import com.zalnera.android.data.model.video.TaskInfoResult;
import com.zalnera.android.data.model.video.TaskItem;
import com.zalnera.android.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoParser extends HttpRequestTask {

	public TaskInfoParser(RecordInfo params) {
		super(params);
	}

	@Override
	protected Object parseResponse(String response) throws JSONException {
		return parseTaskInfo(response);
	}

	protected TaskInfoResult parseTaskInfo(String result) throws JSONException {
		// Stays null for a null body or unparseable JSON; a later exception is logged, and the
		// partly filled result is returned with the tasks added so far.
		TaskInfoResult taskInfo = null;
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				taskInfo = new TaskInfoResult();
				// URLDecoder turns + into a space and %XX into characters, e.g. a+b%21 becomes a
				// b!.
				taskInfo.message = jsonObject.has("message") ? 
						URLDecoder.decode(jsonObject.optString("message")) : "";
				if (jsonObject.has("result")) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject jsonObj;
					for (int i = 0; i < jsonArray.length(); i++) {
						TaskItem task = new TaskItem();
						// The cast requires each array element to be a JSON object; any other
						// element throws, which ends the loop through the catch below.
						jsonObj = (JSONObject) jsonArray.get(i);
						task.policyName=jsonObj.has("policyName")?
								URLDecoder.decode(jsonObj.getString("policyName")):"";
						task.policyCode=jsonObj.has("policyCode")?
								URLDecoder.decode(jsonObj.getString("policyCode")):"";
						task.policyDescribe=jsonObj.has("policyDescribe")?
								URLDecoder.decode(jsonObj.getString("policyDescribe")):"";
						task.taskType=jsonObj.has("taskType")?
								URLDecoder.decode(jsonObj.getString("taskType")):"";
						task.taskPicSmall=jsonObj.has("taskPicSmall")?
								URLDecoder.decode(jsonObj.getString("taskPicSmall")):"";
						task.taskPicBig=jsonObj.has("taskPicBig")?
								URLDecoder.decode(jsonObj.getString("taskPicBig")):"";
						task.taskTarget=jsonObj.has("taskTarget")?
								URLDecoder.decode(jsonObj.getString("taskTarget")):"";
						task.doTaskUrl=jsonObj.has("doTaskUrl")?
								URLDecoder.decode(jsonObj.getString("doTaskUrl")):"";
						task.status=jsonObj.has("status")?
								URLDecoder.decode(jsonObj.getString("status")):"";
						task.timeStamp=jsonObj.has("timeStamp")?
								URLDecoder.decode(jsonObj.getString("timeStamp")):"";
						// award is the only item field stored without URL decoding.
						task.award = jsonObj.has("award") ? jsonObj.getString("award"):"";
						taskInfo.tasks.add(task);
					}
				}
			} catch (Exception e) {
				LogUtils.debug(e.getMessage());
			}
		}
		return taskInfo;

	}

	@Override
	protected String buildUrl() {
		// Only username is URL-encoded; the other values are concatenated as they are. If encoding
		// throws, the exception is logged and null is returned.
		String url = null;
		try {
			url = "http://taskservice.example/otherTaskInfo/"
					+ ((RecordInfo) params).action
					+ "?username="
					+ URLEncoder.encode(((RecordInfo) params).username, "UTF-8") 
					+ "&type="
					+ ((RecordInfo) params).type
					+ "&token="
					+ ((RecordInfo) params).token
					+ "&format="
					+ ((RecordInfo) params).format
					+ "&from="
					+ ((RecordInfo) params).platformCode
					+ "&version="+((RecordInfo) params).versionName;
			
			// forbidden is added only for the getTask action with a positive count, e.g. 3 appends
			// &forbidden=3; the value is also logged at error level.
			if(((RecordInfo) params).action.equals("getTask") && ((RecordInfo) params).forbidden>0)
			{
				url += "&forbidden="+((RecordInfo) params).forbidden;
				LogUtils.error("gettask: forbidden="+((RecordInfo) params).forbidden);
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.debug(e.getMessage());
		}
		return url;
	}

}
