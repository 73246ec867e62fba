/*
 * Runs SQL through two JDBCTemplate subclasses and shapes the results. Each public method first
 * checks that the trimmed SQL begins with the matching keyword, then passes it to UpdateTemplate
 * for a row count or to QueryTemplate for rows as maps keyed by upper-cased column name.
 * selectForMap and selectForObject build on these rows and reject more than one, while
 * selectForObjects fills one new bean per row through its setters.
 */
package org.cymelio.jdbc;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JDBCInterfaceImpl implements JDBCInterface {
	
	private int executeUpdate(String sql, Object[] params) {
		return (Integer) new UpdateTemplate().execute(sql, params);
	}
	
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> executeQuery(String sql, Object[] params){
		return (List<Map<String, Object>>) new QueryTemplate().execute(sql, params);
	}
	
	class UpdateTemplate extends JDBCTemplate {
		@Override
		protected Object executeStatement(PreparedStatement stmt)
				throws SQLException {
			return stmt.executeUpdate();
		}
	}
	class QueryTemplate extends JDBCTemplate {
		@Override
		protected Object executeStatement(PreparedStatement stmt)
				throws SQLException {
			ResultSet rs = stmt.executeQuery();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			while(rs.next()) {
				// Keys are upper-cased column names, so a column "name" is stored under "NAME".
				Map<String, Object> row = new CymeLioMap<String, Object>();
				for(int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					String key = rs.getMetaData().getColumnName(i);
					row.put(key.toUpperCase(), rs.getObject(key));
				}
				rows.add(row);
			}
			return rows;
		}
	}
	
	public int insert(String sql, Object... params) {
		// substring(0, 6) needs at least six characters after trimming, so SQL such as "ins"
		// throws StringIndexOutOfBoundsException before the keyword is compared; every check below
		// behaves the same way.
		if(sql.trim().substring(0, 6).equalsIgnoreCase("INSERT"))
			return executeUpdate(sql,params);
		else
			throw new SqlStatementException("not insert statement [" + sql +"]");
	}

	public int update(String sql, Object... params) {
		if(sql.trim().substring(0, 6).equalsIgnoreCase("UPDATE"))
			return executeUpdate(sql,params);
		else
			throw new SqlStatementException("not update statement [" + sql +"]");
	}

	public int delete(String sql, Object... params) {
		if(sql.trim().substring(0, 6).equalsIgnoreCase("DELETE"))
			return executeUpdate(sql,params);
		else
			throw new SqlStatementException("not delete statement [" + sql +"]");
	}

	public List<Map<String, Object>> selectForList(String sql,Object... params) {
		if(sql.trim().substring(0, 6).equalsIgnoreCase("SELECT"))
			return executeQuery(sql, params);
		else
			throw new SqlStatementException("not select statement [" + sql +"]");
	}

	public Map<String, Object> selectForMap(String sql, Object... params) {
		if(sql.trim().substring(0, 6).equalsIgnoreCase("SELECT")){
			List<Map<String, Object>> rows = executeQuery(sql,params);
			// No rows gives null rather than an empty map.
			if(rows == null || rows.size() == 0) return null;
			if(rows.size() > 1) throw new RowCountException("greater than one row ");
			return rows.get(0);
		}
		else
			throw new SqlStatementException("not select statement [" + sql +"]");
	}

	public <T> List<T> selectForObjects(String sql, Class<T> clazz,Object... params) {
		if(sql.trim().substring(0, 6).equalsIgnoreCase("SELECT"))
			try {
				List<Map<String,Object>> rows = executeQuery(sql, params);
				if(rows == null) return null;
				List<T> ts = new ArrayList<T>();
				for(Map<String,Object> row : rows){
					T t = clazz.newInstance();
					for(Method method : clazz.getMethods()){
						String methodName = method.getName();
						if(methodName.startsWith("set")){
							String key = "";
							Column c = method.getAnnotation(Column.class);
							if(c != null)
								key = c.value();
							else{
								// Without @Column the key comes from the setter name: setUserName
								// drops "set" to give "UserName", then lower-cases the first
								// letter to give "userName"; setX becomes "x".
								key = methodName.substring(3);
								if(key.length() == 1)
									key = key.toLowerCase();
								else
									key = key.substring(0, 1).toLowerCase() + key.substring(1);
							}
							method.invoke(t, row.get(key));
						}
					}
					ts.add(t);
				}
				return ts;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		// Reached only for non-SELECT SQL, because the try block always returns or throws.
		throw new SqlStatementException("not select statement [" + sql +"]");
	}

	public <T> T selectForObject(String sql, Class<T> clazz,Object... params) {
		List<T> ts = selectForObjects(sql, clazz, params);
		if(ts == null || ts.size() == 0) return null;
		// Built on the bean list, so zero rows gives null and more than one row throws.
		if(ts.size() > 1) throw new RowCountException("greater than one row ");
		return ts.get(0);
	}
}
