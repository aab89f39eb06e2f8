/*
 * Declares the app's server endpoints as string constants, each built from one base address plus a
 * path and a query part that lists parameter names, not values, separated by commas, with some
 * names prefixed by @. Most constants carry a @Request annotation that pairs the address with a
 * request name, an HTTP method where one is given, the class the reply maps to, and optionally a
 * field processor, a multipart flag or an error-handling flag. The base address is read once when
 * the class initializes, so every URL is fixed from that moment on. Several names, such as Login,
 * Register and GetData, are shared by more than one endpoint.
 */
package com.talnolin.hardcore;

import com.talnolin.base.annotation.Request;
import com.talnolin.controllers.common.MockFieldProcessor;
import com.talnolin.controllers.common.UserFieldProcessor;
import com.talnolin.vo.Category;
import com.talnolin.vo.MockData;
import com.talnolin.vo.OrderAction;
import com.talnolin.vo.Pet;
import com.talnolin.vo.PetShowAllObj;
import com.talnolin.vo.PetShowObj;
import com.talnolin.vo.VCode;
import com.talnolin.vo.VideoAllObj;
import com.talnolin.vo.apis.CategoryData;
import com.talnolin.vo.apis.CommentData;
import com.talnolin.vo.apis.DoctorData;
import com.talnolin.vo.apis.FAQData;
import com.talnolin.vo.apis.FAQTagData;
import com.talnolin.vo.apis.PetData;
import com.talnolin.vo.apis.QuestionData;
import com.talnolin.vo.apis.QuestionIndexData;
import com.talnolin.vo.apis.ShopCommentData;
import com.talnolin.vo.apis.ShopData;
import com.talnolin.vo.apis.UserData;
import com.talnolin.vo.apis.page.PageCommentData;
import com.talnolin.vo.apis.page.PageMsgData;
import com.talnolin.vo.apis.page.PageOrderData;
import com.talnolin.vo.apis.page.PageQuestionData;
import com.sortlistview.SortModel;

/**
 * Only public static final fields and no methods or instance state, so callers use the fields
 * directly, as URLS.USER_LOGIN.
 */
public class URLS {
	/**
	 * Comes from a method call, so it is not a compile-time constant: every URL below is
	 * concatenated during class initialization instead of being inlined into callers. Setting
	 * server.url after URLS is first touched changes nothing. With the property unset,
	 * BOOKING_CATEGORY becomes the default address followed by shop/category?token.
	 */
	private static final String BASE_URL = System.getProperty("server.url", "http://203.0.113.10/");

	// 预约
	@Request(name = "SendComment", method = "POST", result = Category.class, isMultipart = true)
	public static final String BOOKING_COMMENT_WRITE = BASE_URL + "shop/comment/write?token,orderId,@content,@pic1,@pic2,@pic3";

	/**
	 * Payment endpoints name their parameters order_id and access_token, not the orderId and token
	 * that the booking endpoints use.
	 */
	@Request(name = "PayResult", result = OrderAction.class)
	public static final String BOOKING_PAY_QUERY = BASE_URL + "pay/query?order_id,access_token";

	/**
	 * Takes the most booking fields of any payment call, and remark is the only one of them marked
	 * with @.
	 */
	@Request(name = "Pay", method = "POST", result = OrderAction.class)
	public static final String BOOKING_PAY_ORDER = BASE_URL + "pay/order?token,gid,tel,name,amount,paytype,signature,sid,servicetime,@remark,categoryname,pid";

	@Request(result = CategoryData.class)
	public static final String BOOKING_CATEGORY = BASE_URL + "shop/category?token";

	/**
	 * Uses the same order_id and access_token pair as BOOKING_PAY_QUERY and adds a status field,
	 * sent by POST.
	 */
	@Request(name = "Canceled", method = "POST", result = OrderAction.class)
	public static final String BOOKING_PAY_UPDATE = BASE_URL + "pay/update?order_id,access_token,status";

	/**
	 * Comments for one shop are selected by sid, with scid marked by @ and count limiting the
	 * reply.
	 */
	@Request(result = ShopCommentData.class)
	public static final String BOOKING_COMMENT = BASE_URL + "shop/comment?token,sid,@scid,count";

	/**
	 * Filters the shop list by categoryName and time, and the reply maps to ShopData.
	 */
	@Request(result = ShopData.class)
	public static final String BOOKING_LIST = BASE_URL + "shop/list?token,categoryName,time";

	// 通用
	@Request(name = "VCode", result = VCode.class, fieldProcessor = UserFieldProcessor.class)
	public static final String GENERAL_VCODE = BASE_URL + "code/get?mobile,operate";

	// FAQ
	@Request(fieldProcessor = MockFieldProcessor.class, result = FAQTagData.class)
	public static final String FAQ_TAG = BASE_URL + "faq/tag?token";

	/**
	 * Shares the field processor and token parameter with FAQ_TAG and adds a tag, so a tag from
	 * the FAQ_TAG reply can drive this search.
	 */
	@Request(fieldProcessor = MockFieldProcessor.class, result = FAQData.class)
	public static final String FAQ_SEARCH = BASE_URL + "faq/search?token,tag";

	// 宠物
	@Request(result = PetData.class)
	public static final String PET_GET = BASE_URL + "pet/get?token,uid";

	/**
	 * No method is given here, unlike the POST on PET_ADD, and the reply maps only to MockData.
	 */
	@Request(name = "PetDeleted", result = MockData.class)
	public static final String PET_DEL = BASE_URL + "pet/delete?token,pid";

	/**
	 * A multipart POST with the longest pet field list. icon, vaccine time, medical name and pid
	 * are the fields marked with @, and pid appears on the add call itself.
	 */
	@Request(name = "Addpet", fieldProcessor = MockFieldProcessor.class, isMultipart = true, method = "POST", result = PetData.class)
	public static final String PET_ADD = BASE_URL + "/pet/add?token,@peticon,petname,pettype,petsex,petvariety,petbirthday,petvaccine,@petvaccinetime,petprophylactic,petrepellent,petmedical,@petmedicalname,petweight,@pid,petfood";

	// 建议
	@Request(name = "SuggestAdded", method = "POST", fieldProcessor = MockFieldProcessor.class, result = MockData.class)
	public static final String SUGGEST_PUT = BASE_URL + "suggest/add?token,question,@contact";

	// 问题
	@Request(name = "Write", method = "POST", result = QuestionData.class, isMultipart = true)
	public static final String QUESTION_WRITE = BASE_URL + "question/write?token,pid,type,@content,@pic1,@pic2,@pic3,@pic4,@pic5,@pic6,@pic7,@pic8,@pic9,@video,@videoalbum,ttype";

	/**
	 * Pages answers for one question with tid plus page and count, while QUESTION_GET takes tid
	 * and count with no page number.
	 */
	@Request(result = PageCommentData.class)
	public static final String QUESTION_ANSWER_GET = BASE_URL + "answer/get?token,tid,page,count";

	/**
	 * Posts an answer to question tid, with cid marked by @ and content sent as a plain field.
	 */
	@Request(name = "Answer", method = "POST", result = CommentData.class)
	public static final String QUESTION_ANSWER_WRITE = BASE_URL + "answer/write?token,tid,@cid,content";

	/**
	 * Takes the same parameters and result class as MY_QUESTION_GET. The two differ only by the
	 * my/ path prefix.
	 */
	@Request(result = PageQuestionData.class)
	public static final String QUESTION_GET = BASE_URL + "question/get?token,ttype,@tid,count";

	/**
	 * Needs only the token, and its reply maps to QuestionIndexData under the name Index.
	 */
	@Request(name = "Index", result = QuestionIndexData.class)
	public static final String QUESTION_ONLINE = BASE_URL + "question/online?token";

	/**
	 * Same parameter list and result as QUESTION_GET, but under the my/ path.
	 */
	@Request(result = PageQuestionData.class)
	public static final String MY_QUESTION_GET = BASE_URL + "my/question/get?token,ttype,@tid,count"; // question

	/**
	 * Deletion replies with PageQuestionData, the same paged type as the list calls, not MockData.
	 */
	@Request(name = "DeleteQuestion", result = PageQuestionData.class)
	public static final String MY_QUESTION_DEL = BASE_URL + "my/question/delete?token,ttype,tid"; // question

	// 消息
	@Request(result = PageMsgData.class)
	public static final String MSG_GET = BASE_URL + "msg/read?token,@mid,count"; // msg

	/**
	 * Shares PageMsgData with MSG_GET and marks mid with @ here as well, but is sent by POST.
	 */
	@Request(name = "Deletemsg", method = "POST", result = PageMsgData.class)
	public static final String MSG_DELETE = BASE_URL + "msg/delete?token,@mid"; // msg

	// 订单
	@Request(result = PageOrderData.class)
	public static final String MY_ORDER_GET = BASE_URL + "my/order/get?token,categoryName"; // 子订单

	/**
	 * The parameter is spelled orderID, which differs from orderId in BOOKING_COMMENT_WRITE.
	 */
	@Request(name = "OrderDeleted", result = MockData.class)
	public static final String ORDER_DEL = BASE_URL + "my/order/delete?token,orderID";

	/**
	 * Looks up one doctor by did, and the reply maps to DoctorData.
	 */
	@Request(result = DoctorData.class)
	public static final String DOC_DETAIL = BASE_URL + "doctor/detail?token,did";

	/**
	 * Pages a user's earlier answers by uid, page and count, but the reply maps to
	 * PageQuestionData.
	 */
	@Request(result = PageQuestionData.class)
	public static final String DOC_ANSWERS = BASE_URL + "answer/before?token,uid,page,count";

	// 登录
	@Request(name = "Login", method = "POST", fieldProcessor = UserFieldProcessor.class, result = UserData.class, handleerror = true)
	public static final String USER_LOGIN = BASE_URL + "user/login?mobile,password,type";

	/**
	 * Same path, name and annotation settings as USER_LOGIN. Only the parameters differ:
	 * othertoken and otheruid replace mobile and password, and type is kept.
	 */
	@Request(name = "Login", method = "POST", fieldProcessor = UserFieldProcessor.class, result = UserData.class, handleerror = true)
	public static final String USER_LOGIN_THIRD = BASE_URL + "user/login?othertoken,otheruid,type";

	// 注册
	@Request(name = "Register", method = "POST", fieldProcessor = UserFieldProcessor.class, result = UserData.class, handleerror = true)
	public static final String USER_REG = BASE_URL + "user/register?mobile,@nickname,password,vcode";

	// 第三方注册
	@Request(name = "Register", method = "GET", fieldProcessor = UserFieldProcessor.class, result = UserData.class, handleerror = true)
	public static final String USER_THIRD = BASE_URL + "user/otherregister?@nickname,password,otheruid,type";

	/**
	 * Same path as USER_REG, but sent by GET and with otheruid and type appended to the phone
	 * registration fields. It shares the name Register with USER_REG and USER_THIRD.
	 */
	@Request(name = "Register", method = "GET", fieldProcessor = UserFieldProcessor.class, result = UserData.class, handleerror = true)
	public static final String USER_REG_THIRD = BASE_URL + "user/register?mobile,@nickname,password,vcode,otheruid,type";
	// 找回密码
	@Request(name = "ModifyPwd", method = "POST", fieldProcessor = UserFieldProcessor.class, result = UserData.class, handleerror = true)
	public static final String USER_FINDPASSWORD = BASE_URL + "user/code?mobile,code,newpassword,operate";

	// 用户资料
	@Request(result = UserData.class, fieldProcessor = UserFieldProcessor.class)
	public static final String USER_PROFILE = BASE_URL + "user/profile?token"; // user

	// 修改用户资料
	@Request(name = "ModifyPWD", method = "POST", result = UserData.class, fieldProcessor = UserFieldProcessor.class)
	public static final String USER_UPDATEPROFILE = BASE_URL + "user/update?token,oldpassword,newpassword,@nickname"; // user

	/**
	 * A multipart update of icon and nickname on the my/info path, apart from USER_UPDATEPROFILE,
	 * which changes the password through user/update.
	 */
	@Request(name = "ProfileModified", method = "Post", result = UserData.class, isMultipart = true)
	public static final String USER_UPDATE_PROFILE = BASE_URL + "my/info/update?token,@icon,nickname"; // user

	
	/** 接口名称：宠物列表*/
	@Request(name = "GetData", result = Pet.class)
	public static final String GET_VarietiesPet=BASE_URL + "app/pettype?";

	/** 接口名称：宠物粮*/
	@Request(name = "GetData", result = SortModel.class)
	public static final String GET_VarietiesPetFood=BASE_URL + "app/petfood?";
	
	/** 接口名称：视屏列表*/
	@Request(name = "GetData", result = VideoAllObj.class)
	public static final String VIDEO=BASE_URL + "app/videzone?page";

	/** 接口名称：获取广告*/
	@Request(name = "GetAD", result = FAQTagData.class)
	public static final String FAQ_AD=BASE_URL + "app/ad?";

	/** 接口名称：我的宠秀*/
	@Request(name = "GetData", result = PetShowAllObj.class)
	public static final String MY_PET_SHOW=BASE_URL + "app/show/myshow?page,token,count";//page,token
	
	/** 接口名称：宠秀列表*/
	@Request(name = "GetData", result = PetShowAllObj.class)
	public static final String PET_SHOW=BASE_URL + "app/show/index?page,token,count";//page,token page

	/** 接口名称：删除我的宠秀*/
	@Request(name = "DelResult", result = PetShowObj.class)
	public static final String PET_SHOW_DEL=BASE_URL + "app/show/delmyshow?token,showid";

	/** 接口名称：获取宠秀详情*/
	@Request(name = "GetData", result = PetShowAllObj.class)
	public static final String PET_SHOW_DETAILS=BASE_URL + "app/show/detail?id,token";//token，id宠秀id

	/** 接口名称：发布宠秀*/
	@Request(isMultipart = true, method = "POST", name = "GetData", result = PetShowAllObj.class)
	public static final String RELEASE_PET_SHOW=BASE_URL + "app/show/issued?token,@content,@pic1,@pic2,@pic3,@pic4,@pic5,@pic6,@pic7,@pic8,@pic9,@video,@videoalbum";
	
	/** 接口名称：添加宠物*/
	public static final String PET_Add=BASE_URL + "app/pet/add?";
	
	/** 接口名称：宠秀评论*/
	@Request(method = "POST", name = "GetComment", result = PetShowAllObj.class)
	public static final String PET_SHOW_COMMENT=BASE_URL + "app/show/comment?token,showid,content";//token，showid,content
	
	/** 接口名称：宠秀评论回复*/
	@Request(method = "POST", name = "GetCommentReply", result = PetShowAllObj.class)
	public static final String PET_SHOW_COMMENT_reply=BASE_URL + "app/show/comment?token,showid,upid,content";//token，showid,upid, content
	
	/** 接口名称：宠秀点赞*/
	@Request(method = "POST", name = "GetLike", result = PetShowObj.class)
	public static final String PET_SHOW_LIKE=BASE_URL + "app/show/up?token,showid";
	
	/** 接口名称：获取身体护理、饮食护理、日常护理*/
	@Request(name = "GetData", result = Pet.class)
	public static final String GET_medical_record=BASE_URL + "app/medicalrecord?token,petid,page";//token，petid

	/** 接口名称：添加身体护理、饮食护理、日常护理*/
	@Request(method = "POST", name = "GetData", result = SortModel.class)
	public static final String GET_medical_record_add=BASE_URL + "app/medicalrecord/add?";
	
	/** 接口名称：删除 身体护理、饮食护理、日常护理*/
	@Request(name = "DelResult", result = Pet.class)
	public static final String DEL_medical_record=BASE_URL + "app/medicalrecord/delete?token,id";//token，id  id为记录id

	/** 接口名称： 清空 身体护理、饮食护理、日常护理*/
	@Request(name = "DelAllResult", result = Pet.class)
	public static final String DEL_ALL_medical_record=BASE_URL + "app/medicalrecord/deleteAll?token,pid";//token，pid pid为宠物id

}
