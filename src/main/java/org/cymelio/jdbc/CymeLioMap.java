package org.cymelio.jdbc;

import java.util.LinkedHashMap;

/**
 * 查询结果的一行, 按列的顺序保存
 * Keys are stored upper-cased, so get finds a String key whatever its case.
 */
public class CymeLioMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = -2718946540913284622L;

	/**
	 * Lookups only are upper-cased, so keys must be put upper-case.
	 */
	@Override
	public V get(Object key) {
		return super.get(key instanceof String ? ((String) key).toUpperCase() : key);
	}
}
