/*
 * Shows each JDBCInterface call in turn on the table example_user. The table is created through an
 * inline template, then cleared. Three users are inserted and bob's age is updated, and the result
 * of every select form is printed. Finally alice is deleted and the remaining rows are printed.
 */
package org.cymelio.jdbc.example;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.cymelio.jdbc.Column;
import org.cymelio.jdbc.JDBCInterface;
import org.cymelio.jdbc.JDBCInterfaceImpl;
import org.cymelio.jdbc.JDBCTemplate;

/**
 * 示例: 在数据库test的表example_user上使用JDBCInterface
 * Run with: mvn -B -q test-compile exec:java
 */
public class Example {
	public static class User {
		private String name;
		private int age;

		@Column("user_name")
		public void setName(String name) {
			this.name = name;
		}

		public void setAge(int age) {
			this.age = age;
		}

		@Override
		public String toString() {
			return "User[" + name + ", " + age + "]";
		}
	}

	public static void main(String[] args) {
		// The library has no call for DDL, so the table is made with a template of the example's own.
		new JDBCTemplate() {
			@Override
			protected Object executeStatement(PreparedStatement stmt) throws SQLException {
				return stmt.execute();
			}
		}.execute("create table if not exists example_user (user_name varchar(20) primary key, age int)", new Object[0]);

		JDBCInterface jdbc = new JDBCInterfaceImpl();
		// Clearing the table first keeps reruns from failing on the user_name primary key.
		jdbc.delete("delete from example_user");
		// The six parameters fill the three rows in order, so the printed count is 3.
		System.out.println("inserted: " + jdbc.insert("insert into example_user values (?, ?), (?, ?), (?, ?)",
				"alice", 30, "bob", 40, "carol", 50));
		System.out.println("updated: " + jdbc.update("update example_user set age = ? where user_name = ?", 41, "bob"));
		System.out.println("selectForList: " + jdbc.selectForList("select * from example_user order by user_name"));
		System.out.println("selectForMap: " + jdbc.selectForMap("select * from example_user where user_name = ?", "bob"));
		System.out.println("selectForObjects: " + jdbc.selectForObjects("select * from example_user order by user_name", User.class));
		// Once bob is at 41, only carol (50) has an age above 45, so exactly one row matches and
		// no RowCountException is thrown.
		System.out.println("selectForObject: " + jdbc.selectForObject("select * from example_user where age > ?", User.class, 45));
		System.out.println("deleted: " + jdbc.delete("delete from example_user where user_name = ?", "alice"));
		// Only bob and carol remain.
		System.out.println("left: " + jdbc.selectForList("select * from example_user order by user_name"));
	}
}
