/*
 * Holds one user's profile as plain string fields that stay null until set through their
 * accessors. Being Serializable lets the whole object travel as an Intent extra under
 * "PERSON_INFO"; VesionUpdata3 reads it that way and passes it on unchanged to versionupdatasuc.
 * Some fields have only a setter here, so values stored through those are carried along when the
 * object is serialized but cannot be read back through this class.
 */
package com.liu.hinature;

import java.io.Serializable;

/**
 * 当前用户信息，通过Intent的"PERSON_INFO"传递
 */
public class Person implements Serializable {

	private String name;//账号
	private String uid;//用户ID
	private String realName;//自然名
	private String avatorUrl;//头像路径
	private String sex;//性别
	private String location;//所在地
	private String intro;//简介
	private String tel;//电话
	private String phone;//手机
	private String qiq;//QQ号
	private String email;//邮箱
	private String QQopenid;//QQ openid
	private String sinaopenid;//新浪 openid
	private String weixinopenid;//微信 openid
	private String englishname;//英文名
	private String equipment;//设备
	private String weibo;//微博

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatorUrl() {
		return avatorUrl;
	}

	public void setAvatorUrl(String avatorUrl) {
		this.avatorUrl = avatorUrl;
	}

	/**
	 * sex, location, intro, tel, phone and qiq have setters but no getters in this class, so
	 * callers can store these values but cannot read them back from a Person.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQiq(String qiq) {
		this.qiq = qiq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQQopenid() {
		return QQopenid;
	}

	public void setQQopenid(String QQopenid) {
		this.QQopenid = QQopenid;
	}

	public String getSinaopenid() {
		return sinaopenid;
	}

	public void setSinaopenid(String sinaopenid) {
		this.sinaopenid = sinaopenid;
	}

	public String getWeixinopenid() {
		return weixinopenid;
	}

	public void setWeixinopenid(String weixinopenid) {
		this.weixinopenid = weixinopenid;
	}

	/**
	 * These setter names keep the lower-case field names as they stand. Like the other setter-only
	 * fields, the values are kept in the object but no accessor here returns them.
	 */
	public void setenglishname(String englishname) {
		this.englishname = englishname;
	}

	public void setequipment(String equipment) {
		this.equipment = equipment;
	}

	public void setweibo(String weibo) {
		this.weibo = weibo;
	}
}
