/*
 * Handles the server's reply to a QQ-based login request. It works only through the package-level
 * static fields of qqupdateUserInfo, so qqupdateUserInfo.qqupdateUserInfo must already have set
 * context, sp and qqissessiondb, and qqname and qquid must hold the QQ identity. On every
 * successful HTTP reply it first records that uid and name as the single row of the qqissession
 * table, then parses the body. When MESSAGE is SUCCESS, the dsf_status of the first content
 * element picks the path. Status 0 hands the QQ identity to Login1.qqchangeloginbing. Status 1
 * copies the profile into a Person and into shared preferences, opens Home1 and stamps a login
 * time in the userinfo table.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.liu.config.Constants;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.Home1;
import com.liu.hinature.Login1;
import com.liu.hinature.Person;
import com.liu.hinature.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An xUtils request callback: xUtils calls one of its two methods with the outcome, and onSuccess
 * receives the raw response body as a String.
 */
public class LoginCallBack extends RequestCallBack<String> {
    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(qqupdateUserInfo.context,
                qqupdateUserInfo.context.getResources().getString(R.string.connection_error),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // A fresh ContentValues per reply, so keys from an earlier reply cannot leak into this
        // write.
        qqupdateUserInfo.qqissessionvalues = new ContentValues();
        // The table is kept to at most one row: a query with no selection decides between updating
        // every row and inserting the first one.
        Cursor cqqissession = qqupdateUserInfo.qqissessiondb.query("qqissession", null, null, null,
                null, null, null);
        // Example: with one existing row getCount is 1, so that row's uid and username are
        // overwritten; on an empty table getCount is 0 and a new row is inserted instead.
        if (cqqissession.getCount() != 0) {
            cqqissession.moveToNext();
            qqupdateUserInfo.qqissessionvalues.put("uid",
                    qqupdateUserInfo.qquid);
            qqupdateUserInfo.qqissessionvalues
                    .put(
                            "username",
                            qqupdateUserInfo.qqname);
            // A null where clause updates all rows, which keeps the single session row in step
            // with the current QQ identity.
            qqupdateUserInfo.qqissessiondb.update("qqissession", qqupdateUserInfo.qqissessionvalues, null,
                    null);
        } else {
            qqupdateUserInfo.qqissessionvalues.put("uid",
                    qqupdateUserInfo.qquid);
            qqupdateUserInfo.qqissessionvalues
                    .put(
                            "username",
                            qqupdateUserInfo.qqname);
            // Passing _id as the null-column hack lets insert still produce a row if the values
            // were ever empty.
            qqupdateUserInfo.qqissessiondb.insert(
                    "qqissession", "_id", qqupdateUserInfo.qqissessionvalues);
        }
        cqqissession.close();

        Cursor cqqissession1 = qqupdateUserInfo.qqissessiondb.query("qqissession", null,
                null, null, null, null, null);

        cqqissession1.getCount();
        cqqissession1.close();

        // The session row is written before any parsing, so it is stored even when the reply is
        // not SUCCESS or cannot be parsed.
        try {
            // A malformed body or a missing key makes org.json throw JSONException, which ends up
            // in the catch below.
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // get throws if MESSAGE is absent; any value other than SUCCESS skips all further work
            // without a message to the user.
            if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
                // All profile keys are collected in one editor and committed once after the last
                // put, so the stored profile is written as a whole.
                SharedPreferences.Editor edit = qqupdateUserInfo.sp
                        .edit();
                qqupdateUserInfo.person = new Person();

                // Only the first element of content is read; a non-array content value fails at
                // this cast with ClassCastException rather than JSONException.
                JSONArray jsonArray = (JSONArray) jsonObject.get("content");
                // 0 第三方已绑定
                // 1 绑定成功
                if (((JSONObject) jsonArray.opt(0)).getString(
                        "dsf_status").equals("0")) {
                    // Already-bound case: control passes to Login1 with the QQ uid and name, and
                    // no profile is stored here.
                    Login1.qqchangeloginbing(qqupdateUserInfo.qquid, qqupdateUserInfo.qqname);
                }

                if (((JSONObject) jsonArray.opt(0)).getString(
                        "dsf_status").equals("1")) {
                    Toast.makeText(
                            qqupdateUserInfo.context,
                            qqupdateUserInfo.context.getResources().getString(
                                    R.string.login_success),
                            Toast.LENGTH_SHORT).show();
                    // The Person name is taken from the email field, so the Person name and
                    // spUsername both hold the e-mail.
                    qqupdateUserInfo.person.setName(((JSONObject) jsonArray
                            .opt(0)).getString("email"));

                    qqupdateUserInfo.person.setUid(((JSONObject) jsonArray
                            .opt(0)).getString("uid"));
                    edit.putString(
                            "spUid",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("uid"));

                    edit.putString("spUsername",
                            ((JSONObject) jsonArray
                                    .opt(0)).getString("email"));

                    // org.json's getString renders a JSON null as the text null, so that text is
                    // turned into an empty real name in both Person and preferences.
                    if (((JSONObject) jsonArray.opt(0))
                            .getString("realname").equals(
                                    "null")) {
                        qqupdateUserInfo.person.setRealName("");
                        edit.putString("spRealName",
                                "");
                    } else {
                        qqupdateUserInfo.person.setRealName(((JSONObject) jsonArray
                                .opt(0))
                                .getString("realname"));
                        edit.putString(
                                "spRealName",
                                ((JSONObject) jsonArray
                                        .opt(0))
                                        .getString("realname"));
                    }

                    qqupdateUserInfo.person.setAvatorUrl(((JSONObject) jsonArray
                            .opt(0)).getString("photo"));
                    edit.putString(
                            "spAvatorUrl",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("photo"));

                    qqupdateUserInfo.person.setSex(((JSONObject) jsonArray
                            .opt(0)).getString("sex"));
                    edit.putString(
                            "spSex",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("sex"));

                    qqupdateUserInfo.person.setLocation(((JSONObject) jsonArray
                            .opt(0)).getString("location"));
                    edit.putString(
                            "spLocation",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("location"));

                    qqupdateUserInfo.person.setIntro(((JSONObject) jsonArray
                            .opt(0)).getString("intro"));
                    edit.putString(
                            "spIntro",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("intro"));

                    qqupdateUserInfo.person.setTel(((JSONObject) jsonArray
                            .opt(0)).getString("tel"));
                    edit.putString(
                            "spTel",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("tel"));

                    qqupdateUserInfo.person.setPhone(((JSONObject) jsonArray
                            .opt(0)).getString("mobile"));
                    edit.putString(
                            "spPhone",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("mobile"));

                    qqupdateUserInfo.person.setQiq(((JSONObject) jsonArray
                            .opt(0)).getString("qq"));
                    edit.putString(
                            "spQiq",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("qq"));

                    qqupdateUserInfo.person.setEmail(((JSONObject) jsonArray
                            .opt(0)).getString("email"));
                    edit.putString("spEmail",
                            ((JSONObject) jsonArray
                                    .opt(0)).getString("email"));
                    // Also publishes the e-mail in the shared static Constants.useraccount.
                    Constants.useraccount = ((JSONObject) jsonArray
                            .opt(0)).getString("email").toString();

                    qqupdateUserInfo.person.setQQopenid(((JSONObject) jsonArray
                            .opt(0)).getString("qq_openid"));
                    edit.putString(
                            "spQQopenid",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("qq_openid"));

                    qqupdateUserInfo.person.setSinaopenid(((JSONObject) jsonArray
                            .opt(0)).getString("sina_openid"));
                    edit.putString(
                            "spSinaopenid",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("sina_openid"));

                    qqupdateUserInfo.person.setWeixinopenid(((JSONObject) jsonArray
                            .opt(0)).getString("weixin_openid"));
                    edit.putString(
                            "spWeixinopenid",
                            ((JSONObject) jsonArray.opt(0))
                                    .getString("weixin_openid"));

                    qqupdateUserInfo.person.setequipment(((JSONObject) jsonArray
                            .opt(0)).getString("zhuangbei"));
                    edit.putString("spequipment",
                            ((JSONObject) jsonArray
                                    .opt(0)).getString("zhuangbei"));

                    qqupdateUserInfo.person.setenglishname(((JSONObject) jsonArray
                            .opt(0)).getString("en_name"));
                    edit.putString("spenglishname",
                            ((JSONObject) jsonArray
                                    .opt(0)).getString("en_name"));

                    qqupdateUserInfo.person.setweibo(((JSONObject) jsonArray
                            .opt(0)).getString("weibo"));
                    edit.putString("spweibo",
                            ((JSONObject) jsonArray
                                    .opt(0)).getString("weibo"));

                    // commit writes synchronously, so the preferences are already updated when
                    // Home1 is started below.
                    edit.commit();

                    Intent intent = new Intent(qqupdateUserInfo.context,
                            Home1.class);
                    // The Person travels as an intent extra, which requires Person to be
                    // Serializable or Parcelable; PERSON_IS is sent as the string true.
                    intent.putExtra("PERSON_INFO", qqupdateUserInfo.person);
                    intent.putExtra("PERSON_IS", "true");
                    qqupdateUserInfo.context.startActivity(intent);
                    // 24-hour pattern with seconds, stored as text in the logintime column.
                    SimpleDateFormat CeshiFmt2 = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");

                    // getReadableDatabase normally returns a writable handle, which the update and
                    // insert below rely on.
                    qqupdateUserInfo.userinfo = new userInfo(qqupdateUserInfo.context, "userinfo", null, 1);
                    qqupdateUserInfo.db = qqupdateUserInfo.userinfo.getReadableDatabase();
                    // The e-mail from the reply is the username key of this table.
                    Cursor c = qqupdateUserInfo.db.query("userinfo",
                            new String[]{"username"}, "username=?",
                            new String[]{qqupdateUserInfo.person.getEmail()},
                            null, null, null);

                    ContentValues values = new ContentValues(); // 实例化
                    // ContentValues
                    if (c.getCount() != 0) {
                        c.moveToNext();
                        // Existing user: only logintime changes; otherwise a new row gets both
                        // username and logintime.
                        values.put("logintime", CeshiFmt2
                                .format(new Date()));
                        qqupdateUserInfo.db.update("userinfo", values,
                                "username=?", new String[]{qqupdateUserInfo.person
                                .getEmail()});
                    } else {
                        values.put("username", qqupdateUserInfo.person.getEmail());
                        values.put("logintime",
                                CeshiFmt2.format(new Date()));
                        qqupdateUserInfo.db.insert("userinfo", "_id", values);
                    }
                    c.close();
                    // The handle is closed here while the static db field still refers to it, so
                    // any later use must reopen it.
                    qqupdateUserInfo.db.close();
                }

            }

        } catch (JSONException e) {
            // Parse failures show the same connection error as transport failures.
            e.printStackTrace();
            Toast.makeText(qqupdateUserInfo.context, qqupdateUserInfo.context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }

    }
}
