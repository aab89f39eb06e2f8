package com.talnolin.hardcore;

import com.talnolin.base.dir.Dir;
import com.talnolin.base.dir.DirManager;

/**
 * 文件目录配置声明
 * 
 */

public class DirConstants {

	/** http缓存目录 */
	@Dir(type = DirManager.TYPE_EXTERNAL)
	public static final String CACHE_HTTP = "http_cache";

	/** img缓存目录 */
	@Dir(type = DirManager.TYPE_EXTERNAL)
	public static final String CACHE_IMG = "chongguanjia_img_cache";

}
