package com.talnolin.controllers;

import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.hardcore.URLS;

import java.io.File;
import java.util.List;

/**
 * 问答接口管理类
 */
public class QuestionController {

	/**
	 * 免费咨询首页
	 * @param token		必须项
	 * @param tag		回调数据
	 */
	public static void index(String token, Object tag){
		EasyAPI.getInstance().execute(
				URLS.QUESTION_ONLINE,
				tag,
				token
		);
	}

	public static void getQuestions(String token, int ttype, String tid, int count, Object tag){
		EasyAPI.getInstance().execute(
				URLS.QUESTION_GET,
				tag,
				token,ttype, tid, count
		);
	}


	public static void getAnswer(String token, String tid, int page, int count, Object tag){
		EasyAPI.getInstance().execute(
				URLS.QUESTION_ANSWER_GET,
				tag,
				token, tid, page, count
		);
	}

	/**
	 * 回答者回答问题
	 * @param token
	 * @param tid
	 * @param cid
	 * @param content
	 * @param tag
	 */
	public static void answer(String token, String tid, String cid, String content, Object tag){
		EasyAPI.getInstance().execute(
				URLS.QUESTION_ANSWER_WRITE,
				tag,
				token, tid, cid, content
		);
	}

	/**
	 * 获取宠物信息
	 * @param token		用户token
	 * @param uid		用户id
	 * @param tag		回调标记
	 */
	public static void getPetProfile(String token, String uid, Object tag){
		EasyAPI.getInstance().execute(
				URLS.PET_GET,
				tag,
				token, uid
		);
	}

	/**
	 * 写问题
	 * @param token token 必须项
	 * @param pid	宠物id
	 * @param type	问题类型
	 * @param content		问题内容
	 * @param picFiles		图片文件，依次对应 pic1 到 pic9
	 * @param video			视频文件，存在时上传
	 * @param videoalbum	视频封面文件，存在时上传
	 * @param ttype
	 * @param tag			返回校验值
	 */
	public static void writeQuestion(String token, String pid, int type,String content , List<File> picFiles, File video, File videoalbum, int ttype, Object tag) {

		Object [] args = new Object[16];
		args[0] = token;
		args[1] = pid;
		args[2] = type;
		args[3] = content;
		args[15] = ttype;

		if(picFiles != null && picFiles.size()>0){
			for (int i=0;i<picFiles.size();i++){
				if(i < picFiles.size()){
					args[i+4] = picFiles.get(i);
				}
			}
		}


		if(video != null && video.exists()){
			args[13] = video;
		}

		if(videoalbum != null && videoalbum.exists()){
			args[14] = videoalbum;
		}

		EasyAPI.getInstance().execute(
				URLS.QUESTION_WRITE,
				tag,
				args
		);
	}


	/**
	 * @param token
	 * @param mid
	 * @param count
	 * @param tag
	 */
	public static void getMessage(String token, String mid, int count , Object tag){
		EasyAPI.getInstance().execute(
				URLS.MSG_GET,
				tag,
				token, mid, count
		);
	}

	public static void deleteMessage(String token, String mid , Object tag){
		EasyAPI.getInstance().execute(
				URLS.MSG_DELETE,
				tag,
				token, mid
		);
	}

	public static void getDoctor(String token, String did, Object tag){
		EasyAPI.getInstance().execute(
				URLS.DOC_DETAIL,
				tag,
				token, did
		);
	}


	public static void getDoctorAnswer(String token, String uid, int page, int count, Object tag){
		EasyAPI.getInstance().execute(
				URLS.DOC_ANSWERS,
				tag,
				token, uid, page, count
		);
	}

	public static void getFAQKeyword(String token, Object tag){
		EasyAPI.getInstance().execute(
				URLS.FAQ_TAG,
				tag,
				token
		);
	}

	public static void getAD(Object tag){
		EasyAPI.getInstance().execute(
				URLS.FAQ_AD,
				tag
		);
	}

	public static void getFAQSearch(String token, String tag, Object obj){
		EasyAPI.getInstance().execute(
				URLS.FAQ_SEARCH,
				obj,
				token, tag
		);
	}

	/**
	 * 我的问答/提问
	 * @param token
	 * @param ttype
	 * @param tid
	 * @param count
	 * @param tag
	 */
	public static void getMyQuestion(String token, int ttype, String tid, int count, Object tag){
		EasyAPI.getInstance().execute(
				URLS.MY_QUESTION_GET,
				tag,
				token, ttype, tid, count
		);
	}


	public static void delMyQuestion(String token, int ttype, String tid, Object tag){
		EasyAPI.getInstance().execute(
				URLS.MY_QUESTION_DEL,
				tag,
				token, ttype,  tid
		);
	}

	/**
	 * 用户意见反馈
	 * @param token		访问秘钥，必须项
	 * @param content   问题描述，必须项
	 * @param contact   联系方式，可选
	 * @param tag
	 */
	public static void addSuggest(String token, String content, String contact, Object tag){
		EasyAPI.getInstance().execute(
				URLS.SUGGEST_PUT,
				tag,
				token, content, contact
		);
	}
}
