/*
 * Keys disk cache files by the MD5 digest of the URL, computed over its UTF-8 bytes.
 */
package com.talnolin.base.dao.cache;

import com.talnolin.base.utils.SecurityUtils;

public class MD5DiskCache extends DiskCache {

	public MD5DiskCache(String basePath) {
		super(basePath);
	}

	@Override
	protected String generateKey(String url) {
		return SecurityUtils.getMd5(url, "UTF-8");
	}

}
