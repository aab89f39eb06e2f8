/*
 * Creates an app directory tree under a base tag in internal storage, and also on external storage
 * when it is mounted. Subdirectories come from the public fields of a given class marked with Dir.
 * Each field's value becomes a lookup key, and its annotation picks the folder name and storage
 * type. getPath then maps a key to the created path. Instances are made only through Builder,
 * which needs a context and a base tag before build.
 */
package com.talnolin.base.dir;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnolin.base.utils.Lg;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 路径管理器
 */
public class DirManager {

    public final static int TYPE_INTERNAL = 0;

    public final static int TYPE_EXTERNAL = 1;

    private HashMap<String, String> mDirs;

    private File mExternal;

    private File mInternal;

    private DirManager(String baseTag, Context context, Class clazz) {
        init(baseTag, context, clazz);
    }

    /**
     * 获取建立好的路径
     */
    public String getPath(String key) {
        // Returns null for any key not declared with Dir in the class given to the builder.
        return mDirs != null ? mDirs.get(key) : null;
    }

    private void init(String baseTag, Context context, Class clazz) {
        String externalPath = null;
        if (isEnvironmentAvailable()) {
            externalPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + baseTag
                    + "/";
        }

        String internalPath = context.getFilesDir().getAbsolutePath() + "/"
                + baseTag + "/";
        // The external root stays null when storage is not mounted, which later sends every
        // directory to internal storage.
        mExternal = externalPath != null ? new File(externalPath) : null;
        mInternal = new File(internalPath);
        mInternal.mkdirs();
        if (mExternal != null) {
            mExternal.mkdirs();
        }
        mDirs = new HashMap<String, String>();

        if (clazz != null) {
            Field[] fields = clazz.getFields();
            Field field = null;
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                if (field.isAnnotationPresent(Dir.class)) {
                    try {
                        Dir dir = field.getAnnotation(Dir.class);
                        String name = dir.name();
                        // The field's value, as a string, is the key. A field holding CACHE with
                        // no annotation name yields key CACHE and folder cache.
                        String key = String.valueOf(field.get(null));
                        if (TextUtils.isEmpty(name)) {
                            name = key.toLowerCase();
                        }
                        int type = dir.type();
                        String basePath = externalPath;
                        // Any type other than TYPE_INTERNAL goes under the external path, when mounted.
                        if (type == TYPE_INTERNAL || externalPath == null) {
                            basePath = internalPath;
                        }
                        String path = basePath + "/" + name + "/";
                        Lg.e("--basePath---" + basePath + "----name----" + name);
                        File dirFile = new File(path);
                        dirFile.mkdirs();
                        // A later field with the same value overwrites the earlier entry. A
                        // failure on one field is logged, and the remaining directories are still
                        // created.
                        mDirs.put(key, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean isEnvironmentAvailable() {
        String stage = Environment.getExternalStorageState();
        if (stage.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static final class Builder {
        private String mBaseTag;
        private Class mClazz;
        private Context mContext;

        public Builder() {
        }

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public Builder baseTag(String baseTag) {
            mBaseTag = baseTag;
            return this;
        }

        public Builder dirClass(Class clazz) {
            mClazz = clazz;
            return this;
        }

        public DirManager build() {
            DirManager dirManager = new DirManager(mBaseTag, mContext, mClazz);
            return dirManager;
        }
    }
}
