package com.talnolin.controllers;

import com.talnolin.base.dao.wrapper.EasyAPI;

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
				"http://203.0.113.1/question/online?token",
				tag,
				token
		);
	}

	public static void getQuestions(String token, int ttype, String tid, int count, Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/question/get?token,ttype,@tid,count",
				tag,
				token,ttype, tid, count
		);
	}


	public static void getAnswer(String token, String tid, int page, int count, Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/answer/get?token,tid,page,count",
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
				"http://203.0.113.1/answer/write?token,tid,@cid,content",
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
				"http://203.0.113.1/pet/get?token,uid",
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
				"http://203.0.113.1/question/write?token,pid,type,@content,@pic1,@pic2,@pic3,@pic4,@pic5,@pic6,@pic7,@pic8,@pic9,@video,@videoalbum,ttype",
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
				"http://203.0.113.1/msg/read?token,@mid,count",
				tag,
				token, mid, count
		);
	}

	public static void deleteMessage(String token, String mid , Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/msg/delete?token,@mid",
				tag,
				token, mid
		);
	}

	public static void getDoctor(String token, String did, Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/doctor/detail?token,did",
				tag,
				token, did
		);
	}


	public static void getDoctorAnswer(String token, String uid, int page, int count, Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/answer/before?token,uid,page,count",
				tag,
				token, uid, page, count
		);
	}

	public static void getFAQKeyword(String token, Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/faq/tag?token",
				tag,
				token
		);
	}

	public static void getAD(Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/app/ad?",
				tag
		);
	}

	public static void getFAQSearch(String token, String tag, Object obj){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/faq/search?token,tag",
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
				"http://203.0.113.1/my/question/get?token,ttype,@tid,count",
				tag,
				token, ttype, tid, count
		);
	}


	public static void delMyQuestion(String token, int ttype, String tid, Object tag){
		EasyAPI.getInstance().execute(
				"http://203.0.113.1/my/question/delete?token,ttype,tid",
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
				"http://203.0.113.1/suggest/add?token,question,@contact",
				tag,
				token, content, contact
		);
	}
}
