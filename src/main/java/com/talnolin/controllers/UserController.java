package com.talnolin.controllers;

import android.util.Log;

import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.user.openplatform.PlatformType;
import com.talnolin.base.utils.Base64;
import com.talnolin.base.utils.Lg;
import com.talnolin.hardcore.URLS;

import java.io.File;

public class UserController {

	/**
	 * wechat登录 type=1
	 * sina登录 type=2
	 * qq登录 type=3
	 * 手机登录 type=0
	 * @param mobile
	 * @param password
	 * @param tag
	 */
	public static void login(String mobile, String password, Object tag){
		EasyAPI.getInstance().execute(
				URLS.USER_LOGIN,
				tag,
				mobile.trim(), password, 0
		);
	}

	/**
	 *	第三方登录
	 */
	public static void loginByPlatform(PlatformType type, String othertoken, String otheruid, Object tag){
		int logintype = getType(type);
		try {
			byte[] datas = otheruid.getBytes("UTF-8");
			otheruid = Base64.encode(datas, 0, datas.length).replace("\r", "").replace("\n", "");
		}catch (Throwable ex){
			ex.printStackTrace();
			Log.i("mengchong",  "ex:" + ex.getMessage());
		}
		EasyAPI.getInstance().execute(
				URLS.USER_LOGIN_THIRD,
				tag,
				othertoken, otheruid, logintype
		);
	}


	/**
	 * 注册
	 * @param mobile
	 * @param vcode
	 * @param nickname 非必须
	 * @param password
	 * @param tag
	 */
	public static void register(String mobile, String vcode, String nickname, String password, Object tag){
		EasyAPI.getInstance().execute(
				URLS.USER_REG,
				tag,
				mobile.trim(), nickname == null ? null : nickname.trim(), password.trim(), vcode
		);
	}

	/**
	 * 第三方注册 (需绑定手机号)
	 * @param type
	 * @param mobile
	 * @param nickname
	 * @param vcode
	 * @param otheruid
	 * @param tag
	 */
	public static void registerByPlatform(PlatformType type, String mobile, String nickname, String vcode, String password, String otheruid, Object tag){
		int logintype = getType(type);
		try {
			byte[] datas = otheruid.getBytes("UTF-8");
			otheruid = Base64.encode(datas, 0, datas.length).replace("\r", "").replace("\n", "");
		}catch (Throwable ex){
			ex.printStackTrace();
		}
		EasyAPI.getInstance().execute(
				URLS.USER_REG_THIRD,
				tag,
				mobile, nickname, password, vcode, otheruid, logintype
		);
	}

	/**
	 * 第三方注册（无需绑定手机号）
	 * @param nickname
	 * @param password
	 * @param otheruid
	 * @param tag
	 */
	public static void registerByPlatform(PlatformType type, String nickname, String password, String otheruid, Object tag){
		int logintype = getType(type);
		try {
			byte[] datas = otheruid.getBytes("UTF-8");
			otheruid = Base64.encode(datas, 0, datas.length).replace("\r", "").replace("\n", "");
		}catch (Throwable ex){
			ex.printStackTrace();
		}
		Lg.e("------第三方注册(无需绑定手机号)------");
		EasyAPI.getInstance().execute(
				URLS.USER_THIRD,
				tag,
				nickname, password, otheruid, logintype
		);
	}

	/**
	 * 获取用户信息
	 * @param token
	 * @param tag
	 */
	public static void getProfile(String token, Object tag){
		EasyAPI.getInstance().execute(
				URLS.USER_PROFILE,
				tag,
				token
		);
	}

	/**
	 * 修改用户信息
	 * @param nickname
	 * @param oldpassword
	 * @param newpassword
	 * @param token
	 * @param tag
	 */
	public static void editProfile(String nickname, String oldpassword, String newpassword, String token, Object tag){
		EasyAPI.getInstance().execute(
				URLS.USER_UPDATEPROFILE,
				tag,
				token, oldpassword, newpassword, nickname
		);
	}
	/**
	 * 获取验证码
	 * @param mobile
	 * @param tag
	 */
	public static void getVCode(String mobile, String operate, Object tag){
		EasyAPI.getInstance().execute(
				URLS.GENERAL_VCODE,
				tag,
				mobile, operate
		);
	}

	/**
	 * 找回密码
	 * 
	 * @param mobile
	 * @param vcode
	 * @param newpassword
	 * @param tag
	 */
	public static void findPassword(String mobile, String vcode, String newpassword, Object tag) {
		EasyAPI.getInstance().execute(URLS.USER_FINDPASSWORD,
				tag, mobile, vcode, newpassword, "update");
	}

	/**
	 * 修改我的资料
	 * @param token
	 * @param nickName
	 * @param icon
	 * @param tag
	 */
	public static void uploadProfile(String token, String nickName, File icon, Object tag){
		EasyAPI.getInstance().execute(
				URLS.USER_UPDATE_PROFILE,
				tag,
				token, icon, nickName
		);
	}

	/**
	 * 添加宠物信息
	 * @param token
	 * @param peticon   头像
	 * @param petname   名称
	 * @param pettype   宠物类型
	 * @param petsex    性别
	 * @param petvariety    品种
	 * @param petbirthday   生日
	 * @param petvaccine    是否接种疫苗
	 * @param petvaccinetime        接种时间
	 * @param petprophylactic    是否服用体外驱虫药
	 * @param petrepellent  是否服用体内驱虫药
	 * @param petmedical	是否在服用药物
	 * @param petmedicalname    药物名称
	 * @param petweight     宠物体重
	 * @param pid			宠物ID
	 * @param tag
	 */
	public static void addPet(String token, File peticon, String petname, int pettype, int petsex,
							  String petvariety, String petbirthday, int petvaccine, String petvaccinetime,
							  int petprophylactic, int petrepellent, int petmedical, String petmedicalname, String petweight
			, String pid, Object tag, String petfood) {
		EasyAPI.getInstance().execute(
				URLS.PET_ADD,
				tag,
				token, peticon, petname, pettype, petsex, petvariety, petbirthday, petvaccine, petvaccinetime,
				petprophylactic, petrepellent, petmedical, petmedicalname, petweight, pid, petfood
		);
	}

	public static void delPet(String token, String pid, Object tag){
		EasyAPI.getInstance().execute(
				URLS.PET_DEL,
				tag,
				token, pid
		);
	}

	private static int getType(PlatformType type) {
		int logintype = -1;
		if (type != null) {
			switch (type) {
				case WEIXIN:// 微信
					logintype = 1;
					break;
				case WEIBO:// 新浪微博
					logintype = 2;
					break;
				case QQ:// QQ
					logintype = 3;
					break;
				default:
					break;
			}
		}
		return logintype;
	}
}
