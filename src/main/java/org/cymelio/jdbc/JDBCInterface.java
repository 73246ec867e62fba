package org.cymelio.jdbc;

import java.util.List;
import java.util.Map;

/**
 * Implementations check only the first six characters of the trimmed SQL, so the statement must
 * start with the matching keyword.
 */
public interface JDBCInterface {
	/**
	 * 根据Statement[SQL]执行插入操作
	 * Insert
	 * @param sql SQL语句
	 * @param params 参数集合
	 * @return 插入状态
	 */
	public int insert(String sql, Object... params);

	/**
	 * 根据Statement[SQL]执行更新操作
	 * @param sql SQL语句
	 * @param params 参数集合
	 * @return 更新状态
	 */
	public int update(String sql, Object... params);

	/**
	 * 根据Statement[SQL]执行删除操作
	 * @param sql SQL语句
	 * @param params 参数集合
	 * @return 删除状态
	 */
	public int delete(String sql, Object... params);

	/**
	 * 根据Statement[SQL]返回List<Map<String,Object>>型列表
	 * @param sql SQL语句
	 * @param params 参数集合
	 * @return List<Map<String, Object>>型列表
	 */
	public List<Map<String, Object>> selectForList(String sql,
			Object... params);

	/**
	 * 根据Statement[SQL]返回Map<String,Object>型对象
	 * @param sql SQL语句
	 * @param params 参数集合
	 * @return Map<String, Object>型对象
	 */
	public Map<String, Object> selectForMap(String sql,Object... params);

	/**
	 * 根据Statement[SQL]返回List<T>型列表
	 * @param sql SQL语句
	 * @param clazz Java Bean对象的Class对象
	 * @param params 参数集合
	 * @return List<T>型列表
	 */
	public <T> List<T> selectForObjects(String sql,Class<T> clazz,Object... params);

	/**
	 * 根据Statement[SQL]返回T型对象
	 * @param sql SQL语句
	 * @param clazz Java Bean对象的Class对象
	 * @param params 参数集合
	 * @return T型对象
	 */
	public <T> T selectForObject(String sql, Class<T> clazz,Object... params);
}
