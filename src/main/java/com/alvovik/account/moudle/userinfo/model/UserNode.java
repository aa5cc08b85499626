/*
 * Holds a user reply whose result is a UserModel with profile fields, bound third-party accounts
 * and a role, all filled through its setters. Its token getters do not return the stored field:
 * each call reads the active session from SessionTokenManager or JwtTokenManager and writes that
 * into the field first. The model can also turn itself into JSON, either whole through PinkJSON or
 * as a small object for feedback that adds the local user records from RecordStorage.
 */
package com.alvovik.account.moudle.userinfo.model;

import android.content.Context;

import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.base.net.net.oauth.JwtTokenManager;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.util.PinkJSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNode extends BNode {

	public UserModel result;
	
	public static class UserModel {
		private int id;
		private String username;
		private long createdTime;
		private long updatedTime;
		private int sex;
		private String avatar;
		private int province;
		private int city;
		private long birthday;
		private String objectId;
		private List<BindThirdNode> authDataList;
		private int role;
		private String beans;
		private String token;
		private String jwtToken;

		//从会话管理器读取当前token
		public String getToken() {
			// A value passed to setToken is never returned here, because each call replaces the
			// field with the active session first.
			token = SessionTokenManager.getSessionTokenManager().getActiveSession();
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		//从jwt管理器读取当前jwt_token
		public String getJwt_token() {
			// Works like getToken, so the value given to setJwt_token is replaced by the JWT
			// manager's active session before it is returned.
			jwtToken = JwtTokenManager.getJwtTokenManager().getActiveSession();
			return jwtToken;
		}

		public void setJwt_token(String jwt_token) {
			this.jwtToken = jwt_token;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public long getCreated_time() {
			return createdTime;
		}

		public void setCreated_time(long created_time) {
			this.createdTime = created_time;
		}

		public long getUpdated_time() {
			return updatedTime;
		}

		public void setUpdated_time(long updated_time) {
			this.updatedTime = updated_time;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public int getProvince() {
			return province;
		}

		public void setProvince(int province) {
			this.province = province;
		}

		public int getCity() {
			return city;
		}

		public void setCity(int city) {
			this.city = city;
		}

		public long getBirthday() {
			return birthday;
		}

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public String getObjectId() {
			return objectId;
		}

		public void setObjectId(String objectId) {
			this.objectId = objectId;
		}

		public String toJson() {
			// Passes the whole model to PinkJSON and returns its string form.
			return PinkJSON.toJSON(this).toString();
		}

		public List<BindThirdNode> getAuth_data_list() {
			return authDataList;
		}

		public int getRole() {
			return role;
		}

		public void setRole(int role) {
			this.role = role;
		}

		public void setAuth_data_list(List<BindThirdNode> auth_data_list) {
			this.authDataList = auth_data_list;
		}

		public String getBeans() {
			return beans;
		}

		public void setBeans(String beans) {
			this.beans = beans;
		}


		public JSONObject toAliFeedBackJson(Context mContext) {
			JSONObject jsonObject = new JSONObject();
			// A new RecordStorage is created for each call and used only to read all local users.
			RecordStorage storage = new RecordStorage(mContext);
			// Any JSONException is printed and swallowed, so the object is returned with whatever
			// keys were put before the failure.
			try {
				jsonObject.put("username", this.username);
				jsonObject.put("id", this.id);
				jsonObject.put("created_time", this.createdTime);
				jsonObject.put(
						"objectId", this.objectId);
				// Puts storage.queryDBAllUser() under sql_al_user as returned, with no conversion
				// here.
				jsonObject.put("sql_al_user",
						storage.queryDBAllUser());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
	}
}
