/*
 * Static wrappers for pet show requests through EasyAPI: listing, details, likes, comments,
 * deleting and publishing. The list and details calls fetch the token from Global themselves,
 * while the others take it as a parameter. Argument order differs between calls and must match
 * what each URLS entry expects. releasePetShow lays out its files at fixed positions in one array.
 */
package com.talnolin.controllers;

import com.talnolin.Global;
import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.utils.Lg;
import com.talnolin.hardcore.URLS;

import java.io.File;
import java.util.List;

public class PetShowController {

    public static void delPetShow(Object tag, String token, int showid) {
        EasyAPI.getInstance().execute(URLS.PET_SHOW_DEL, tag, token, showid);

    }

    public static void getPetShowData(Object tagObject, int page, int count) {
        // Page comes before the token here, while the delete, like and comment calls put the token
        // first.
        EasyAPI.getInstance().execute(URLS.PET_SHOW, tagObject, page, Global.getAccessToken(), count);
    }

    public static void getMyPetShowData(Object tagObject, int page, int count) {
        EasyAPI.getInstance().execute(URLS.MY_PET_SHOW, tagObject, page, Global.getAccessToken(), count);
    }

    //获取秀秀详情
    public static void getPetShowDetails(Object tagObject, int id) {
        EasyAPI.getInstance().execute(URLS.PET_SHOW_DETAILS, tagObject, id, Global.getAccessToken());
    }

    public static void getLike(Object tagObject, String token, int showid) {
        EasyAPI.getInstance().execute(URLS.PET_SHOW_LIKE, tagObject, token, showid);
    }

    public static void postComment(Object tagObject, String token, int showid, String content) {
        EasyAPI.getInstance().execute(URLS.PET_SHOW_COMMENT, tagObject, token, showid, content);
    }

    public static void postCommentReply(Object tagObject, String token, int showid, int upid, String content) {
        EasyAPI.getInstance().execute(URLS.PET_SHOW_COMMENT_reply, tagObject, token, showid, upid, content);
    }

    public static void releasePetShow(Object tagObject, String token, String content, List<File> picFiles, File videoFile, File videoThumbFile) {
//最多九张图片，没有就为空
        Object[] args = new Object[15];
        // Fixed layout of the 15 slots: 0 token, 1 content, 2 to 10 up to nine pictures, 11 video,
        // 12 thumbnail, and 13 and 14 left null.
        args[0] = token;
        args[1] = content;
        // Pictures are placed without an existence check; with three pictures slots 2 to 4 are
        // filled and 5 to 10 stay null.
        if (picFiles != null && picFiles.size() > 0) {
            for (int i = 0; i < picFiles.size(); i++) {
                if (i < picFiles.size()) {
                    args[2 + i] = picFiles.get(i);
                    Lg.e("-----图片路径----" + args[2 + i]);
                }
            }
        }
//视频文件
        if (videoFile != null && videoFile.exists()) {
            // The video and the thumbnail are added only when their file exists, so a missing file
            // leaves its slot null instead of failing.
            args[11] = videoFile;

            Lg.e("-----视频路径------" + videoFile.getAbsolutePath());
        }
//视频缩略图
        if (videoThumbFile != null && videoThumbFile.exists()) {
            args[12] = videoThumbFile;

            Lg.e("-----视频缩略图路径------" + videoThumbFile.getAbsolutePath());
        }
        EasyAPI.getInstance().execute(URLS.RELEASE_PET_SHOW, tagObject,
                args);
    }
}
