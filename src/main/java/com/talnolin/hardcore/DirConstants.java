package com.talnolin.hardcore;

import com.talnolin.base.dir.Dir;

/**
 * 文件目录配置声明
 * 
 */

public class DirConstants {

	/** http缓存目录 */
	@Dir(type = 1)
	public static final String CACHE_HTTP = "http_cache";

	/** img缓存目录 */
	@Dir(type = 1)
	public static final String CACHE_IMG = "chongguanjia_img_cache";

}
